/*
 * Drives MacromediaDoWSConfig.install through a host proxy whose resources folder holds a small
 * Ant properties file and build file, with two web servers queued. The build fails when the ws
 * argument is nes. Otherwise it appends the current connector number and the full argument line to
 * out.txt. The test checks that the failing first server is only logged, that the second still
 * runs with its lower-cased type and its mappings, and which counter variables the run leaves set.
 */
package coldfusion.install.ant;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.api.pub.HostProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import solberel.connectorinstaller.WebServerInfo;

class MacromediaDoWSConfigTest
{
    @TempDir
    File dir;

    WebServerInfo server(String type) throws Exception
    {
        WebServerInfo w = new WebServerInfo();
        w.setWebServer(type);
        w.setWebServerDirectory(dir.getPath());
        return w;
    }

    @Test
    void runsTheScriptPerServerAndGoesOnAfterAFailedOne() throws Exception
    {
        File scripts = new File(dir, "installers/AntInstalltimeScripts");
        scripts.mkdirs();
        File out = new File(dir, "out.txt");
        StringBuilder args = new StringBuilder("args=");
        // Writes placeholders ARGLINE00 through ARGLINE12, each followed by a space, for the
        // installer to fill before the build reads args.
        for (int i = 0; i < 13; i++)
            args.append(String.format("$WSCONFIG_ARGLINE%02d$ ", i));
        // ARGLINE03 is also exposed alone as ws for the fail condition, and the output path gets
        // forward slashes because a backslash is an escape in a properties value.
        Files.writeString(new File(scripts, "wsconfig-install.properties").toPath(), args
            + "\nws=$WSCONFIG_ARGLINE03$\ncurrent=$WSCONFIG_CONNECTOR_CURRENT$\nout=" + out.getPath().replace('\\', '/') + "\n");
        // The fail condition stops the build only for the server whose ws argument is nes; echo
        // appends, so each server that passes adds its own line.
        Files.writeString(new File(scripts, "installer-prepare-cfmx-unix-connectors.xml").toPath(),
            "<project default='run'><target name='run'>"
            + "<fail message='no connector'><condition><equals arg1='${ws}' arg2='nes'/></condition></fail>"
            + "<echo file='${out}' append='true' message='${current}: ${args}'/></target></project>");
        Properties settings = new Properties();
        settings.setProperty("resources", dir.getPath());
        HostProxy run = new HostProxy(settings);
        run.setVariable("$INSTALLER_TYPE$", "0");
        run.setVariable("$USER_MAGIC_FOLDER_3_1$", "");
        WebServerInfo apache = server("Apache");
        apache.setApacheBinPath("/bin/httpd");
        apache.getAllMappingsVector().addAll(Arrays.asList(".cfm", ".cfc"));
        // NES comes first, so its failure must not keep the Apache entry after it from running.
        run.setVariable("$WEB_SERVER_LIST$", new ArrayList(Arrays.asList(server("NES"), apache)));

        new MacromediaDoWSConfig().install(new InstallerProxy(run));

        // takeErrorLogged reports that the first server's build failure was logged.
        assertTrue(run.takeErrorLogged());
        // Only one line is present: the failed server wrote nothing, and the second server's line
        // starts with its connector number 1.
        assertEquals("1: -server default -ws apache -dir " + dir.getPath() + " -bin /bin/httpd -map .cfm,.cfc -coldfusion -v",
            Files.readString(out.toPath()).trim());
        // Both counters read 1 after two servers were queued and one of them failed.
        assertEquals("1", run.getVariable("$WSCONFIG_CONNECTOR_TOTAL$"));
        assertEquals("1", run.getVariable("$WSCONFIG_CONNECTOR_CURRENT$"));
        assertEquals("true", run.getVariable("$DID_CONNECTORS$"));
    }
}
