package coldfusion.install;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * Console Action that asks the user a simple yes/no question.
 *
 * Properties in the LocaleBundle, with the defaults used when missing:
 *     YesNo.DefaultPrompt=Do you want to continue with installation?
 *     YesNo.DefaultTitle=Yes/No Question
 *     YesNo.Question=Answer
 *     YesNo.YesUpperChar=Y
 *     YesNo.NoUpperChar=N
 *     YesNo.YesLowerChar=y
 *     YesNo.NoLowerChar=n
 *
 * If "yes" is selected, a 1 is placed into $YES_NO_ANSWER$,
 * otherwise 0 is placed there.
 */

public class MacromediaYesNoQuestionConsole extends CustomCodeConsoleAction
{
    /**
     * Action codes: an answer whose action is goBackwards throws PreviousRequestException. By
     * default yes goes forward and no goes back.
     */
    int goForwards = 0;
    int goBackwards = 1;

    // resource names from the properties file
    String YesNoPrompt = "YesNo.DefaultPrompt";
    String YesNoTitle = "YesNo.DefaultTitle";
    String YesNoQuestion = "YesNo.Question";
    String YesUpper = "YesNo.YesUpperChar";
    String YesLower = "YesNo.YesLowerChar";
    String NoUpper = "YesNo.NoUpperChar";
    String NoLower = "YesNo.NoLowerChar";
    String yesU = "Y";
    String yesL = "y";
    String noU = "N";
    String noL = "n";

    String Answer = "";

    int YesAction = goForwards;
    int NoAction = goBackwards;
    String AnswerVariable = "$YES_NO_ANSWER$";

    ConsoleUtils consoleutils = null;

    /**
     * Constructor.
     */
    public MacromediaYesNoQuestionConsole()
    {
    }

    protected String getStringValue(String propName, String defaultVal)
    {
        // A missing or empty bundle value falls back to the default, and either one is passed
        // through substitute.
        String val = InstallConsole.cccp.getValue(propName);
        if ((val == null) || (val.equals("")))
            val = defaultVal;
        return InstallConsole.cccp.substitute(val);
    }

    /**
     * executes the console action.
     *
     * @throws PreviousRequestException When the user asks to go back.
     */
    public void executeConsoleAction() throws PreviousRequestException
    {
        consoleutils = (ConsoleUtils)InstallConsole.cccp.getService(ConsoleUtils.class);
        final String prompt = getStringValue(YesNoPrompt, "Do you want to continue with installation?");

        yesU = getStringValue(YesUpper, "Y");
        yesL = getStringValue(YesLower, "y");
        noU = getStringValue(NoUpper, "N");
        noL = getStringValue(NoLower, "n");

        String question = getStringValue(YesNoQuestion, "Answer");
        question = question + " (" + yesU + "/" + noU + ")";

        consoleutils.wprintln(prompt);
        IASys.out.println();

        Answer = "";
        // Asks again until the reply equals one of the four strings exactly. Any other reply, such
        // as "yes", repeats the question.
        while( !Answer.equals(yesU) && !Answer.equals(yesL) && !Answer.equals(noU) && !Answer.equals(noL) )
        {
            Answer = consoleutils.promptAndGetValue(question);
        }

        // Going back throws before the answer variable is set, so it keeps its earlier value.
        if ((Answer.equals(yesU) || (Answer.equals(yesL))) )
        {
            if (YesAction == goBackwards)
                throw new PreviousRequestException();
        }
        else if (NoAction == goBackwards)
            throw new PreviousRequestException();

        // Stores "1" for yes and "0" for no.
        if ((Answer.equals(yesU) || (Answer.equals(yesL))) )
            InstallConsole.cccp.setVariable(AnswerVariable, "1");
        else
            InstallConsole.cccp.setVariable(AnswerVariable, "0");

        DoAfterVarSetting();
    }

    /**
     * Hook for subclasses that runs only after the answer is stored.
     */
    protected void DoAfterVarSetting()
    {
    }

    /**
     * Title for this console action.
     * @return The title of this panel.
     */
    public String getTitle()
    {
        return getStringValue(YesNoTitle, "Yes/No Question");
    }

    /**
     * Error routine
     *
     * @param errMess Error Message.
     */
    public void error(String errMess)
    {
        CustomError errCustomError = (CustomError)CustomCodeConsoleAction.consoleProxy.getService(CustomError.class);
        errCustomError.appendError(errMess, 96);
        errCustomError.setLogDescription(errMess);
        errCustomError.log();
        InstallConsole.cccp.setVariable("$CF_INSTALL_ERROR$", errMess);
    }

}
