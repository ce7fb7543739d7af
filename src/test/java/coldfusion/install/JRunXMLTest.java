/*
 * Feeds JRunXML.main a small jrun.xml and checks its rewrite in place. The helpers build elements
 * with no whitespace, so each contains() check needs that exact serialized form, attribute order
 * included. The document's DOCTYPE points at a host under .invalid, a reserved name that never
 * resolves. The parse must therefore finish offline and keep the DOCTYPE.
 */
package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JRunXMLTest
{
    @TempDir
    File tmp;

    /**
     * Builds one service element around already-built attribute elements.
     */
    private static String service(String name, String attributes)
    {
        return "<service name=\"" + name + "\">" + attributes + "</service>";
    }

    private static String attribute(String name, String value)
    {
        return "<attribute name=\"" + name + "\">" + value + "</attribute>";
    }

    @Test
    void adjustsAJRunXmlWithADoctypeOffline() throws Exception
    {
        // the DTD's host does not exist, so the parse must not reach the network
        File file = new File(tmp, "jrun.xml");
        // WebService starts with min 60 above active 50, ProxyService with max 10, and
        // DeployerService lists two ears under differently cased {jrun.home} prefixes.
        Files.writeString(file.toPath(), "<!DOCTYPE jrun PUBLIC \"-//T//DTD Server//EN\" \"http://dtd.example.invalid/s.dtd\">"
            + "<jrun>"
            + service("WebService", attribute("activeHandlerThreads", "50") + attribute("minHandlerThreads", "60"))
            + service("ProxyService", attribute("maxHandlerThreads", "10"))
            + service("NeoService", attribute("executiveClass", "old.Exec"))
            + service("DeployerService", attribute("file", "{JRUN.home}/servers/default/flashgateway.ear")
                + attribute("file", "{jrun.home}/other.ear"))
            + "</jrun>");
        JRunXML.main(new String[] { file.getPath() });

        String out = Files.readString(file.toPath());
        assertTrue(out.contains("\"-//T//DTD Server//EN\" \"http://dtd.example.invalid/s.dtd\""), out);
        // The minimum is lowered to the active count, 60 → 50, and a maximum of 1000 is appended.
        assertTrue(out.contains(service("WebService", attribute("activeHandlerThreads", "50")
            + attribute("minHandlerThreads", "50") + attribute("maxHandlerThreads", "1000"))), out);
        // ProxyService max 10 becomes 25, then active 25, min 1 and mapCheck 0 are appended in
        // that order.
        assertTrue(out.contains(service("ProxyService", attribute("maxHandlerThreads", "25")
            + attribute("activeHandlerThreads", "25") + attribute("minHandlerThreads", "1")
            + attribute("mapCheck", "0"))), out);
        assertTrue(out.contains(attribute("executiveClass", "coldfusion.sql.PoolManSqlExecutive")), out);
        // The flashgateway entry is dropped even under "{JRUN.home}", and only the other ear
        // remains.
        assertTrue(out.contains(service("DeployerService", attribute("file", "{jrun.home}/other.ear"))), out);
    }
}
