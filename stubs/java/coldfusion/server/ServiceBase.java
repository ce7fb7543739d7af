/*
 * Stand-in for the application server that hosts LicenseServiceImpl: the base of its services.
 * It holds only the members this project calls.
 */
package coldfusion.server;

public class ServiceBase
{
}
