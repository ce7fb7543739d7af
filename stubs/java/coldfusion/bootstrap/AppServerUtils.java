/*
 * Stand-in for the application server that hosts LicenseServiceImpl: its start-up facts.
 * It holds only the members this project calls.
 */
package coldfusion.bootstrap;

public class AppServerUtils
{
    /**
     * The stand-in server runs on its own, not inside another application server.
     */
    public static String getAppServerTypeName()
    {
        return "standalone";
    }
}
