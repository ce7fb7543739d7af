// Stand-in for the web-server connector installer (not available): it holds only the members this project calls.
package solberel.connectorinstaller;

/** The IIS web sites of this machine. */
public class IISWebSites
{
    /** There is no IIS here, so it is never IIS 6. */
    public static boolean isIIS6()
    {
        return false;
    }
}
