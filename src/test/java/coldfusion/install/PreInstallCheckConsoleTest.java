/*
 * Tests the pre-install check in two ways: as the real check followed by its console step, and as
 * the console step alone with the check's variables preset. Each ConsoleRun is fed one empty line
 * of input. The tests compare the printed text, the sections logged to the error stream and the
 * variables left behind. The console() helper presets compatibility to be shown and the admin and
 * services items to pass, with MDAC and the C++ runtime hidden.
 */
package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** PreInstallCheckAction and MacromediaPreInstallCheckConsole. */
class PreInstallCheckConsoleTest
{
    /**
     * The real check runs first so that its variables feed the console step.
     */
    static final String STEPS = "PreInstallCheckAction,MacromediaPreInstallCheckConsole";

    @Test
    void linuxCheckShowsAndLogsFailedItems() throws Exception
    {
        // The check's results depend on the host system, so this test runs only on Linux.
        assumeTrue(System.getProperty("os.name").startsWith("Linux"));
        // A non-root user name makes the root-user item fail.
        ConsoleRun r = new ConsoleRun("\n", STEPS, "$prop.user.name$=nobody").console();
        // On Linux the MDAC and C++ runtime items are neither shown nor passed, the services item
        // passes, and the screen is shown.
        assertEquals(Arrays.asList("true", "false", "false", "false", "false", "false", "true", "true"),
            r.vars("$SHOW_COMPAT$", "$SHOW_MDAC$", "$SHOW_CPPRUNTIME$", "$OK_MDAC$", "$OK_CPPRUNTIME$", "$OK_ADMIN$",
                "$OK_SERVICES$", "$SHOW_PRE_INSTALL_SCREEN$"));
        assertTrue(r.out.contains(r.text("PreInstall.Error", "") + ": " + r.text("PreInstall.RootUser", "")));
        assertTrue(r.shows("PreInstall.RootUserInformation", ""));
        // Whether compatibility passes depends on the libraries installed. One logged section is
        // expected for the root-user failure, and two when compatibility fails as well.
        boolean compat = r.vars("$OK_COMPAT$").get(0).equals("true");
        assertEquals(compat ? 1 : 2, ConsoleRun.count(r.err, "Pre-Installation Check"));

        // As root only the compatibility libraries can fail.
        r = new ConsoleRun("\n", STEPS, "$prop.user.name$=root").console();
        // As root, the screen is shown exactly when compatibility fails.
        assertEquals(Arrays.asList("true", String.valueOf(!r.vars("$OK_COMPAT$").get(0).equals("true"))),
            r.vars("$OK_ADMIN$", "$SHOW_PRE_INSTALL_SCREEN$"));
        assertFalse(r.out.contains(r.text("PreInstall.RootUser", "")));
        // The step shows only when the check asks for it.
        assertEquals(r.vars("$SHOW_PRE_INSTALL_SCREEN$").get(0).equals("true"), r.out.contains("=== "));
    }

    /** The console step alone; more: "name=value" over the defaults. */
    static ConsoleRun console(String okCompat, String show, String... more) throws Exception
    {
        // OK_MDAC and OK_CPPRUNTIME are false, but their SHOW flags keep them off the screen.
        List<String> settings = new ArrayList<>(Arrays.asList("$OK_COMPAT$=" + okCompat, "$SHOW_COMPAT$=true",
            "$SHOW_PRE_INSTALL_SCREEN$=" + show, "$OK_ADMIN$=true", "$OK_SERVICES$=true",
            "$SHOW_MDAC$=false", "$SHOW_CPPRUNTIME$=false", "$OK_MDAC$=false", "$OK_CPPRUNTIME$=false"));
        settings.addAll(Arrays.asList(more));
        return new ConsoleRun("\n", "MacromediaPreInstallCheckConsole", settings.toArray(new String[0])).console();
    }

    @Test
    void consoleShowsOnlyFailedItems() throws Exception
    {
        // With compatibility failed and shown, the output holds a warning line, its information
        // and the more-information text. It ends with the can-continue prompt and a space, and one
        // section is logged.
        ConsoleRun r = console("false", "true");
        assertFalse(r.out.contains(r.text("PreInstall.RootUser", "")));
        assertTrue(r.out.contains(r.text("PreInstall.Warning", "") + ": " + r.text("PreInstall.CompatDetection", "")));
        assertTrue(r.shows("PreInstall.CompatInformation", "") && r.shows("PreInstall.MoreInformation", ""));
        assertTrue(r.out.endsWith(r.text("PreInstall.CanContinue", "") + " "));
        assertEquals(1, ConsoleRun.count(r.err, "Pre-Installation Check"));

        // When every shown item passes, there is no more-information text and nothing goes to the
        // error stream.
        r = console("true", "true");
        assertFalse(r.shows("PreInstall.MoreInformation", ""));
        assertEquals("", r.err);
        // With the screen flag false, the step prints nothing even though compatibility failed.
        assertEquals("", console("false", "false").out);
    }

    @Test
    void consoleReportsServicesAndRuntimes() throws Exception
    {
        // Failed services stop the installation, as the panel's Next does, unless overridden.
        ConsoleRun r = console("true", "true", "$OK_SERVICES$=false");
        assertTrue(r.out.contains(r.text("PreInstall.Error", "") + ": " + r.text("PreInstall.MarkedServices", "")));
        assertTrue(r.runner.run.aborted() && r.shows("PreInstall.AbortInstallation", ""));
        assertFalse(console("true", "true", "$OK_SERVICES$=false", "$SERVICE_EXIT_OVERRIDE$=true").runner.run.aborted());
        r = console("true", "true", "$SHOW_MDAC$=true", "$SHOW_CPPRUNTIME$=true");
        assertTrue(r.out.contains(r.text("PreInstall.Warning", "") + ": " + r.text("PreInstall.MDAC", "")));
        assertTrue(r.shows("PreInstall.CPPRuntimeInformation", ""));
        // Showing both MDAC and the C++ runtime gives two logged sections.
        assertEquals(2, ConsoleRun.count(r.err, "Pre-Installation Check"));
    }
}
