/*
 * Checks which install-type buttons the panel enables from its detection variables, and what
 * $INSTALLER_TYPE$ and $EXPAND_ARCHIVE$ each choice saves. Each case opens the panel in a
 * PanelRun, clicks through the choices and presses Next, which closes the runner, so the variables
 * can be read.
 */
package coldfusion.install;

import static coldfusion.install.PanelRun.click;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class InstallTypePanelTest
{
    /** choice: the button clicked (server, jrun, ear, war, warx: WAR expanded). */
    @ParameterizedTest
    @CsvSource({"server, 0, false", "jrun, 3, false", "ear, 1, false", "warx, 2, true"})
    void choiceSetsInstallerType(String choice, String type, String expand) throws Exception
    {
        // With neither earlier product detected, the server choice starts selected and JRun is
        // also offered.
        try (PanelRun run = new PanelRun(MacromediaInstallTypePanel.class, "$PREV_CFMX_DETECTION$=false", "$PREV_JRUN4_DETECTION$=false")) {
            MacromediaInstallTypePanel p = run.panel(MacromediaInstallTypePanel.class);
            assertTrue(p.cbAppServer.isSelected() && p.cbAppServer.isEnabled() && p.cbJRun.isEnabled());
            // The WAR option stays off until the J2EE choice is made.
            assertFalse(p.cbWarFile.isEnabled());
            if (choice.equals("jrun"))
                click(p.cbJRun);
            // "ear" and "warx" both go through J2EE. EAR is then already chosen, which saves type
            // 1.
            if (!choice.equals("server") && !choice.equals("jrun"))
                click(p.cbJ2EE);
            if (choice.equals("warx")) {
                click(p.cbWarFile);
                // The expand-archive box appears only after WAR is picked.
                assertTrue(p.cbExpandEarWarFile.isShowing());
                click(p.cbExpandEarWarFile);
            }
            click(run.runner.next);
            assertFalse(run.open());
            // As traced here: server saves 0, jrun 3, ear 1 and expanded WAR 2.
            assertEquals(type, run.var("$INSTALLER_TYPE$"));
            assertEquals(expand, run.var("$EXPAND_ARCHIVE$"));
        }
    }

    /** What the detection variables leave enabled, and where the selection lands. */
    @ParameterizedTest
    @CsvSource({"true, 0, true, false, false, true, JRun", "true, 0, false, true, true, false, Server",
            "false, 0, false, false, false, false, J2EE", "true, 1, true, false, true, false, Server",
            "true, 1, false, false, false, false, J2EE"})
    void detectionEnablesChoices(String serverEnabled, String updater, String cfmx, String jrun4, boolean server, boolean jrun,
            String selected) throws Exception
    {
        // Row "true, 0, true, false" (CFMX found, no updater) turns the server off and selects
        // JRun. With updater type 1 the same detection keeps the server on. A disabled server
        // installer leaves J2EE alone.
        try (PanelRun run = new PanelRun(MacromediaInstallTypePanel.class, "$IS_SERVER_INSTALLER_ENABLED$=" + serverEnabled,
                "$UPDATER_TYPE$=" + updater, "$PREV_CFMX_DETECTION$=" + cfmx, "$PREV_JRUN4_DETECTION$=" + jrun4)) {
            MacromediaInstallTypePanel p = run.panel(MacromediaInstallTypePanel.class);
            assertEquals(server, p.cbAppServer.isEnabled());
            assertEquals(jrun, p.cbJRun.isEnabled());
            // J2EE stays enabled in every row.
            assertTrue(p.cbJ2EE.isEnabled());
            assertTrue((selected.equals("Server") ? p.cbAppServer : selected.equals("JRun") ? p.cbJRun : p.cbJ2EE).isSelected());
        }
    }
}
