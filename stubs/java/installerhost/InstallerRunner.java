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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Usage: InstallerRunner gui|console|uninstall SETTINGS [NAME=value ...]. The settings file holds
 * the initial variables (keys starting with $), "resources" (the folder of the installer's build
 * tree), "requiredDiskSpace", "uninstallLog" and the ordered steps of each mode ("steps.gui",
 * "steps.console", "steps.uninstall": class names). A setting "show.CLASS=$VAR$" shows that step
 * only when the variable is "true".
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
    public final JButton cancel = new JButton("Cancel");
    private final List steps = new ArrayList();
    /** Per step, the variable that must be "true" for it to be shown, or null. */
    private final List shows = new ArrayList();
    private int lastAction = -1;
    /** Whether the last action has run: there is no going back over the install. */
    private boolean installed = false;
    private boolean actionErrors = false;
    private JFrame frame;
    private final JLabel title = new JLabel();
    private final JPanel page = new JPanel(new BorderLayout());
    private int current;

    static
    {
        // As the application server's start does: the licence code logs through log4j.
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);
    }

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
            steps.add(CustomCodeConsoleAction.class.isAssignableFrom(type) ? type
                : type.getDeclaredConstructor().newInstance());
            shows.add(settings.getProperty("show." + names[i]));
        }
    }

    /**
     * Runs an action's install, and after the last one sets $INSTALL_SUCCESS$. A failing action
     * ends only itself, as in the host.
     */
    private void install(int index)
    {
        run.takeErrorLogged();
        try {
            ((CustomCodeAction) steps.get(index)).install(ip);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        actionErrors |= run.takeErrorLogged();
        if (index == lastAction) {
            installed = true;
            run.setVariable("$INSTALL_SUCCESS$", actionErrors ? "INSTALL_ERRORS" : "SUCCESS");
        }
    }

    /** Whether the step is shown: its "show." variable, if it has one, is "true". */
    private boolean shown(int index)
    {
        String show = (String) shows.get(index);
        return show == null || run.substitute(show).equals("true");
    }

    /** Console: each step's title, then its action; "back" returns to the previous console step. */
    public void console() throws Exception
    {
        for (int i = 0; i < steps.size() && !run.aborted(); i++) {
            Object step = steps.get(i);
            if (!shown(i))
                continue;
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
                // Once the last action has run, the step is asked again: no going back over the
                // install. A skipped step is never made, so it is no console action here.
                int previous = installed ? i : i - 1;
                while (previous >= 0 && !(steps.get(previous) instanceof CustomCodeConsoleAction))
                    previous--;
                i = Math.max(previous, 0) - 1;
            }
        }
    }

    /** Uninstall: runs uninstall of each listed action. */
    public void uninstall() throws Exception
    {
        for (int i = 0; i < steps.size() && !run.aborted(); i++) {
            try {
                ((CustomCodeAction) steps.get(i)).uninstall(up);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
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
                buttons.add(cancel);
                frame.getContentPane().add(buttons, BorderLayout.SOUTH);
                back.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int previous = current - 1;
                        while (previous >= 0 && !(steps.get(previous) instanceof CustomCodePanel && shown(previous)))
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
                // Cancel, or closing the window, ends the run as aborted.
                cancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        run.abortInstallation(0);
                        end();
                    }
                });
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        cancel.doClick();
                    }
                });
                frame.setSize(640, 480);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
        // Shown from the event queue: a panel that fails to set up leaves the run to Cancel.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                show(0);
            }
        });
        while (frame.isDisplayable())
            wait();
    }

    /**
     * Runs the actions from index on, skipping panels not shown, then shows the next panel; past
     * the end the run ends.
     */
    private void show(int index)
    {
        while (index < steps.size() && !run.aborted()
            && (steps.get(index) instanceof CustomCodeAction || !shown(index))) {
            if (steps.get(index) instanceof CustomCodeAction)
                install(index);
            index++;
        }
        if (index >= steps.size() || run.aborted()) {
            end();
            return;
        }
        current = index;
        CustomCodePanel panel = (CustomCodePanel) steps.get(index);
        page.removeAll();
        panel.setupUI(pp);
        next.setEnabled(true);
        back.setEnabled(index > 0 && !installed);
        page.add(panel, BorderLayout.CENTER);
        title.setText(panel.getTitle());
        page.revalidate();
        page.repaint();
        panel.panelIsDisplayed();
    }

    /** Closes the window; gui() returns. */
    private void end()
    {
        frame.dispose();
        synchronized (this) {
            notifyAll();
        }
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
