/*
 * Drives the install-complete panel in a live Swing runner through PanelRun. A PanelRun opens the
 * runner with the given settings: panel() returns the shown panel, text() resolves resource keys,
 * click() presses a button, open() tells whether the runner window is still up, and var() reads a
 * variable. try-with-resources closes the runner after each case.
 */
package coldfusion.install;

import static coldfusion.install.PanelRun.click;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class InstallCompletePanelTest
{
    /** A blank $INTERNAL_PORT_NUMBER$ makes the code check no port, so the administrator can be launched. */
    @ParameterizedTest
    @CsvSource({"SUCCESS, true, 0, UnixSuccessPrompt, SuccessTitle", "SUCCESS, true, 2, J2EESuccessPrompt, SuccessTitle",
            "INSTALL_ERRORS, true, 0, UnixFailurePrompt, FailureTitle", "INSTALL_ERRORS, false, 0, AbortPrompt, AbortTitle"})
    void promptForOutcome(String outcome, String shutdown, String type, String prompt, String title) throws Exception
    {
        // Each row gives the outcome, the shutdown flag, the install type, and the prompt and
        // title key suffixes. For example INSTALL_ERRORS with $CFMX_SHUTDOWN$=false gives the
        // abort texts.
        try (PanelRun run = new PanelRun(MacromediaInstallCompletePanel.class, "$INSTALL_SUCCESS$=" + outcome,
                "$CFMX_SHUTDOWN$=" + shutdown, "$INSTALLER_TYPE$=" + type, "$IS_WINDOWS$=true", "$INTERNAL_PORT_NUMBER$=")) {
            MacromediaInstallCompletePanel p = run.panel(MacromediaInstallCompletePanel.class);
            assertEquals(run.text("InstallComplete." + prompt), p.topLabel.getText());
            assertEquals(run.text("InstallComplete." + title), p.getTitle());
            boolean failed = !outcome.equals("SUCCESS");
            // The administrator launch is offered only for a successful install of type 0. The
            // type-2 J2EE row and every failure expect none.
            boolean admin = !failed && type.equals("0");
            assertEquals(!failed, run.runner.next.isEnabled());
            // cbAdmin may be null, so the null check keeps the rows without a launch box from
            // failing.
            assertEquals(admin, p.cbAdmin != null && p.cbAdmin.isSelected() && p.cbAdmin.isEnabled());
            if (failed) {
                // The failure must be acknowledged before Next comes on.
                click(p.cbClick);
                assertTrue(run.runner.next.isEnabled());
            }
            click(run.runner.next);
            // Next on this last panel ends the run and closes the runner window.
            assertFalse(run.open());
            assertEquals(String.valueOf(admin), run.var("$LAUNCH_ADMIN$"));
        }
    }

    @Test
    void noBackOverTheInstall() throws Exception
    {
        // The steps.gui setting replaces the step list, so the panel comes after a validator step
        // has run. Back must still stay off.
        try (PanelRun run = new PanelRun(MacromediaInstallCompletePanel.class, "steps.gui=coldfusion.install.ContextRootValidatorAction,"
                + MacromediaInstallCompletePanel.class.getName(), "$INSTALLER_TYPE$=2", "$CONTEXT_ROOT_1$=/shop/")) {
            MacromediaInstallCompletePanel p = run.panel(MacromediaInstallCompletePanel.class);
            assertEquals(run.text("InstallComplete.J2EESuccessPrompt"), p.topLabel.getText());
            assertFalse(run.runner.back.isEnabled());
        }
    }
}
