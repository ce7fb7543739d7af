/*
 * Reuses the yes/no console question with SystemInit resource keys and stores the answer in
 * $CONFIGURE_SYSTEM_INIT$. Both answers move forward, so it never asks to go back.
 */
package coldfusion.install;

/**
 * Identical to the MacromediaYesNoQuestionConsole with some distinct properties
 * settings.
 */

public class MacromediaSystemInitQuestionConsole extends MacromediaYesNoQuestionConsole
{
    /**
     * Constructor.
     */
    public MacromediaSystemInitQuestionConsole()
    {
        YesNoPrompt    = "SystemInit.Prompt";
        YesNoTitle     = "SystemInit.Title";
        YesNoQuestion  = "SystemInit.Question";
        AnswerVariable = "$CONFIGURE_SYSTEM_INIT$";
        YesAction      = goForwards;
        NoAction       = goForwards;
    }
}
