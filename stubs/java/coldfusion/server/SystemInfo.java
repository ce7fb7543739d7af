/*
 * Stand-in for the application server that hosts LicenseServiceImpl: facts about the machine.
 * It holds only the members this project calls.
 */
package coldfusion.server;

public class SystemInfo
{
    public static boolean isWindows()
    {
        return System.getProperty("os.name").startsWith("Windows");
    }
}
