/*
 * Opens the add and edit dialogs of the web server panel through WSDialogs and drives them from
 * the test thread. A folder that does not exist must be refused with a message naming it, and the
 * dialog must stay open. A later Cancel must discard whatever was typed. Each test instance builds
 * a fresh panel wired to its own Next button, so the list and the Next state start empty.
 */
package coldfusion.install.wsconfigwrapper;

import static coldfusion.install.wsconfigwrapper.WSDialogs.*;
import static org.junit.jupiter.api.Assertions.*;

import coldfusion.install.MacromediaInstallerWSConfigPanel;
import com.zerog.ia.api.pub.HostProxy;
import java.io.File;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import solberel.connectorinstaller.WebServerInfo;

class AddWSConfigDialogTest
{
    @TempDir
    File dir;
    JButton next = new JButton();
    /**
     * Fields are set up again for every test instance, so no panel or list is shared between
     * tests.
     */
    MacromediaInstallerWSConfigPanel panel = panel(new HostProxy(new Properties()), next);
    JList list = find(panel, JList.class).get(0);

    @Test
    void refusesAMissingFolderAndStaysOpen() throws Exception
    {
        String missing = new File(dir, "missing").getPath();
        JDialog d = open(button(panel, "Add"));
        fill(d, "Apache", missing, "", "OK");
        assertTrue(d.isShowing());
        // The refusal shows up as a label in the dialog whose text contains the rejected path.
        assertTrue(find(d, JLabel.class).stream().anyMatch(l -> l.getText().contains(missing)));
        // A valid folder followed by Cancel closes the dialog without adding anything, so the list
        // stays empty and Next stays disabled.
        fill(d, "Apache", dir.getPath(), "", "Cancel");
        assertFalse(d.isShowing());
        assertEquals(0, list.getModel().getSize());
        assertFalse(next.isEnabled());
    }

    @Test
    void refusedEditThenCancelLeavesTheServerAsItWas() throws Exception
    {
        WebServerInfo w = new WebServerInfo();
        w.setWebServer("Apache");
        w.setWebServerDirectory(dir.getPath());
        w.setApacheBinPath("/a/httpd");
        // addConfig puts w straight into the list so that Edit has a server to open.
        panel.addConfig(w, "Apache", "", true);
        JDialog d = open(button(panel, "Edit"));
        // The refused OK must not write the new type, folder or bin path into w, because after the
        // Cancel w is expected to hold its first values.
        fill(d, "NES", new File(dir, "missing").getPath(), "/b/httpd", "OK");
        fill(d, "NES", dir.getPath(), "/b/httpd", "Cancel");
        assertEquals("Apache", w.getWebServer());
        assertEquals(dir.getPath(), w.getWebServerDir());
        assertEquals("/a/httpd", w.getApacheBinPath());
        // A list entry reads as the type, a spaced colon, then the folder.
        assertEquals("Apache : " + dir.getPath(), list.getModel().getElementAt(0));
    }
}
