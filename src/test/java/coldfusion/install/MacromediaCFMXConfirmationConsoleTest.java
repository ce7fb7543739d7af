/*
 * Runs the confirmation console and checks its summary text and disk-space variables. The input
 * "\n" answers the confirmation prompt. r.text(key, fallback) resolves a resource key, so the
 * checks do not hard-code translations. The summary depends on the install type and the licence
 * mode. The disk figures come from requiredDiskSpace and $USER_INSTALL_DIR$.
 */
package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MacromediaCFMXConfirmationConsoleTest
{
    /** Install type, licence mode; the type's label and the edition's (key, fallback); the serials shown. */
    @ParameterizedTest
    @CsvSource({"0,updater,InstallType.AppServerUpdaterChoice,Server configuration (Update from 6.0 to 6.1),,,",
        "0,developer,InstallType.AppServerChoice,Standalone J2EE Application Server,SerialNumber.DeveloperEdition,Developer Edition,",
        "1,full,InstallType.EarFileChoice,J2EE EAR File,SerialNumber.FullInstaller,Fully Licensed Edition,NEW",
        "2,upgrade,InstallType.WarFileChoice,J2EE WAR File,SerialNumber.UpgradePreviousCF,Upgrade Edition,OLD NEW",
        "3,trial,InstallType.JRunChoice,JRun with CFMX,SerialNumber.TrialEdition,Trial Edition,"})
    void summaryFollowsTypeAndLicence(String type, String mode, String typeKey, String typeLabel, String editionKey,
        String edition, String serials) throws Exception
    {
        // $CONTEXT_ROOT$ is a single space, to check how a blank context root is shown.
        ConsoleRun r = new ConsoleRun("\n", "MacromediaCFMXConfirmationConsole", "$INSTALLER_TYPE$=" + type,
            "$LICENSE_MODE$=" + mode, "$SERIAL_NUMBER$=SN-NEW", "$PREV_SERIAL_NUMBER$=SN-OLD", "$CONTEXT_ROOT$= ").console();
        // Each label sits on its own line with a two-space indent.
        assertTrue(r.out.contains("\n  " + r.text(typeKey, typeLabel) + "\n"));
        // The updater has no licensing section.
        assertEquals(editionKey != null, r.out.contains(r.text("Confirmation.Licensing", "Licensing:")));
        // JUnit hands empty CSV cells in as null, so updater rows have no edition key.
        assertTrue(editionKey == null || r.out.contains("\n  " + r.text(editionKey, edition)));
        // The serials column names which of SN-NEW and SN-OLD must appear: "OLD NEW" for upgrade,
        // "NEW" for full, none otherwise.
        String shown = serials == null ? "" : serials;
        assertEquals(shown.contains("NEW"), r.out.contains("SN-NEW"));
        assertEquals(shown.contains("OLD"), r.out.contains("SN-OLD"));
        // Server installs name the web server and port, EAR the context root ("/" when blank).
        assertEquals(type.equals("0") || type.equals("3"), r.out.contains(" 8500\n"));
        // The blank context root of the EAR row (type 1) is shown as "/".
        assertEquals(type.equals("1"), r.out.contains("\n  /\n"));
    }

    @Test
    void diskSpaceVariables(@TempDir File dir) throws Exception
    {
        String[] vars = {"$INSTALLER_DISK_SPACE$", "$INSTALLER_DISK_SPACE_INSUFFICIENT$"};
        ConsoleRun r = new ConsoleRun("\n", "MacromediaCFMXConfirmationConsole", "$INSTALLER_TYPE$=2",
            "$LICENSE_MODE$=trial", "$USER_INSTALL_DIR$=" + dir, "requiredDiskSpace=100").console();
        // Three times the installer's figure is needed.
        String needed = r.text("Confirmation.DiskSpaceRequired", "Needed for Installation:") + " 300 "
            + r.text("Confirmation.Bytes", "bytes");
        // requiredDiskSpace 100 gives 300 bytes needed, and the temp folder has room, so
        // insufficient is "false".
        assertEquals(Arrays.asList(needed, "false"), r.vars(vars));
        r = new ConsoleRun("\n", "MacromediaCFMXConfirmationConsole", "$INSTALLER_TYPE$=2", "$LICENSE_MODE$=trial",
            "$USER_INSTALL_DIR$=" + dir, "requiredDiskSpace=" + Long.MAX_VALUE / 3).console();
        assertEquals("true", r.vars(vars).get(1));
    }
}
