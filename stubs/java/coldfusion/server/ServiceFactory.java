/*
 * Stand-in for the application server that hosts LicenseServiceImpl: the lookup of its services.
 * It holds only the members this project calls.
 */
package coldfusion.server;

public class ServiceFactory
{
    private static SecurityService securityService = new SecurityService();

    public static SecurityService getSecurityService()
    {
        return securityService;
    }
}
