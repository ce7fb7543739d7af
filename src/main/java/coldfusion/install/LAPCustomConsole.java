/*
 * Shows a license agreement on the text console and loops until the user accepts it, declines it,
 * or switches between the locale text and the English text. All labels and answer words come from
 * consoleProxy, and the agreement text comes from lap. Declining aborts the installation.
 * Accepting returns from executeConsoleAction so the installer moves on.
 */
package coldfusion.install;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

public class LAPCustomConsole extends CustomCodeConsoleAction
{

    public LAPCustomConsole()
    {
        lap = null;
        lap = new LAPCustomCode();
    }

    public void executeConsoleAction()
        throws PreviousRequestException
    {
        // lap must be initialised before either text getter is called. The first argument is the
        // panel proxy, which has no value in console mode.
        lap.init(null, consoleProxy);
        ConsoleUtils consoleUtils = (ConsoleUtils)InstallConsole.cccp.getService(ConsoleUtils.class);
        String eulaText = lap.GetLocaleText();
        String consolePrompt = consoleProxy.getValue("LAPCustomCode.ConsolePrompt");
        String prompt = consoleProxy.getValue("LAPCustomCode.prompt");
        prompt = consoleProxy.substitute(prompt);
        String answerYes = consoleProxy.getValue("LAPCustomCode.AnswerYes");
        String answerNo = consoleProxy.getValue("LAPCustomCode.AnswerNo");
        String answerEnglish = consoleProxy.getValue("LAPCustomCode.AnswerEnglish");
        String answerLocale = consoleProxy.getValue("LAPCustomCode.AnswerLocale");
        String english = consoleProxy.getValue("LAPCustomCode.English");
        String locale = consoleProxy.getValue("LAPCustomCode.Locale");
        // Any value other than answerYes lets the outer loop run at least once. The inner loop
        // resets it before reading input.
        String answer = "n";
        StringBuffer promptBuffer = null;
        // True while the locale text is shown. It decides which switch word is offered and
        // accepted.
        boolean showingLocale = true;
        do
        {
            if(answer.equalsIgnoreCase(answerYes))
                return;
            consoleUtils.wprintln(prompt);
            IASys.out.println();
            consoleUtils.wprintlnWithBreaks(eulaText);
            IASys.out.println();
            promptBuffer = new StringBuffer();
            promptBuffer.append(consolePrompt);
            promptBuffer.append("\n (");
            promptBuffer.append(answerYes);
            promptBuffer.append("/");
            promptBuffer.append(answerNo);
            // The language switch is offered only when the English and locale labels differ. The
            // bracketed label names the language that the switch would show next.
            if(!english.equals(locale))
            {
                if(showingLocale)
                    promptBuffer.append("/" + answerEnglish + " [" + english + "] ");
                else
                    promptBuffer.append("/" + answerLocale + " [" + locale + "] ");
            }
            promptBuffer.append(") ");
            answer = "";
            // Prompts again until the input matches, ignoring case, the yes word, the no word, or
            // the switch word that is valid for the text now shown. Any other input, including an
            // empty line, is read again.
            do
            {
                if(answer.equalsIgnoreCase(answerYes))
                    break;
                if(answer.equalsIgnoreCase(answerNo))
                    break;
                if(showingLocale && answer.equalsIgnoreCase(answerEnglish) || !showingLocale && answer.equalsIgnoreCase(answerLocale))
                    break;
                answer = consoleUtils.promptAndGetValue(promptBuffer.toString(), true);
            } while(true);
            // Setting answer to answerYes before aborting makes the outer loop return on its next
            // pass if abortInstallation comes back.
            if(answer.equalsIgnoreCase(answerNo))
            {
                IASys.out.println();
                answer = answerYes;
                consoleProxy.abortInstallation(0);
            } else
            if(showingLocale && answer.equalsIgnoreCase(answerEnglish))
            {
                // Switching only swaps the text. The next pass of the outer loop prints the prompt
                // and the new text again, and offers the opposite switch word.
                showingLocale = false;
                eulaText = lap.GetEnglishText();
            } else
            if(!showingLocale && answer.equalsIgnoreCase(answerLocale))
            {
                showingLocale = true;
                eulaText = lap.GetLocaleText();
            }
        } while(true);
    }

    public String getTitle()
    {
        return consoleProxy.getValue("LAPCustomCode.title");
    }

    public void setVariable(String name, String value)
    {
        consoleProxy.setVariable(name, value);
    }

    /**
     * Appends the message to the installer's error service, logs it, and also stores it in
     * $CF_INSTALL_ERROR$.
     */
    public void error(String message)
    {
        CustomError customerror = (CustomError)consoleProxy.getService(CustomError.class);
        customerror.appendError(message, 96);
        customerror.setLogDescription(message);
        customerror.log();
        setVariable("$CF_INSTALL_ERROR$", message);
    }

    LAPCustomCode lap;
}
