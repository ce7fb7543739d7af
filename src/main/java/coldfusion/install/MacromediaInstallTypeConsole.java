/*
 * Console version of the install-type choice. It reads the server-installer, updater-type and
 * earlier-detection variables, lists only the options they allow, and asks the user to pick one.
 * Hidden options shorten the list, so the chosen position is shifted back to a fixed order before
 * it becomes the $INSTALLER_TYPE$ code that the panel class also writes. The console utilities
 * service is fetched on the first run and reused after that.
 */
package coldfusion.install;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.Vector;

public class MacromediaInstallTypeConsole extends CustomCodeConsoleAction
{
    protected ConsoleUtils consoleutils=null;

    /**
     * Resource keys resolved through getValue, each given an English default where it is used.
     */
    String sPrompt                 = "InstallType.Prompt";
    String sTitle                 = "InstallType.Title";
    String sAppServerChoice     = "InstallType.AppServerChoice";
    String sEarFileChoice     = "InstallType.EarFileChoice";
    String sWarFileChoice   = "InstallType.WarFileChoice";
      String sJRunChoice        = "InstallType.JRunChoice";
    String sChoice            = "InstallType.InstallChoice";

    boolean doneInit = false;
      
    public MacromediaInstallTypeConsole()
    {
        super();
    }

    /*
     * Some very useful convenience functions
     */
    public String getValue(String var_name, String _default)
    {
        // Looks up the resource key, uses the default when the lookup is null or empty, and then
        // runs the result through substitute.
        String ret_val = consoleProxy.getValue(var_name);
        if ((ret_val == null) || (ret_val.equals("")))
        {
            ret_val = _default;
        }
        return consoleProxy.substitute(ret_val);
    }

    public void executeConsoleAction() throws PreviousRequestException
    {
        if(!doneInit)
        {
            doneInit = true;
            consoleutils = (ConsoleUtils) consoleProxy.getService(com.zerog.ia.api.pub.ConsoleUtils.class);
        }

        String sIsServerEnabled     = (String) consoleProxy.getVariable("$IS_SERVER_INSTALLER_ENABLED$");

        String sUpdaterType = (String) consoleProxy.getVariable("$UPDATER_TYPE$");

        // Detection results are strings, and anything other than a case-insensitive "true" counts
        // as not installed.
        boolean CFMXInstalled = ((String) consoleProxy.getVariable("$PREV_CFMX_DETECTION$")).equalsIgnoreCase("true");
        boolean JRunInstalled = ((String) consoleProxy.getVariable("$PREV_JRUN4_DETECTION$")).equalsIgnoreCase("true");

        String prompt = getValue(sPrompt, "What kind of installation do you want?");


        Vector choices = new Vector(0);

        // As on the panel, the server is offered only with the server installer enabled.
        if((sIsServerEnabled.equalsIgnoreCase("true")) && (((sUpdaterType.equalsIgnoreCase("0")) && (!CFMXInstalled)) || ((sUpdaterType.equalsIgnoreCase("1")) && (CFMXInstalled))))
            choices.add(getValue(sAppServerChoice, "ColdFusion Standalone Server"));



        // JRun is offered only for a fresh install (updater type "0") with the server installer
        // enabled and no JRun 4 detected.
        if((sIsServerEnabled.equalsIgnoreCase("true")) && (sUpdaterType.equalsIgnoreCase("0")) && (!JRunInstalled))
        {
            choices.add(getValue(sJRunChoice, "JRun with CFMX Deployed"));
        }

        // EAR and WAR are always listed, so the list never has fewer than two entries.
        choices.add(getValue(sEarFileChoice, "EAR Deployment"));
        choices.add(getValue(sWarFileChoice, "WAR Deployment"));


        consoleutils.wprintlnWithBreaks(prompt);
        IASys.out.println();
        int selClassIndex = consoleutils.createChoiceListAndGetValue( getValue(sChoice,"Install Choice"), choices, 0);



        // Maps the list position back to the fixed order 0 server, 1 JRun, 2 EAR, 3 WAR: with the
        // server hidden every position moves up one, and with JRun hidden any position past the
        // server moves up one more. For example, with both hidden the list is EAR, WAR, so picking
        // WAR gives 1, then 2, then 3.
        if ((!sIsServerEnabled.equalsIgnoreCase("true")) || (((CFMXInstalled) && (sUpdaterType.equalsIgnoreCase("0")))) || ((!CFMXInstalled) && (sUpdaterType.equalsIgnoreCase("1"))))
            selClassIndex++;
        if( (!sIsServerEnabled.equalsIgnoreCase("true") || sUpdaterType.equalsIgnoreCase("1") || JRunInstalled) && (selClassIndex>0))
                selClassIndex++;
        // These codes match the panel: server "0", EAR "1", WAR "2", JRun "3".
        if (selClassIndex == 0)
          {
            InstallConsole.cccp.setVariable("$INSTALLER_TYPE$", "0");
        } else if (selClassIndex == 1) {
                InstallConsole.cccp.setVariable("$INSTALLER_TYPE$", "3");
        } else if (selClassIndex == 2) {
            InstallConsole.cccp.setVariable("$INSTALLER_TYPE$", "1");
        } else {
            InstallConsole.cccp.setVariable("$INSTALLER_TYPE$", "2");
        }
    }

    /**
     * @return the title which identifies this custom code object
     */
    public String getTitle()
    {
        return getValue(sTitle, "Installation Type");
    }

}
