package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MacromediaInstallCompleteConsoleTest
{
    @Test
    void promptFollowsInstallResult(@TempDir File dir) throws Exception
    {
        // A clean action run: the runner sets SUCCESS, and the archive prompt names the cleaned context root.
        ConsoleRun ok = new ConsoleRun("\n", "ContextRootValidatorAction,MacromediaInstallCompleteConsole",
            "$INSTALLER_TYPE$=1", "$CONTEXT_ROOT_1$= /\\cf/").console();
        assertEquals(Arrays.asList("SUCCESS", "cf", "cf", "cf/"),
            ok.vars("$INSTALL_SUCCESS$", "$CONTEXT_ROOT$", "$CONTEXT_ROOT_1$", "$CONTEXT_ROOT_STRING$"));
        assertTrue(ok.out.contains("=== " + ok.text("InstallComplete.SuccessTitle", "") + " ==="));
        assertTrue(ok.shows("InstallComplete.J2EESuccessPrompt", "") && ok.out.contains("/cf/"));
        assertTrue(ok.out.endsWith(ok.text("InstallComplete.EnterToExit", "") + " "));

        // An ANT action whose script fails logs an error: INSTALL_ERRORS and the failure prompt.
        File scripts = new File(dir, "installers/AntInstalltimeScripts");
        scripts.mkdirs();
        Files.write(new File(scripts, "installer-ear.properties").toPath(), new byte[0]);
        Files.write(new File(scripts, "installer-unix-setup.xml").toPath(),
            "<project default='a'><target name='a'><fail message='broken'/></target></project>".getBytes());
        String failing = "coldfusion.install.ant.installer_unix_setup,MacromediaInstallCompleteConsole";
        ConsoleRun failed = new ConsoleRun("\n", failing, "resources=" + dir).console();
        assertEquals("INSTALL_ERRORS", failed.vars("$INSTALL_SUCCESS$").get(0));
        assertTrue(failed.out.contains("=== " + failed.text("InstallComplete.FailureTitle", "") + " ==="));
        assertTrue(failed.shows("InstallComplete.UnixFailurePrompt", ""));

        // The same errors after a server that would not shut down: the abort prompt.
        ConsoleRun aborted = new ConsoleRun("\n", failing, "resources=" + dir, "$CFMX_SHUTDOWN$=false").console();
        assertTrue(aborted.out.contains("=== " + aborted.text("InstallComplete.AbortTitle", "") + " ==="));
        assertTrue(aborted.shows("InstallComplete.AbortPrompt", ""));
    }

    @Test
    void earInstallOfProjectStepsShowsCleanedContextRoot(@TempDir File dir) throws Exception
    {
        // A payload whose scripts do nothing.
        File scripts = new File(dir, "installers/AntInstalltimeScripts");
        scripts.mkdirs();
        Files.write(new File(scripts, "installer-ear.properties").toPath(), new byte[0]);
        for (String s : new String[] {"installer_ensure_services_shutdown", "installer-backup-CFIDE-cfdocs",
            "installer-unix-setup", "installer_uninstaller_prepare", "installer-JRun-Full-configure", "installer_windows_service"})
            Files.write(new File(scripts, s + ".xml").toPath(), "<project default='a'><target name='a'/></project>".getBytes());
        // System check (shown or not), licence, Trial, EAR, passwords, confirmation, then "back"
        // on Install Complete, which asks again: there is no going back over the install.
        ConsoleRun r = new ConsoleRun("\ny\n2\n3\npw\npw\nadmin\njp\njp\n\nback\n\n", null, "$prop.user.name$=root",
            "$CONTEXT_ROOT_1$=/shop/", "resources=" + dir).console();
        assertEquals(Arrays.asList("SUCCESS", "shop", "shop/", "pw"),
            r.vars("$INSTALL_SUCCESS$", "$CONTEXT_ROOT$", "$CONTEXT_ROOT_STRING$", "$ADMIN_PASSWORD$"));
        assertEquals(1, r.count("=== " + r.text("Confirmation.Title", "Installation Confirmation") + " ==="));
        assertEquals(2, r.count("=== " + r.text("InstallComplete.SuccessTitle", "") + " ==="));
        assertTrue(r.shows("InstallComplete.J2EESuccessPrompt", ""));
    }
}
