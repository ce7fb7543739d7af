/*
 * Stand-in for the application server that hosts LicenseServiceImpl: a service's checked failure.
 * It holds only the members this project calls.
 */
package coldfusion.server;

public class ServiceException extends Exception
{
    public ServiceException(Throwable cause)
    {
        super(cause);
    }
}
