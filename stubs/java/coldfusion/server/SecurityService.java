/*
 * Stand-in for the application server that hosts LicenseServiceImpl: its sign-in service.
 * It holds only the members this project calls.
 */
package coldfusion.server;

public class SecurityService
{
    /**
     * The stand-in server has no sign-in, so the caller is taken as the administrator.
     */
    public void authenticateAdmin()
    {
    }
}
