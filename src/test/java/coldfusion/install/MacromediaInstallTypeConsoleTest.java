package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MacromediaInstallTypeConsoleTest
{
    /**
     * Server installer enabled, updater type, CFMX found, JRun found, the answer; the number of
     * choices and $INSTALLER_TYPE$.
     */
    @ParameterizedTest
    @CsvSource({"true,0,false,false,1, 4,0", "true,0,false,false,2, 4,3", "true,0,false,false,3, 4,1",
        "true,0,false,false,4, 4,2", "true,0,true,false,1, 3,3", "true,0,true,false,3, 3,2", "true,1,true,false,1, 3,0",
        "true,1,true,false,2, 3,1", "true,0,false,true,2, 3,1", "true,0,false,true,3, 3,2",
        // No previous install to update: EAR and WAR only.
        "true,1,false,false,1, 2,1",
        // Without the server installer the server is not offered, as on the panel.
        "false,1,true,false,1, 2,1", "false,0,true,false,2, 2,2"})
    void choicesFollowDetection(String enabled, String updater, String cfmx, String jrun, String answer, int choices, String type) throws Exception
    {
        ConsoleRun r = new ConsoleRun(answer + "\n", "MacromediaInstallTypeConsole", "$IS_SERVER_INSTALLER_ENABLED$=" + enabled,
            "$UPDATER_TYPE$=" + updater, "$PREV_CFMX_DETECTION$=" + cfmx, "$PREV_JRUN4_DETECTION$=" + jrun).console();
        assertEquals(choices, r.choices());
        assertEquals(type, r.vars("$INSTALLER_TYPE$").get(0));
    }

    @Test
    void installInformationFollowsType() throws Exception
    {
        String[] vars = {"$INSTALLER_TYPE$", "$INSTALL_INFORMATION$", "$DEFAULT_INSTALL_FOLDER$", "$DEFAULT_INSTALL_FOLDER_NAME$"};
        ConsoleRun jrun = new ConsoleRun("2\n", "MacromediaInstallTypeConsole,GetInstallInformationStringAction",
            "$PREV_CFMX_DETECTION$=false", "$PREV_JRUN4_DETECTION$=false").console();
        assertEquals(Arrays.asList("3", jrun.text("InstallDir.JRun", ""), "/opt", "jrun4"), jrun.vars(vars));
        // Without the server installer the check counts both products as found: EAR and WAR only.
        ConsoleRun j2ee = new ConsoleRun("2\n", "PreviousVersionCheckAction,MacromediaInstallTypeConsole,"
            + "GetInstallInformationStringAction", "$IS_SERVER_INSTALLER_ENABLED$=false", "$DO_INSTALL_JRUN$=false").console();
        assertEquals(2, j2ee.choices());
        assertEquals(Arrays.asList("2", j2ee.text("InstallDir.J2EE", ""), "/opt", "cfmx"), j2ee.vars(vars));
    }
}
