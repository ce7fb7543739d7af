/*
 * Runs install actions through ConsoleRun and checks the variables they leave behind. A ConsoleRun
 * takes console input, a comma-separated list of step names and "$NAME$=value" settings, and
 * settings may use earlier ones such as $W$ or $D$. console() runs the steps in order. vars()
 * returns the asked variables in the same order, with null for any the run never set. Files the
 * actions read or rewrite are made beforehand with write().
 */
package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The install actions that set variables, run in the console runner as the installer runs them. */
class InstallActionTest
{
    /**
     * Creates missing parent folders and then overwrites the file, since FileWriter without append
     * truncates it. It returns the same File so a caller can keep it, as the uninstall test does.
     */
    static File write(File file, String text) throws Exception
    {
        // Needed for nested paths such as "uninstall/Uninstall_Product.lax" inside a fresh temp
        // folder.
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    @Test
    void stringAndFolderActions() throws Exception
    {
        // The actions read and write names without $: the host's $NAME$ settings reach them.
        ConsoleRun r = new ConsoleRun("", "AppendString,UpdaterWebRootExtrapolater,ModifyFeatureSet", "$W$=/www",
            "$USER_MAGIC_FOLDER_1_1$=$W$/CFIDE", "$CUSTOMCODE_PREPENDSTRING$=[", "$CUSTOMCODE_BASESTRING$=$W$",
            "$CUSTOMCODE_APPENDSTRING$=]", "$MODIFY_FEATURE_SET$=Core,Docs").console();
        // Prepend "[", base "$W$" expanded to "/www" and append "]" give "[/www]". The folder
        // "/www/CFIDE" gives the web root "/www", and the feature set is copied to the bundles
        // unchanged.
        assertEquals(Arrays.asList("[/www]", "/www", "Core,Docs"),
            r.vars("$CUSTOMCODE_NEWSTRING$", "$UPDATER_REGISTRY_WEBROOT$", "$CHOSEN_INSTALL_BUNDLES$"));
        // An empty folder leaves the web root, an empty feature set the bundles, as they were.
        r = new ConsoleRun("", "UpdaterWebRootExtrapolater,ModifyFeatureSet", "$USER_MAGIC_FOLDER_1_1$=",
            "$UPDATER_REGISTRY_WEBROOT$=/old", "$MODIFY_FEATURE_SET$=").console();
        // null shows that ModifyFeatureSet set no bundles at all for an empty feature set.
        assertEquals(Arrays.asList("/old", null), r.vars("$UPDATER_REGISTRY_WEBROOT$", "$CHOSEN_INSTALL_BUNDLES$"));
    }

    @Test
    void readJVMconfigKeepsTokensMissingFromNewFile(@TempDir File dir) throws Exception
    {
        write(new File(dir, "old.config"), "java.args=a,b,c\n");
        write(new File(dir, "new.config"), "java.args=b\n");
        String[] settings = {"$D$=" + dir, "$JVMCONFIG_FILE_PATH$=$D$/old.config",
            "$NEW_JVMCONFIG_FILE_PATH$=$D$/new.config", "$JVMCONFIG_PROPERTY_READ$=java.args"};
        ConsoleRun r = new ConsoleRun("", "ReadJVMconfig", settings).console();
        // Old tokens a,b,c minus those in the new file (b) leave a and c, each written with a
        // leading comma: ",a,c".
        assertEquals(",a,c", r.vars("$JVMCONFIG_PROPERTY_RETURN$").get(0));
        // A new file without the property keeps every old token.
        write(new File(dir, "new.config"), "other=b\n");
        assertEquals(",a,b,c", new ConsoleRun("", "ReadJVMconfig", settings).console().vars("$JVMCONFIG_PROPERTY_RETURN$").get(0));
        // A missing file ends that action only: the run goes on with the next step.
        settings[2] = "$NEW_JVMCONFIG_FILE_PATH$=$D$/none.config";
        // ContextRootValidatorAction follows the failing step so the test can see that the run
        // carried on.
        r = new ConsoleRun("", "ReadJVMconfig,ContextRootValidatorAction", settings).console();
        assertTrue(r.err.contains("none.config does not exist"));
        assertNull(r.vars("$JVMCONFIG_PROPERTY_RETURN$").get(0));
        // The validator, given no context root, sets $CONTEXT_ROOT$ to "", which proves it ran
        // after the failure.
        assertEquals("", r.vars("$CONTEXT_ROOT$").get(0));
    }

    @Test
    void setUninstallPropertiesPointsAtBundledJre(@TempDir File dir) throws Exception
    {
        // The lax file exists before the action runs. The name "Uninstall Product" reaches
        // "Uninstall_Product.lax", so the space becomes an underscore in the file name.
        File lax = write(new File(dir, "uninstall/Uninstall_Product.lax"), "lax.main.class=Main\n");
        new ConsoleRun("", "SetUninstallProperties", "$USER_INSTALL_DIR$=" + dir, "$CFMX_UNINSTALL_NAME$=Uninstall Product")
            .console();
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(lax)) {
            p.load(in);
        }
        // Existing keys survive the rewrite; only the VM path is added, relative to the uninstall
        // folder.
        assertEquals("Main", p.getProperty("lax.main.class"));
        assertEquals("../runtime/jre/bin/java", p.getProperty("lax.nl.current.vm"));
    }

    @Test
    void solarisChecksFallBackElsewhere() throws Exception
    {
        // On Solaris the real psrinfo and uname would answer, so the fallbacks could not be
        // checked.
        assumeFalse(System.getProperty("os.name").startsWith("SunOS"));
        ConsoleRun r = new ConsoleRun("", "SolarisCPUDetectionAction,SolarisSymLinkCheckAction").console();
        List<String> v = r.vars("$lax.nl.env.number_of_processors$", "$LAX.NL.ENV.NUMBER_OF_PROCESSORS$",
            "$SOL7_SYMLINK$", "$SOL8_SYMLINK$");
        boolean psrinfo = false;
        // If some PATH folder has an executable psrinfo, the processor count is whatever it
        // reports, so the test only checks that both spellings of the variable agree.
        for (String d : System.getenv("PATH").split(File.pathSeparator))
            psrinfo |= new File(d, "psrinfo").canExecute();
        // Without psrinfo one processor; uname gives another system's release: neither link.
        assertEquals(Arrays.asList(psrinfo ? v.get(0) : "1", v.get(0), "false", "false"), v);
    }

    @Test
    void windowsServiceCheckFindsNoServiceWithoutRegistry() throws Exception
    {
        // Types 0 and 3 expect "false" and type 1 expects "true".
        for (String type : new String[] {"0", "3", "1"}) {
            ConsoleRun r = new ConsoleRun("", "WindowsServiceCheckAction", "$INSTALLER_TYPE$=" + type).console();
            assertEquals(type.equals("1") ? "true" : "false", r.vars("$SERVICES_OK$").get(0));
        }
    }
}
