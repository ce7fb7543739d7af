/*
 * Stand-in for the application server that hosts LicenseServiceImpl: its page runtime functions.
 * It holds only the members this project calls.
 */
package coldfusion.runtime;

public class CFPage
{
    /**
     * The server's decrypt function is not rebuilt here, so it always fails.
     */
    public static String Decrypt(String text, String key)
    {
        throw new UnsupportedOperationException("Decrypt is a function of the application server");
    }
}
