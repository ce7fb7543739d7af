/*
 * Stand-in for the application server that hosts LicenseServiceImpl: a service's unchecked failure.
 * It holds only the members this project calls.
 */
package coldfusion.server;

public class ServiceRuntimeException extends RuntimeException
{
    public ServiceRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
