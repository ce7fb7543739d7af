/*
 * Checks the install-folder panel's rules through a live PanelRun. It refuses a path with a space,
 * trims and saves a good path, restores the default, and picks a folder through the chooser. The
 * chooser runs on its own thread, so choose() waits for it to show and then approves a folder on
 * the event thread. message() reads the text of the dialog that a refusal shows.
 */
package coldfusion.install;

import static coldfusion.install.PanelRun.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallFolderPanelTest
{
    /**
     * Fallback text passed to getValue with the sNoSpaces key, used when the resources lack that
     * key.
     */
    static final String NO_SPACES = "No Spaces in directory name";

    @Test
    void refusesSpaceSavesGoodPath() throws Exception
    {
        // The action before the panel gives the install type's folder hint and default folder.
        try (PanelRun run = new PanelRun(MacromediaCFMXInstallFolderPanel.class, "steps.gui=coldfusion.install."
                + "GetInstallInformationStringAction,coldfusion.install.MacromediaCFMXInstallFolderPanel", "$INSTALLER_TYPE$=3")) {
            MacromediaCFMXInstallFolderPanel p = run.panel(MacromediaCFMXInstallFolderPanel.class);
            assertTrue(p.topLabel.getText().startsWith(run.text("InstallDir.JRun") + " "));
            assertEquals("/opt/jrun4", p.edDirectory.getText());
            p.edDirectory.setText("/opt/CF Fusion");
            click(run.runner.next);
            assertEquals(p.getValue(p.sNoSpaces, NO_SPACES), message());
            // The refusal keeps the runner on this panel and leaves $USER_INSTALL_DIR$ without the
            // spaced path.
            assertTrue(run.open());
            assertNotEquals("/opt/CF Fusion", run.var("$USER_INSTALL_DIR$"));
            // Outer spaces are trimmed rather than refused: " /opt/CFMX61 " is saved as
            // "/opt/CFMX61".
            p.edDirectory.setText(" /opt/CFMX61 ");
            click(run.runner.next);
            assertFalse(run.open());
            assertEquals("/opt/CFMX61", run.var("$USER_INSTALL_DIR$"));
        }
    }

    @Test
    void restoreDefaultAndChoose(@TempDir Path tmp) throws Exception
    {
        File spaced = Files.createDirectory(tmp.resolve("with space")).toFile();
        File good = Files.createDirectory(tmp.resolve("good")).toFile();
        try (PanelRun run = new PanelRun(MacromediaCFMXInstallFolderPanel.class, "$DEFAULT_INSTALL_FOLDER_NAME$=CFusionMX")) {
            MacromediaCFMXInstallFolderPanel p = run.panel(MacromediaCFMXInstallFolderPanel.class);
            // The first JButton next to the text field is Restore Default. It rebuilds "/opt/"
            // plus $DEFAULT_INSTALL_FOLDER_NAME$, here "/opt/CFusionMX".
            JButton restore = find(p.edDirectory.getParent(), JButton.class);
            p.edDirectory.setText("/somewhere/else");
            click(restore);
            assertEquals("/opt/CFusionMX", p.edDirectory.getText());
            // Choose opens the folder chooser on its own thread; a folder with a space is refused
            // and the chooser comes back.
            click((JButton) restore.getParent().getComponent(1));
            choose(spaced);
            assertEquals(p.getValue(p.sNoSpaces, NO_SPACES), message());
            choose(good);
            // The chosen path arrives from the chooser thread, so this polls up to 250 × 20 ms,
            // about five seconds.
            for (int i = 0; i < 250 && !p.edDirectory.getText().equals(good.getPath()); i++)
                Thread.sleep(20);
            assertEquals(good.getPath(), p.edDirectory.getText());
        }
    }

    /**
     * Waits for a showing JFileChooser, then sets and approves the folder on the event thread. The
     * callable returns null only because edt() needs a result.
     */
    static void choose(File folder) throws Exception
    {
        JFileChooser fc = showing(JFileChooser.class);
        edt(() -> {
            fc.setSelectedFile(folder);
            fc.approveSelection();
            return null;
        });
    }
}
