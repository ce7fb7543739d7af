/*
 * Runs the confirmation panel through PanelRun, using the shared VARS plus per-test settings. The
 * tests check the summary text and the disk-space variables the panel sets. Expected text comes
 * from the bundle, or from the panel's own fallback when the key has no entry.
 */
package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.text.NumberFormat;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ConfirmationPanelTest
{
    /**
     * These are the base settings for every run. The blank "$CONTEXT_ROOT$" is what
     * summaryForTypeAndMode expects to see as "/".
     */
    static final String[] VARS = {"$USER_INSTALL_DIR$=/opt/CFusionMX", "$SERIAL_NUMBER$=SN-NEW", "$PREV_SERIAL_NUMBER$=SN-OLD",
            "$WEB_SERVER_SELECTION$=internal", "$INTERNAL_PORT_NUMBER$=8500", "$CONTEXT_ROOT$= ", "requiredDiskSpace=1000"};

    PanelRun run;

    /** The bundle's text for the key, else the code's own fallback. */
    String text(String key, String fallback)
    {
        // An empty result means the bundle has no text for the key.
        String value = run.text(key);
        return value.isEmpty() ? fallback : value;
    }

    PanelRun start(String... more) throws Exception
    {
        // The extras follow VARS, so a name given again, such as requiredDiskSpace, appears twice
        // in the array.
        String[] all = new String[VARS.length + more.length];
        System.arraycopy(VARS, 0, all, 0, VARS.length);
        System.arraycopy(more, 0, all, VARS.length, more.length);
        // This also stores the run, so that text reads from the same run.
        return run = new PanelRun(MacromediaCFMXConfirmationPanel.class, all);
    }

    /**
     * Empty CSV cells arrive as null. For the updater row, modeKey is null, so the summary must
     * have no Licensing section.
     */
    @ParameterizedTest
    @CsvSource({"0, full, AppServerChoice, Standalone J2EE Application Server, FullInstaller, Fully Licensed Edition",
            "0, updater, AppServerUpdaterChoice, Server configuration (Update from 6.0 to 6.1), , ",
            "1, trial, EarFileChoice, J2EE EAR File, TrialEdition, Trial Edition",
            "2, developer, WarFileChoice, J2EE WAR File, DeveloperEdition, Developer Edition",
            "3, upgrade, JRunChoice, JRun with CFMX, UpgradePreviousCF, Upgrade Edition"})
    void summaryForTypeAndMode(String type, String mode, String typeKey, String typeText, String modeKey, String modeText) throws Exception
    {
        try (PanelRun r = start("$INSTALLER_TYPE$=" + type, "$LICENSE_MODE$=" + mode)) {
            String s = r.panel(MacromediaCFMXConfirmationPanel.class).textPane.getText();
            assertTrue(s.startsWith(text("Confirmation.Product", "Product Information:") + "\n   " + text("InstallType." + typeKey, typeText)), s);
            assertEquals(modeKey != null, s.contains(text("Confirmation.Licensing", "Licensing:")));
            if (modeKey != null)
                assertTrue(s.contains("\n   " + text("SerialNumber." + modeKey, modeText)), s);
            // A serial number is listed only for the full and upgrade modes, and the previous one
            // only for upgrade.
            boolean serial = mode.equals("full") || mode.equals("upgrade");
            assertEquals(serial, s.contains(r.text("SerialNumber.SerialNumberPrompt") + " SN-NEW"));
            assertEquals(mode.equals("upgrade"), s.contains(r.text("SerialNumber.PreviousSerialNumberPrompt") + " SN-OLD"));
            // Types 0 and 3 show "Product:" with the path and the port. The other types show the
            // path on its own indented line.
            boolean server = type.equals("0") || type.equals("3");
            assertEquals(server, s.contains(text("Confirmation.InstallProduct", "Product:") + " /opt/CFusionMX"));
            assertEquals(!server, s.contains("\n   /opt/CFusionMX"));
            assertEquals(server, s.contains(text("Confirmation.PortNumber", "Port:") + " 8500"));
            assertEquals(type.equals("3"), s.contains(text("Confirmation.JRunServerInfo", "JRun Server: cfusion")));
            // The context root is shown for an EAR only, a blank one as "/".
            assertEquals(type.equals("1"), s.contains(text("Confirmation.ContextRoot", "Context Root:") + "\n   /\n"));
        }
    }

    @ParameterizedTest
    @CsvSource({"1000, false", "1000000000000000, true"})
    void diskSpaceVariables(long required, String insufficient) throws Exception
    {
        try (PanelRun r = start("$INSTALLER_TYPE$=2", "$LICENSE_MODE$=trial", "requiredDiskSpace=" + required)) {
            String s = r.panel(MacromediaCFMXConfirmationPanel.class).textPane.getText();
            // The expected size is three times requiredDiskSpace, grouped by the default locale.
            // For example, 1000 gives "3,000 bytes" in an English locale.
            String needed = NumberFormat.getInstance().format(required * 3) + " " + text("Confirmation.Bytes", "bytes");
            assertEquals(text("Confirmation.DiskSpaceRequired", "Needed for Installation:") + " " + needed, r.var("$INSTALLER_DISK_SPACE$"));
            assertEquals(insufficient, r.var("$INSTALLER_DISK_SPACE_INSUFFICIENT$"));
            assertTrue(s.contains(text("Confirmation.DiskSpaceRequired", "Required:") + " " + needed), s);
            assertTrue(s.contains(text("Confirmation.DiskSpaceAvailable", "Available:") + " "), s);
        }
    }
}
