package coldfusion.install.wsconfigwrapper;

import coldfusion.install.MacromediaInstallerWSConfigPanel;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.HostProxy;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Test help: the web server panel of a run, and driving its modal dialog from the test thread. */
public class WSDialogs
{
    /** The panel set up as the runner does, with next as the wizard's Next button. */
    public static MacromediaInstallerWSConfigPanel panel(HostProxy run, Component next)
    {
        CustomCodePanelProxy proxy = new CustomCodePanelProxy(run);
        CustomCodePanel.customCodePanelProxy = proxy;
        ((GUIAccess) run.getService(GUIAccess.class)).nextButton = next;
        MacromediaInstallerWSConfigPanel panel = new MacromediaInstallerWSConfigPanel();
        panel.setupUI(proxy);
        panel.panelIsDisplayed();
        return panel;
    }

    public static <T> List<T> find(Container c, Class<T> kind)
    {
        List<T> found = new ArrayList<>();
        for (Component x : c.getComponents()) {
            if (kind.isInstance(x))
                found.add(kind.cast(x));
            if (x instanceof Container)
                found.addAll(find((Container) x, kind));
        }
        return found;
    }

    public static AbstractButton button(Container c, String text)
    {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (b.getText().startsWith(text))
                return b;
        throw new AssertionError("no button " + text);
    }

    /** Clicks b on the event thread and returns the modal dialog it opens. */
    public static JDialog open(AbstractButton b) throws Exception
    {
        SwingUtilities.invokeLater(b::doClick);
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return (JDialog) w;
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog");
    }

    /** Picks the server, types the folder and Apache's bin path, then presses the button named. */
    public static void fill(JDialog d, String server, String dir, String bin, String press) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            find(d, JComboBox.class).get(0).setSelectedItem(server);
            List<JTextField> fields = find(d, JTextField.class);
            fields.get(0).setText(dir);
            fields.get(1).setText(bin);
            button(d, press).doClick();
        });
    }
}
