/*
 * Drives the web-server configuration panel directly, outside the runner's wizard window, through
 * helpers from WSDialogs. Each test builds a panel over one HostProxy and one Next button, clicks
 * or fills its controls, then calls okToContinue and checks the installer variables the panel
 * wrote. The server folders are made under a JUnit temporary folder so that every path the panel
 * checks exists on disk. The last test builds the confirmation panel after the choice and reads
 * the server lines from its summary text.
 */
package coldfusion.install;

import static coldfusion.install.wsconfigwrapper.WSDialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.HostProxy;
import java.io.File;
import java.util.List;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import solberel.connectorinstaller.WebServerInfo;

class MacromediaInstallerWSConfigPanelTest
{
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, and server() makes its
     * folders inside it.
     */
    @TempDir
    File dir;
    /**
     * Every panel a test builds shares this proxy. In the first test both panels write into it,
     * and each pass of the loop reads the values that pass has just written.
     */
    HostProxy run = new HostProxy(new Properties());
    /**
     * The panel enables or disables this button, so the tests read isEnabled to see whether the
     * wizard could go on.
     */
    JButton next = new JButton();

    MacromediaInstallerWSConfigPanel panel(String installerType)
    {
        // This is set before the panel is built because the port checked later follows the
        // installer type: "3" gives ":8300" and "0" gives ":8500".
        run.setVariable("$INSTALLER_TYPE$", installerType);
        return coldfusion.install.wsconfigwrapper.WSDialogs.panel(run, next);
    }

    WebServerInfo server(String type, String folder) throws Exception
    {
        WebServerInfo w = new WebServerInfo();
        w.setWebServer(type);
        File f = new File(dir, folder);
        // The mkdirs result is ignored, so a folder that already exists does no harm.
        f.mkdirs();
        // getPath keeps the temporary folder's form, which is the form the tests later compare
        // with getWebServerDir.
        w.setWebServerDirectory(f.getPath());
        return w;
    }

    @Test
    void builtInServerSetsInternalAndThePortOfTheInstallerType() throws Exception
    {
        // Each pair holds an installer type and the $PORT_NUMBER_STRING$ it should produce.
        String[][] cases = {{"3", ":8300"}, {"0", ":8500"}};
        for (String[] c : cases) {
            MacromediaInstallerWSConfigPanel p = panel(c[0]);
            // The click goes through invokeAndWait so that the Swing handler has finished on the
            // event thread before Next is read.
            SwingUtilities.invokeAndWait(() -> button(p, "Built-in").doClick());
            assertTrue(next.isEnabled());
            assertTrue(p.okToContinue());
            assertEquals("internal", run.getVariable("$WEB_SERVER_SELECTION$"));
            assertEquals(c[1], run.getVariable("$PORT_NUMBER_STRING$"));
        }
    }

    @Test
    void apacheAddedThroughTheDialogIsListedAndGivesItsHtdocs() throws Exception
    {
        MacromediaInstallerWSConfigPanel p = panel("0");
        // A fresh panel with no server chosen starts with Next turned off.
        assertFalse(next.isEnabled());
        File conf = new File(dir, "apache/conf");
        conf.mkdirs();
        // Fills the add dialog with the server type, the configuration folder and an empty third
        // field, then presses OK. The list then shows the entry as "type : folder".
        fill(open(button(p, "Add")), "Apache", conf.getPath(), "", "OK");
        assertTrue(next.isEnabled());
        assertEquals("Apache : " + conf.getPath(), find(p, JList.class).get(0).getModel().getElementAt(0));
        assertTrue(p.okToContinue());
        assertEquals("custom", run.getVariable("$WEB_SERVER_SELECTION$"));
        // For Apache the document folder sits beside conf: dir/apache/conf gives
        // dir/apache/htdocs.
        assertEquals(new File(dir, "apache/htdocs").getPath(), run.getVariable("$USER_MAGIC_FOLDER_2$"));
        // The proxy returns Object, so the list is cast raw and its first element read as a
        // WebServerInfo.
        WebServerInfo w = (WebServerInfo) ((List) run.getVariable("$WEB_SERVER_LIST$")).get(0);
        assertEquals(conf.getPath(), w.getWebServerDir());
    }

    @Test
    void editChangesTheSelectedServerAndRemoveDisablesNext() throws Exception
    {
        MacromediaInstallerWSConfigPanel p = panel("0");
        WebServerInfo w = server("Apache", "a/conf");
        // The entry is added directly with addConfig, without the dialog, and Edit then works on
        // it.
        p.addConfig(w, "Apache", "", true);
        File other = new File(dir, "b/config");
        other.mkdirs();
        // The edit dialog replaces both the type and the folder of the listed entry.
        fill(open(button(p, "Edit")), "iPlanet", other.getPath(), "", "OK");
        JList list = find(p, JList.class).get(0);
        assertEquals("iPlanet : " + other.getPath(), list.getModel().getElementAt(0));
        assertTrue(p.okToContinue());
        // With iPlanet and the folder b/config, the expected document folder is dir/docs.
        assertEquals(new File(dir, "docs").getPath(), run.getVariable("$USER_MAGIC_FOLDER_2$"));
        // Removing the only entry empties the list, which turns off both Next and Edit.
        SwingUtilities.invokeAndWait(() -> button(p, "Remove").doClick());
        assertEquals(0, list.getModel().getSize());
        assertFalse(next.isEnabled());
        assertFalse(button(p, "Edit").isEnabled());
    }

    @Test
    void confirmationListsEachChosenServer() throws Exception
    {
        MacromediaInstallerWSConfigPanel p = panel("0");
        WebServerInfo apache = server("Apache", "apache/conf");
        WebServerInfo nes = server("NES", "nes/config");
        // Both servers are added with false as the last argument.
        p.addConfig(apache, "Apache", "", false);
        p.addConfig(nes, "NES", "", false);
        // The result of okToContinue is not checked. The call is there so the chosen servers are
        // stored before the summary panel is built.
        p.okToContinue();
        MacromediaCFMXConfirmationPanel summary = new MacromediaCFMXConfirmationPanel();
        // setupUI gets the static proxy of CustomCodePanel, not this test's run.
        summary.setupUI(CustomCodePanel.customCodePanelProxy);
        String text = find(summary, JTextPane.class).get(0).getText();
        // Each server appears as "Web Server: type (folder)". The text is passed as the failure
        // message so the whole summary prints when a check fails.
        assertTrue(text.contains("Web Server: Apache (" + apache.getWebServerDir() + ")"), text);
        assertTrue(text.contains("Web Server: NES (" + nes.getWebServerDir() + ")"), text);
    }
}
