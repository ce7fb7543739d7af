/*
 * Runs the pre-install panel in the GUI wizard with the check's variables preset. The first test
 * reads the labels and text areas in the panel's bottom part, checks what went to System.err, and
 * checks whether Next lets the wizard close. The second test puts the panel before another step
 * and expects it to be passed over.
 */
package coldfusion.install;

import static coldfusion.install.PanelRun.click;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class PreInstallCheckPanelTest
{
    /** Without the override a failed service check is an error that keeps Next off. */
    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void showsAndLogsEachFailedItem(boolean override) throws Exception
    {
        // The real stream is kept so that finally can restore it even when an assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on so that the log is complete when it is read.
        System.setErr(new PrintStream(log, true));
        try (PanelRun run = new PanelRun(MacromediaPreInstallCheckPanel.class, "$OK_ADMIN$=false", "$OK_SERVICES$=false",
                "$SHOW_PRE_INSTALL_SCREEN$=true", "$SERVICE_EXIT_OVERRIDE$=" + override, "$SHOW_COMPAT$=true", "$OK_COMPAT$=false", "$SHOW_MDAC$=false",
                "$OK_MDAC$=false", "$SHOW_CPPRUNTIME$=true", "$OK_CPPRUNTIME$=true")) {
            MacromediaPreInstallCheckPanel p = run.panel(MacromediaPreInstallCheckPanel.class);
            List shown = new ArrayList();
            // Each child of bottomPanel is read as a JLabel or else cast to JTextArea.
            for (Component c : p.bottomPanel.getComponents())
                shown.add(c instanceof JLabel ? ((JLabel) c).getText() : ((JTextArea) c).getText());
            String w = run.text("PreInstall.Warning") + ": ";
            // Items appear in the order root user, services, compatibility, each as a title line
            // followed by its information. The services item is an error unless overridden. The
            // C++ runtime item is shown but passed, so it adds nothing.
            assertEquals(List.of(w + run.text("PreInstall.RootUser"), run.text("PreInstall.RootUserInformation"),
                    run.text(override ? "PreInstall.Warning" : "PreInstall.Error") + ": " + run.text("PreInstall.MarkedServices"),
                    run.text("PreInstall.MarkedServicesInformation"),
                    w + run.text("PreInstall.CompatDetection"), run.text("PreInstall.CompatInformation")), shown);
            // The more-information text is the child at index 2 of the panel itself.
            assertEquals(run.text("PreInstall.MoreInformation"), ((JTextArea) p.getComponent(2)).getText());
            for (String key : new String[] {"RootUserInformation", "MarkedServicesInformation", "CompatInformation"})
                assertTrue(log.toString().contains(run.text("PreInstall." + key)), key);
            // An error is expected to be logged in both cases, even when the override turns the
            // services error into a warning.
            assertTrue(run.runner.run.takeErrorLogged());
            // Next stays off only for the services error without the override, and pressing it
            // then leaves the wizard open.
            assertEquals(override, run.runner.next.isEnabled());
            click(run.runner.next);
            assertEquals(!override, run.open());
        }
        finally {
            System.setErr(err);
        }
    }

    @Test
    void skippedUnlessShowVariableIsTrue() throws Exception
    {
        // steps.gui is replaced so that LAPCustomPanel follows. It is shown first, and the
        // pre-install panel does not appear anywhere in its parent.
        try (PanelRun run = new PanelRun(MacromediaPreInstallCheckPanel.class, "steps.gui=coldfusion.install."
                + "MacromediaPreInstallCheckPanel,coldfusion.install.LAPCustomPanel", "$SHOW_PRE_INSTALL_SCREEN$=false")) {
            LAPCustomPanel p = run.panel(LAPCustomPanel.class);
            assertNull(PanelRun.find(p.getParent(), MacromediaPreInstallCheckPanel.class));
        }
    }
}
