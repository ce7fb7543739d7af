/*
 * Stand-in for the application server that hosts LicenseServiceImpl: its named logs, handed on
 * to reload4j. It holds only the members this project calls.
 */
package coldfusion.log;

public class CFLogs
{
    public static final org.apache.log4j.Logger SERVER_LOG = org.apache.log4j.Logger.getLogger("server");
}
