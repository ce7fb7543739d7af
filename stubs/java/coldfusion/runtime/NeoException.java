/*
 * Stand-in for the application server that hosts LicenseServiceImpl: the base of its runtime
 * exceptions (unchecked). It holds only the members this project calls.
 */
package coldfusion.runtime;

public class NeoException extends RuntimeException
{
    public NeoException()
    {
    }

    public NeoException(Throwable cause)
    {
        super(cause);
    }
}
