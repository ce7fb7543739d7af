/*
 * Runs each password panel alone in the runner's GUI wizard through PanelRun. Each test types into
 * the two password fields, presses Next, then checks the message dialog, whether the wizard window
 * is still open, and the installer variables. A refused entry must leave the window open with no
 * variable set, and an accepted one closes the window.
 */
package coldfusion.install;

import static coldfusion.install.PanelRun.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PasswordPanelTest
{
    /**
     * Both fields are set directly, without key events, before each press of Next.
     */
    static void type(MacromediaPasswordInput p, String pw, String confirm)
    {
        p.passwordField1.setText(pw);
        p.passwordField2.setText(confirm);
    }

    @Test
    void adminPasswordRefusesBlankAndMismatch() throws Exception
    {
        try (PanelRun run = new PanelRun(MacromediaAdminPassword.class)) {
            MacromediaAdminPassword p = run.panel(MacromediaAdminPassword.class);
            // Spaces alone count as blank, so the first refusal shows the no-blanks message.
            type(p, "  ", "  ");
            click(run.runner.next);
            assertEquals(run.text("Base.PasswordNoBlanks"), message());
            // Passwords that differ only in letter case count as a mismatch.
            type(p, "secret", "Secret");
            click(run.runner.next);
            assertEquals(run.text("Base.PasswordMustEqual"), message());
            assertTrue(run.open());
            assertNull(run.var("$ADMIN_PASSWORD$"));
            // After a mismatch the confirmation field is expected to be empty again.
            assertEquals("", new String(p.passwordField2.getPassword()));
            type(p, "secret", "secret");
            click(run.runner.next);
            assertFalse(run.open());
            assertEquals("secret", run.var("$ADMIN_PASSWORD$"));
            assertEquals("secret", run.var("ADMIN_PASSWORD_1"));
        }
    }

    @Test
    void jmcPasswordNeedsUsername() throws Exception
    {
        try (PanelRun run = new PanelRun(MacromediaJMCPassword.class, "$LICENSE_MODE$=trial")) {
            MacromediaJMCPassword p = run.panel(MacromediaJMCPassword.class);
            type(p, "pw", "pw");
            click(run.runner.next);
            assertEquals(p.getValue(p.JMCUserNameBlank, "The JMC username cannot be blank."), message());
            assertTrue(run.open());
            // The spaces around the username are trimmed, so " admin " is stored as "admin".
            p.usernameField.setText(" admin ");
            type(p, "pw", "pw");
            click(run.runner.next);
            assertFalse(run.open());
            assertEquals("admin", run.var("$JMC_USERNAME$"));
            assertEquals("pw", run.var("$JMC_PASSWORD$"));
            // The JRun serial follows $LICENSE_MODE$, which the runner's settings set to trial.
            assertEquals(MacromediaJRunWithCFMXSerial.getJRunSerial("trial"), run.var("$JRUN_SERIALNUMBER$"));
        }
    }
}
