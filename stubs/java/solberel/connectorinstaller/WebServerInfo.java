// Stand-in for the web-server connector installer (not available): it holds only the members this project calls.
package solberel.connectorinstaller;

import java.io.File;
import java.util.Vector;

/**
 * One web server to connect: its type ("IIS", "Apache", "iPlanet" or "NES"), its config folder
 * ("0" for all IIS sites), Apache's bin and script paths and the extension mappings.
 */
public class WebServerInfo
{
    /** The types and, at the same index, the names a list shows for them. */
    private static final String[] TYPES = {"IIS", "Apache", "iPlanet", "NES"};
    private static final String[] NAMES = {"Internet Information Server (IIS)", "Apache", "iPlanet", "NES"};

    private String webServer = "";
    private String webServerDir = "";
    private String apacheBinPath = "";
    private String apacheScriptPath = "";
    private Vector mappings = new Vector();

    /** The type for a name shown in a list, or the name itself when it is no shown name. */
    public String getSelectedWebServer(String name)
    {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(name))
                return TYPES[i];
        return name;
    }

    public void setWebServer(String type)
    {
        webServer = type;
    }

    public String getWebServer()
    {
        return webServer;
    }

    /** The name shown for this server's type. */
    public String getWebServerDisplay()
    {
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i].equals(webServer))
                return NAMES[i];
        return webServer;
    }

    /** Refuses a folder that does not exist; "0" stands for all sites of an IIS server. */
    public void setWebServerDirectory(String dir) throws ConnectorInstallerException
    {
        if (!(webServer.equals("IIS") && dir.equals("0")) && !new File(dir).isDirectory())
            throw new ConnectorInstallerException("The folder does not exist: " + dir);
        webServerDir = dir;
    }

    public String getWebServerDir()
    {
        return webServerDir;
    }

    /** The folder as shown to the user; all IIS sites show as "All". */
    public String formatWebServerDir()
    {
        if (webServer.equals("IIS") && webServerDir.equals("0"))
            return "All";
        return webServerDir;
    }

    public void setApacheBinPath(String path)
    {
        apacheBinPath = path;
    }

    public String getApacheBinPath()
    {
        return apacheBinPath;
    }

    public void setApacheScriptPath(String path)
    {
        apacheScriptPath = path;
    }

    public String getApacheScriptPath()
    {
        return apacheScriptPath;
    }

    /** The extension mappings (Strings such as ".cfm"); the Vector itself, so it can be filled. */
    public Vector getAllMappingsVector()
    {
        return mappings;
    }
}
