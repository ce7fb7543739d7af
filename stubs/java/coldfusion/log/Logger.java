/*
 * Stand-in for the application server that hosts LicenseServiceImpl: its logger lookup, handed on
 * to reload4j. It holds only the members this project calls.
 */
package coldfusion.log;

public class Logger
{
    public static org.apache.log4j.Logger getLogger(String name)
    {
        return org.apache.log4j.Logger.getLogger(name);
    }
}
