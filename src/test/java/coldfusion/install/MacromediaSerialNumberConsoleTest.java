package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

class MacromediaSerialNumberConsoleTest
{
    static final String[] VARS = {"$LICENSE_MODE$", "$SERIAL_NUMBER$", "$IS_ADVANCED_INSTALLER$", "$UPDATER_TYPE$"};

    @Test
    void modesSetLicenceVariables() throws Exception
    {
        // Without the server installer the previous-version check reports an installation, so
        // Updater heads the list.
        ConsoleRun up = new ConsoleRun("1\n", "PreviousVersionCheckAction,MacromediaSerialNumberConsole",
            "$IS_SERVER_INSTALLER_ENABLED$=false").console();
        assertEquals(Arrays.asList("updater", "", "true", "1"), up.vars(VARS));
        assertEquals(4, up.choices());
        // No earlier installation: Full, Trial, Developer.
        ConsoleRun trial = new ConsoleRun("2\n", "MacromediaSerialNumberConsole", "$PREV_CFMX_DETECTION$=false").console();
        assertEquals(Arrays.asList("trial", "", "true", "0"), trial.vars(VARS));
        ConsoleRun dev = new ConsoleRun("3\n", "MacromediaSerialNumberConsole", "$PREV_CFMX_DETECTION$=false").console();
        assertEquals(Arrays.asList("developer", "Developer", "true", "0"), dev.vars(VARS));
    }

    @Test
    void refusedSerialAsksAgain() throws Exception
    {
        ConsoleRun r = new ConsoleRun("1\nNOT-A-SERIAL\n\n3\n", "MacromediaSerialNumberConsole", "$PREV_CFMX_DETECTION$=false").console();
        assertEquals(1, r.count(r.text("SerialNumber.InvalidSerialNumber", "Invalid Serial Number")));
        // The runner configures log4j, so the licence code's logging prints no warning.
        assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
        assertFalse(r.err.contains("log4j"));
        // The list shows again with Full Installer as its default.
        assertEquals(2, r.count("  ->1- "));
        assertEquals(Arrays.asList("developer", "Developer", "true", "0"), r.vars(VARS));
    }

    @Test
    void otherBrandTakesPreSeededSerial() throws Exception
    {
        ConsoleRun r = new ConsoleRun("2\n", "MacromediaSerialNumberConsole", "$PREV_CFMX_DETECTION$=false",
            "$INSTALLER_BRAND$=Partner", "$PRE_SEEDED_SERIAL$=SEEDED").console();
        // Updater and Full only, and no serial is asked for.
        assertEquals(2, r.choices());
        assertEquals(Arrays.asList("full", "SEEDED", "true", "0"), r.vars(VARS));
    }
}
