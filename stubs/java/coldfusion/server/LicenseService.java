/*
 * Stand-in for the application server that hosts LicenseServiceImpl: the licence service type.
 * It holds only the members this project calls.
 */
package coldfusion.server;

public interface LicenseService
{
}
