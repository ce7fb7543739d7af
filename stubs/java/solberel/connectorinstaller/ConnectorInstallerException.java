// Stand-in for the web-server connector installer (not available): it holds only the members this project calls.
package solberel.connectorinstaller;

/** A web server setting that cannot be used. */
public class ConnectorInstallerException extends Exception
{
    public ConnectorInstallerException(String message)
    {
        super(message);
    }
}
