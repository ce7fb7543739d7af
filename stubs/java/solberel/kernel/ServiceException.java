// Stand-in for the server kernel's service exception. It holds only the
// members this project calls.
package solberel.kernel;

public class ServiceException extends Exception
{
    public ServiceException(String message)
    {
        super(message);
    }
}
