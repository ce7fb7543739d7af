/*
 * Console form of the installation confirmation. Each run resolves the title and prompt strings,
 * prints the confirmation lines through MacromediaConfirmationCode using the console proxy and no
 * document, then prints a blank line and waits for Enter. Services are fetched from the proxy on
 * the first run only.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.PreviousRequestException;

public class MacromediaConfirmationConsole extends CustomCodeConsoleAction {

   protected ConsoleUtils consoleutils = null;
   protected InstallerResources ir = null;

   String sTitle = "Confirmation.Title";
   String sPrompt = "Confirmation.Prompt";
   String sTitleString = "";

   boolean doneInit = false;

   public String getStringValue(String variablevalue, String defaultValue) {
      String varname = consoleProxy.getValue(variablevalue);
      String varstring = null;
      if ((varname != null) && (!varname.equals("")))
         varstring = varname;
      else
         varstring = defaultValue;

      // Values may contain installer variables, so whichever of the value or the default is chosen
      // is substituted before it is returned.
      return (consoleProxy.substitute(varstring));
   }

   public void executeConsoleAction()    throws PreviousRequestException {
      if (!doneInit) {
         doneInit = true;
         ir = (InstallerResources)consoleProxy.getService(InstallerResources.class);
         consoleutils = (ConsoleUtils)consoleProxy.getService(ConsoleUtils.class);
      }

      sTitleString = getStringValue(sTitle, "Macromedia Custom Panel");
      String label = getStringValue(sPrompt, "Please review the following before continuing:");

      SetupConfirmation();
      IASys.out.println();
      consoleutils.enterToContinue();
   }

   public void SetupConfirmation() {

      MacromediaConfirmationCode mcc = new MacromediaConfirmationCode();

      // Passing no panel proxy and no document sends every line to the console through
      // ConsoleUtils.
      mcc.initCode( null, consoleProxy, null, null, ir );
      mcc.SetupConfirmation();

   }

   public String getTitle() {
      String title = getStringValue(sTitleString, "Installation Confirmation");
      return title;
   }
   
}
