// Stand-in for the installer host program (not available): its runner, which loads the custom
// code of an installer project (stubs/installer.properties) and runs it as the host would.
package installerhost;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.HostProxy;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Usage: InstallerRunner gui|console|uninstall SETTINGS [NAME=value ...]. The settings file holds
 * the initial variables (keys starting with $), "resources" (the folder of the installer's build
 * tree), "requiredDiskSpace", "uninstallLog" and the ordered steps of each mode ("steps.gui",
 * "steps.console", "steps.uninstall": class names).
 */
public class InstallerRunner
{
    public final HostProxy run;
    public final InstallerProxy ip;
    public final UninstallerProxy up;
    public final CustomCodePanelProxy pp;
    public final CustomCodeConsoleProxy cp;
    public final JButton back = new JButton("Back");
    public final JButton next = new JButton("Next");
    private final List steps = new ArrayList();
    private int lastAction = -1;
    private boolean actionErrors = false;
    private JFrame frame;
    private final JLabel title = new JLabel();
    private final JPanel page = new JPanel(new BorderLayout());
    private int current;

    /** A run of the given mode's steps; the proxies are in place before any step is made. */
    public InstallerRunner(Properties settings, String mode) throws Exception
    {
        run = new HostProxy(settings);
        for (Iterator i = settings.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.startsWith("$"))
                run.setVariable(key, settings.getProperty(key));
        }
        ip = new InstallerProxy(run);
        up = new UninstallerProxy(run);
        pp = new CustomCodePanelProxy(run);
        cp = new CustomCodeConsoleProxy(run);
        CustomCodePanel.customCodePanelProxy = pp;
        CustomCodeConsoleAction.consoleProxy = cp;
        InstallConsole.cccp = cp;
        ((GUIAccess) run.getService(GUIAccess.class)).nextButton = next;
        String[] names = settings.getProperty("steps." + mode, "").trim().split("[,\\s]+");
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() == 0)
                continue;
            Class type = Class.forName(names[i]);
            if (CustomCodeAction.class.isAssignableFrom(type))
                lastAction = steps.size();
            // A console step is made when first reached: some read the earlier steps' variables
            // in their constructor.
            steps.add(CustomCodeConsoleAction.class.isAssignableFrom(type) ? (Object) type
                : type.getDeclaredConstructor().newInstance());
        }
    }

    /** Runs an action's install, and after the last one sets $INSTALL_SUCCESS$. */
    private void install(int index) throws Exception
    {
        run.takeErrorLogged();
        ((CustomCodeAction) steps.get(index)).install(ip);
        actionErrors |= run.takeErrorLogged();
        if (index == lastAction)
            run.setVariable("$INSTALL_SUCCESS$", actionErrors ? "INSTALL_ERRORS" : "SUCCESS");
    }

    /** Console: each step's title, then its action; "back" returns to the previous console step. */
    public void console() throws Exception
    {
        for (int i = 0; i < steps.size() && !run.aborted(); i++) {
            Object step = steps.get(i);
            if (step instanceof Class)
                steps.set(i, step = ((Class) step).getDeclaredConstructor().newInstance());
            if (step instanceof CustomCodeAction) {
                install(i);
                continue;
            }
            CustomCodeConsoleAction action = (CustomCodeConsoleAction) step;
            IASys.out.println();
            IASys.out.println("=== " + action.getTitle() + " ===");
            try {
                action.executeConsoleAction();
            }
            catch (PreviousRequestException e) {
                int previous = i - 1;
                while (previous >= 0 && !(steps.get(previous) instanceof CustomCodeConsoleAction))
                    previous--;
                i = Math.max(previous, 0) - 1;
            }
        }
    }

    /** Uninstall: runs uninstall of each listed action. */
    public void uninstall() throws Exception
    {
        for (int i = 0; i < steps.size() && !run.aborted(); i++)
            ((CustomCodeAction) steps.get(i)).uninstall(up);
    }

    /** GUI: a wizard window; returns when the last step is passed or the run is aborted. */
    public synchronized void gui() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new JFrame("Installer");
                frame.getContentPane().add(title, BorderLayout.NORTH);
                frame.getContentPane().add(page, BorderLayout.CENTER);
                JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                buttons.add(back);
                buttons.add(next);
                frame.getContentPane().add(buttons, BorderLayout.SOUTH);
                back.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int previous = current - 1;
                        while (previous >= 0 && !(steps.get(previous) instanceof CustomCodePanel))
                            previous--;
                        if (previous >= 0)
                            show(previous);
                    }
                });
                next.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (((CustomCodePanel) steps.get(current)).okToContinue())
                            show(current + 1);
                    }
                });
                frame.setSize(640, 480);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                show(0);
            }
        });
        while (frame.isDisplayable())
            wait();
    }

    /** Runs the actions from index on, then shows the next panel; past the end the run ends. */
    private void show(int index)
    {
        try {
            while (index < steps.size() && steps.get(index) instanceof CustomCodeAction && !run.aborted())
                install(index++);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (index >= steps.size() || run.aborted()) {
            frame.dispose();
            synchronized (this) {
                notifyAll();
            }
            return;
        }
        current = index;
        CustomCodePanel panel = (CustomCodePanel) steps.get(index);
        page.removeAll();
        panel.setupUI(pp);
        next.setEnabled(true);
        back.setEnabled(index > 0);
        page.add(panel, BorderLayout.CENTER);
        title.setText(panel.getTitle());
        page.revalidate();
        page.repaint();
        panel.panelIsDisplayed();
    }

    /** Every variable and its value, sorted by name. */
    public void printVariables()
    {
        Map sorted = new TreeMap(run.getVariables());
        System.out.println();
        System.out.println(run.aborted() ? "Installation aborted." : "Installation finished.");
        for (Iterator i = sorted.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            System.out.println(entry.getKey() + " = " + entry.getValue());
        }
    }

    public static void main(String[] args) throws Exception
    {
        Properties settings = new Properties();
        FileInputStream in = new FileInputStream(args[1]);
        settings.load(in);
        in.close();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            settings.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        InstallerRunner runner = new InstallerRunner(settings, args[0]);
        if (args[0].equals("gui"))
            runner.gui();
        else if (args[0].equals("console"))
            runner.console();
        else
            runner.uninstall();
        runner.printVariables();
        System.exit(0);
    }
}
