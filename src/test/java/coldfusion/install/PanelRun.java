package coldfusion.install;

import com.zerog.awt.ZGStandardDialog;
import installerhost.InstallerRunner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Runs one panel in the installer runner's wizard window (GUI mode) and drives it as a person would. */
final class PanelRun implements AutoCloseable
{
    final InstallerRunner runner;
    private final Thread thread;

    /** The installer project's settings with the panel as the only step; settings: "name=value" over them. */
    PanelRun(Class panel, String... settings) throws Exception
    {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/installer.properties")) {
            p.load(in);
        }
        p.setProperty("steps.gui", panel.getName());
        for (String s : settings)
            p.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        runner = new InstallerRunner(p, "gui");
        thread = new Thread(() -> {
            try {
                runner.gui();
            }
            catch (Exception e) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** The panel, once the runner has shown it (setupUI, Next enabled, panelIsDisplayed). */
    <T> T panel(Class<T> type) throws Exception
    {
        return showing(type);
    }

    Object var(String name)
    {
        return runner.run.getVariable(name);
    }

    String text(String key)
    {
        return runner.pp.substitute(runner.pp.getValue(key));
    }

    /** Whether the wizard still shows (Next refused, or not pressed). */
    boolean open() throws Exception
    {
        return edt(() -> SwingUtilities.getWindowAncestor(runner.next).isDisplayable());
    }

    static <T> T edt(Callable<T> code) throws Exception
    {
        Object[] out = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = code.call();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) out[0];
    }

    /** Clicks on the event thread and waits for the click to finish or to open a modal dialog. */
    static void click(AbstractButton b) throws Exception
    {
        SwingUtilities.invokeLater(b::doClick);
        edt(() -> null);
    }

    /** The message of the showing message dialog, after pressing its OK. */
    static String message() throws Exception
    {
        ZGStandardDialog d = showing(ZGStandardDialog.class);
        String text = find(d, JTextArea.class).getText();
        click(find(d, JButton.class));
        return text;
    }

    /** Waits up to 10 s for a component of the type in a showing window. */
    static <T> T showing(Class<T> type) throws Exception
    {
        for (int i = 0; i < 500; i++) {
            T c = edt(() -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && find(w, type) != null)
                        return find(w, type);
                return null;
            });
            if (c != null)
                return c;
            Thread.sleep(20);
        }
        throw new AssertionError(type.getName() + " not shown");
    }

    static <T> T find(Component c, Class<T> type)
    {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (find(child, type) != null)
                    return find(child, type);
        return null;
    }

    /** Closes every window left showing and ends the runner. */
    public void close() throws Exception
    {
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
            return null;
        });
        thread.interrupt();
    }
}
