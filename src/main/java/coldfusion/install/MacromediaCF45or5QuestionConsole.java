/*
 * Asks a console yes/no question and stores the answer as two 0/1 installer variables that are
 * always set to opposite values.
 */
package coldfusion.install;

import com.zerog.ia.api.priv.InstallConsole;

/**
 * Console yes/no question about an existing ColdFusion 4.5 or 5 installation
 */
public class MacromediaCF45or5QuestionConsole extends MacromediaYesNoQuestionConsole {

    public MacromediaCF45or5QuestionConsole() {
        YesNoPrompt = "ExistingCF45or5.Prompt";
        YesNoTitle = "ExistingCF45or5.Title";
        YesNoQuestion = "ExistingCF45or5.Question";

        // Both answers move the installer forward. Only the stored flags differ.
        YesAction = goForwards;
        NoAction = goForwards;
    }

    protected void DoAfterVarSetting() {
    
        String Bool1 = "$CF5_INSTALLED_PROMPT_BOOLEAN_1$";
        String Bool2 = "$CF5_INSTALLED_PROMPT_BOOLEAN_2$";
        
        // Yes in either case sets BOOLEAN_1 to 1 and BOOLEAN_2 to 0. Any other answer sets the
        // reverse.
        if (Answer.equals(yesU) || Answer.equals(yesL)) {
            InstallConsole.cccp.setVariable(Bool1,  "1");
            InstallConsole.cccp.setVariable(Bool2,  "0");
        } else {
            InstallConsole.cccp.setVariable(Bool1,  "0");
            InstallConsole.cccp.setVariable(Bool2,  "1");
        }               
        
       
    }

}
