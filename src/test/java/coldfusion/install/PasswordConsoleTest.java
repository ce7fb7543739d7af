package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** MacromediaAdminPasswordConsole and MacromediaJMCPasswordConsole. */
class PasswordConsoleTest
{
    @Test
    void adminPasswordRefusesMismatch() throws Exception
    {
        // Unlike the panel, the console takes any password typed twice alike (its own rule).
        ConsoleRun r = new ConsoleRun("a\nb\npw\npw\n", "MacromediaAdminPasswordConsole").console();
        assertEquals(1, r.count("The password and confirmation did not match."));
        assertEquals(Arrays.asList("pw", "pw"), r.vars("$ADMIN_PASSWORD$", "$ADMIN_PASSWORD_1$"));

        // Input that ends before the confirmation stops the installation; nothing is taken as the password.
        r = new ConsoleRun("pw\n", "MacromediaAdminPasswordConsole").console();
        assertTrue(r.runner.run.aborted());
        assertNull(r.vars("$ADMIN_PASSWORD$").get(0));
    }

    @Test
    void jmcAsksUsernameAndSetsJRunSerial() throws Exception
    {
        ConsoleRun r = new ConsoleRun("\nadmin\nsecret\nsecret\n", "MacromediaJMCPasswordConsole", "$LICENSE_MODE$=trial")
            .console();
        assertTrue(r.shows("JMCPassword.UserNameBlank", "The JMC Username cannot be blank."));
        assertEquals(Arrays.asList("admin", "secret", "secret", MacromediaJRunWithCFMXSerial.getJRunSerial("trial")),
            r.vars("$JMC_USERNAME$", "$JMC_PASSWORD$", "$JMC_PASSWORD_1$", "$JRUN_SERIALNUMBER$"));
    }
}
