// Stand-in for the web-server connector installer (not available): it holds only the members this project calls.
package solberel.connectorinstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The connectors already configured on this machine, read from the file connectors.properties
 * in the working folder; none when it is absent. Entries are numbered from 1:
 * N.webserver (IIS, Apache, iPlanet or NES), N.dir (its config folder), N.type and N.port.
 */
public class PropertyFileEditor
{
    public static final File FILE = new File("connectors.properties");

    private Properties entries = new Properties();
    private int next = 1;

    public PropertyFileEditor() throws IOException
    {
        if (FILE.isFile()) {
            FileInputStream in = new FileInputStream(FILE);
            try {
                entries.load(in);
            }
            finally {
                in.close();
            }
        }
    }

    /** The next connector as {WebServerInfo, type, port}; null after the last one. */
    public Object[] nextFullEntry() throws ConnectorInstallerException
    {
        String webServer = entries.getProperty(next + ".webserver");
        if (webServer == null)
            return null;
        WebServerInfo w = new WebServerInfo();
        w.setWebServer(webServer);
        w.setWebServerDirectory(entries.getProperty(next + ".dir", ""));
        Object[] entry = {w, entries.getProperty(next + ".type", ""), entries.getProperty(next + ".port", "")};
        next++;
        return entry;
    }
}
