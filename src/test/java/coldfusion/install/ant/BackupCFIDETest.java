/*
 * Runs the CFIDE and cfdocs backup action in console mode against a web root in a temporary
 * folder. A tracing script and a properties file are written as its payload. The test checks the
 * rename targets the action picks and the value the script received.
 */
package coldfusion.install.ant;

import static org.junit.jupiter.api.Assertions.*;

import installerhost.InstallerRunner;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupCFIDETest
{
    @TempDir
    File dir;

    @Test
    void picksTheFirstFreeOldNameAndEmptyForAMissingFolder() throws Exception
    {
        File web = new File(dir, "wwwroot");
        new File(web, "CFIDE").mkdirs();
        // CFIDE_old already exists, so the first free name is CFIDE_old1. No cfdocs folder is
        // made.
        new File(web, "CFIDE_old").mkdirs();
        File trace = new File(dir, "trace.txt");
        ExecuteANTScriptTest.payload(dir, "installer-ear.properties",
            "trace=" + trace.getPath() + "\ndir=$CFIDE_FOLDER_RENAME$|$CFDOCS_FOLDER_RENAME$\n");
        ExecuteANTScriptTest.payload(dir, "installer-backup-CFIDE-cfdocs.xml", ExecuteANTScriptTest.tracing("backup"));
        InstallerRunner r = ExecuteANTScriptTest.runner(dir, "console", "coldfusion.install.ant.installer_backup_CFIDE_cfdocs");
        // Set after the runner is built and before console(), so the action finds the web root.
        r.run.setVariable("$USER_MAGIC_FOLDER_3_1$", web.getPath());

        r.console();

        String cfide = web.getPath() + "/CFIDE";
        assertEquals(cfide, r.run.getVariable("$CFIDE_FOLDER_BASE$"));
        assertEquals(cfide + "_old1", r.run.getVariable("$CFIDE_FOLDER_RENAME$"));
        // The missing cfdocs folder gives an empty rename and no base variable at all.
        assertEquals("", r.run.getVariable("$CFDOCS_FOLDER_RENAME$"));
        assertNull(r.run.getVariable("$CFDOCS_FOLDER_BASE$"));
        // The names are set before the script's properties are substituted.
        assertEquals("backup dir=" + cfide + "_old1|\n", Files.readString(trace.toPath()));
    }
}
