/*
 * Drives the serial-number panel in the GUI wizard. The tests pick a licence mode, press Next and
 * check the licence variables. They also check that an invalid serial is refused, and that another
 * brand takes a serial given in advance.
 */
package coldfusion.install;

import static coldfusion.install.PanelRun.click;
import static coldfusion.install.PanelRun.edt;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;

class SerialNumberPanelTest
{
    /**
     * Each row holds the detection flag, the checkbox to click (empty for none), and the expected
     * mode, serial and updater type. The empty unquoted serial in the first row arrives as null,
     * while the quoted one arrives as an empty string.
     */
    @ParameterizedTest
    @CsvSource({"true, '', updater, , 1", "false, trial, trial, '', 0", "false, developer, developer, Developer, 0"})
    void modesSetLicenceVariables(String detected, String box, String mode, String serial, String updaterType) throws Exception
    {
        try (PanelRun run = new PanelRun(MacromediaSerialNumberPanel.class, "$PREV_CFMX_DETECTION$=" + detected)) {
            MacromediaSerialNumberPanel p = run.panel(MacromediaSerialNumberPanel.class);
            // A detected install selects the updater; none forces a new install.
            assertEquals(detected.equals("true"), p.cbUpdater.isSelected() && p.cbUpdater.isEnabled());
            // When nothing is clicked the default selection stands, which is the updater when an
            // earlier install was detected.
            if (!box.isEmpty())
                click(box.equals("trial") ? p.cbTrial : p.cbDeveloper);
            // Each mode in these rows leaves the serial field disabled.
            assertFalse(p.edSerialNumber.isEnabled());
            click(run.runner.next);
            assertFalse(run.open());
            assertEquals(mode, run.var("$LICENSE_MODE$"));
            assertEquals(serial, run.var("$SERIAL_NUMBER$"));
            assertEquals("true", run.var("$IS_ADVANCED_INSTALLER$"));
            assertEquals(updaterType, run.var("$UPDATER_TYPE$"));
        }
    }

    @Test
    void refusedSerialKeepsThePanel() throws Exception
    {
        try (PanelRun run = new PanelRun(MacromediaSerialNumberPanel.class, "$PREV_CFMX_DETECTION$=false")) {
            MacromediaSerialNumberPanel p = run.panel(MacromediaSerialNumberPanel.class);
            assertTrue(p.edSerialNumber.isEnabled());
            // Runs on the event thread. The key listeners are called directly with a released 'Y'
            // key, so the panel reacts to the new text as it would to typing.
            edt(() -> {
                p.edSerialNumber.setText("ABC6-NOT-A-REAL-KEY");
                for (KeyListener l : p.edSerialNumber.getKeyListeners())
                    l.keyReleased(new KeyEvent(p.edSerialNumber, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_Y, 'Y'));
                return null;
            });
            // The made-up key leaves SerialGood false.
            assertFalse(p.SerialGood);
            click(run.runner.next);
            assertEquals(p.getValue("SerialNumber.InvalidSerialNumber", "The serial number you entered is invalid"), PanelRun.message());
            assertTrue(run.open());
            // A refused serial sets neither licence variable.
            assertNull(run.var("$LICENSE_MODE$"));
            assertNull(run.var("$SERIAL_NUMBER$"));
        }
    }

    @Test
    void otherBrandTakesPreSeededSerial() throws Exception
    {
        try (PanelRun run = new PanelRun(MacromediaSerialNumberPanel.class, "$INSTALLER_BRAND$=Other", "$PREV_CFMX_DETECTION$=false",
                "$PRE_SEEDED_SERIAL$=SEEDED")) {
            MacromediaSerialNumberPanel p = run.panel(MacromediaSerialNumberPanel.class);
            // For another brand the panel builds no serial field at all.
            assertNull(p.edSerialNumber);
            click(run.runner.next);
            assertFalse(run.open());
            assertEquals("full", run.var("$LICENSE_MODE$"));
            assertEquals("SEEDED", run.var("$SERIAL_NUMBER$"));
            // $IS_ADVANCED_INSTALLER$ is false here, unlike the true it has in every row of the
            // first test.
            assertEquals("false", run.var("$IS_ADVANCED_INSTALLER$"));
        }
    }
}
