/*
 * Console yes/no question in which both answers move forward; the answer given is recorded as
 * "true" or "false" in $PREV_CFMX_DETECTION$.
 */
package coldfusion.install;

import com.zerog.ia.api.priv.InstallConsole;

public class MacromediaCFMXQuestionConsole extends MacromediaYesNoQuestionConsole {

   public MacromediaCFMXQuestionConsole() {

      YesNoPrompt = "ExistingCFMX.Prompt";
      YesNoTitle = "ExistingCFMX.Title";
      YesNoQuestion = "ExistingCFMX.Question";
      YesAction = goForwards;
      NoAction = goForwards;

   }

   protected void DoAfterVarSetting() {

      // Either yes constant counts as yes; any other answer, including an empty one, stores
      // "false".
      if (Answer.equals(yesU) || Answer.equals(yesL)) {
         InstallConsole.cccp.setVariable("$PREV_CFMX_DETECTION$", "true");
      } else {
         InstallConsole.cccp.setVariable("$PREV_CFMX_DETECTION$", "false");

      }
   }

}
