/*
 * Stand-in for the application server's start, as far as it concerns the licence: it creates
 * LicenseServiceImpl on a licence file, loads it and prints its state.
 * Usage: ServerMain <licence file> [<licence key>]
 */
package coldfusion.server;

import java.io.File;

import coldfusion.license.LicenseServiceImpl;

import solberel.util.RB;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ServerMain
{
    public static void main(String[] args) throws Exception
    {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);

        LicenseServiceImpl service = new LicenseServiceImpl(new File(args[0]));
        service.load();
        print(service);
        if (args.length > 1)
        {
            service.setLicenseKey(args[1]);
            print(service);
        }
    }

    private static void print(LicenseServiceImpl service)
    {
        System.out.println("edition: " + service.getEdition());
        // Only an evaluation runs under the evaluation edition name or expires.
        boolean eval = service.isExpired()
            || service.getEdition().equals(RB.getString(LicenseServiceImpl.class, "License.Edition-eval"));
        System.out.println("evaluation: " + eval + ", extension " + service.isExt() + ", expired " + service.isExpired());
        System.out.println("eval days: " + service.getEvalDays() + ", left " + service.getEvalDaysLeft());
        System.out.println("expires: " + service.getExpirationDate());
        System.out.println("JSP " + service.allowJSP() + ", CFImport " + service.allowCFImport()
            + ", sandbox " + service.allowSandboxSecurity() + ", adv. management " + service.allowAdvMgmt()
            + ", Oracle OEM " + service.allowOracleOEM() + ", FastMail " + service.allowFastMail());
        System.out.println("CPUs " + service.getCPUNumber() + ", single IP " + service.isSingleIP()
            + ", Verity limit " + service.getVerityLimit());
    }
}
