/*
 * Tests the action that runs the installer's Ant scripts. Helpers write scripts and properties
 * files under a resources folder, build an InstallerRunner for a mode and a step list, and read
 * the trace file that each tracing script appends to. The first test runs three steps as an
 * install and then as an uninstall, comparing the trace lines, the success variable and the lines
 * printed to System.out. The second test checks how a failing script, an absent script and a
 * failing uninstall are reported, and how the status message is substituted.
 */
package coldfusion.install.ant;

import static org.junit.jupiter.api.Assertions.*;

import installerhost.InstallerRunner;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecuteANTScriptTest
{
    @TempDir
    File dir;

    /** Writes a file of the installer's build tree under dir (the "resources" folder). */
    static void payload(File dir, String name, String text) throws Exception
    {
        // The parent folders are created so that any nested name can be written.
        File f = new File(dir, "installers/AntInstalltimeScripts/" + name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    /** A script whose default target appends "name dir=${dir}" to ${trace}. */
    static String tracing(String name)
    {
        // The script's own dir is from-script, so any other value in the trace shows the
        // properties file supplied it. &#10; is an XML newline that ends each traced line.
        return "<project default='run'><property name='dir' value='from-script'/><target name='run'>"
            + "<echo file='${trace}' append='true' message='" + name + " dir=${dir}&#10;'/></target></project>";
    }

    static InstallerRunner runner(File dir, String mode, String steps) throws Exception
    {
        Properties settings = new Properties();
        // resources points the runner at dir, where payload wrote the files. $USER_INSTALL_DIR$ is
        // the value substituted into the properties.
        settings.setProperty("resources", dir.getPath());
        settings.setProperty("steps." + mode, steps);
        settings.setProperty("$USER_INSTALL_DIR$", "/opt/cf");
        return new InstallerRunner(settings, mode);
    }

    String trace() throws Exception
    {
        File f = new File(dir, "trace.txt");
        // Returns an empty string when no script has written to the trace yet.
        return f.exists() ? Files.readString(f.toPath()) : "";
    }

    @Test
    void installRunsScriptsWithSubstitutedPropertiesAndUninstallOnlyWhereDoOnUninstall() throws Exception
    {
        String to = "trace=" + new File(dir, "trace.txt").getPath() + "\n";
        // Install steps read installer-ear.properties and uninstall steps read
        // cf_uninstaller.properties. The /lib suffix tells the two apart in the trace.
        payload(dir, "installer-ear.properties", to + "dir=$USER_INSTALL_DIR$/lib\n");
        payload(dir, "cf_uninstaller.properties", to + "dir=$USER_INSTALL_DIR$\n");
        for (String s : new String[] {"installer_windows_service", "installer-unix-setup", "uninstaller_windows_service", "cf_uninstaller"})
            payload(dir, s + ".xml", tracing(s));
        // On install, the third step runs this prepare script, which is why the install trace ends
        // with prepare.
        payload(dir, "installer_uninstaller_prepare.xml", tracing("prepare"));
        String steps = "coldfusion.install.ant.installer_windows_service,coldfusion.install.ant.installer_unix_setup,"
            + "coldfusion.install.ant.uninstall_coldfusion";

        InstallerRunner r = runner(dir, "console", steps);
        r.console();
        // The properties file's values win over the script's own <property>.
        assertEquals("installer_windows_service dir=/opt/cf/lib\ninstaller-unix-setup dir=/opt/cf/lib\nprepare dir=/opt/cf/lib\n", trace());
        assertEquals("SUCCESS", r.run.getVariable("$INSTALL_SUCCESS$"));

        // Deleted so that the uninstall trace is compared on its own.
        Files.delete(new File(dir, "trace.txt").toPath());
        PrintStream out = System.out;
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        // Captures System.out, where the uninstall prints its fetched files, one to a line.
        System.setOut(new PrintStream(fetched));
        try {
            runner(dir, "uninstall", steps).uninstall();
        }
        finally {
            System.setOut(out);
        }
        // Uninstall has no installer proxy, so the values stay as written.
        assertEquals("uninstaller_windows_service dir=$USER_INSTALL_DIR$\ncf_uninstaller dir=$USER_INSTALL_DIR$\n", trace());
        // installer_unix_setup (DoOnUninstall false) fetched nothing: two files for each of the other two.
        assertEquals(4, fetched.toString().trim().split("\n").length);
    }

    @Test
    void failingScriptIsLoggedWithoutItsTemporaryPath() throws Exception
    {
        payload(dir, "installer-ear.properties", "dir=$USER_INSTALL_DIR$\n");
        payload(dir, "cf_uninstaller.properties", "");
        String failing = "<project default='run'>\n<target name='run'>\n<fail message='no ${dir}'/>\n</target></project>";
        // The install and uninstall variants of the script both fail.
        payload(dir, "installer-JRun-Full-configure.xml", failing);
        payload(dir, "uninstaller-JRun-Full-configure.xml", failing);
        String step = "coldfusion.install.ant.installer_configure_jrun_full";
        InstallerRunner r = runner(dir, "console", step);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log));
        try {
            r.console();
            assertEquals("INSTALL_ERRORS", r.run.getVariable("$INSTALL_SUCCESS$"));
            // The logged error shows the line number and the substituted message, with no path to
            // a temporary file.
            assertTrue(log.toString().contains("ANT Script Error:\n3: no /opt/cf (severity 97)"), log.toString());
            // A script that is not in the payload fails the action too.
            InstallerRunner missing = runner(dir, "console", "coldfusion.install.ant.installer_unix_setup");
            missing.console();
            assertEquals("INSTALL_ERRORS", missing.run.getVariable("$INSTALL_SUCCESS$"));
            // An uninstall failure is only printed, never logged through CustomError.
            InstallerRunner u = runner(dir, "uninstall", step);
            u.uninstall();
            assertFalse(u.run.takeErrorLogged());
        }
        finally {
            System.setErr(err);
        }

        // An anonymous subclass that only sets its message and turns install off, to check what
        // install() does to the status message.
        ExecuteANTScript action = new ExecuteANTScript() {
            public void configureCustomAction() {
                ANTMessage = "Configuring $USER_INSTALL_DIR$";
                DoOnInstall = false;
            }
        };
        // Reuses the proxy of runner r, whose $USER_INSTALL_DIR$ is /opt/cf, so the message comes
        // out substituted even though DoOnInstall is false.
        action.install(r.ip);
        assertEquals("Configuring /opt/cf", action.getInstallStatusMessage());
    }
}
