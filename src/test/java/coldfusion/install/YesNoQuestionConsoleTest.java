package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** MacromediaYesNoQuestionConsole and its four subclasses, one after another as a step list. */
class YesNoQuestionConsoleTest
{
    @Test
    void answersSetVariablesAndGoBackOrForward() throws Exception
    {
        String answers = "yes\ny\n" // system init: only the four answer letters count
            + "n\n" // yes/no: No goes back to system init
            + "n\ny\n" // system init again, then yes/no forward
            + "Y\n" // JRun: Yes goes back to yes/no
            + "y\nN\n" // yes/no, then JRun forward
            + "Y\n" // CFMX: both answers forward
            + "n\n"; // CF 4.5 or 5: both answers forward
        ConsoleRun r = new ConsoleRun(answers, "MacromediaSystemInitQuestionConsole,MacromediaYesNoQuestionConsole,"
            + "MacromediaJRunQuestionConsole,MacromediaCFMXQuestionConsole,MacromediaCF45or5QuestionConsole").console();
        assertEquals(Arrays.asList("0", "0", "true", "0", "1"), r.vars("$CONFIGURE_SYSTEM_INIT$", "$YES_NO_ANSWER$",
            "$PREV_CFMX_DETECTION$", "$CF5_INSTALLED_PROMPT_BOOLEAN_1$", "$CF5_INSTALLED_PROMPT_BOOLEAN_2$"));
        // Nine steps shown (two went back), ten answers read.
        assertEquals(9, r.count("=== "));
        assertEquals(10, r.count("(Y/N): "));
        // Each subclass asks its own question; only the plain one (three times) the default.
        assertEquals(3, r.count("Do you want to continue with installation?"));
        for (String q : new String[] {"SystemInit", "ExistingJRun", "ExistingCFMX", "ExistingCF45or5"})
            assertTrue(r.out.contains("=== " + r.text(q + ".Title", "?") + " ===") && r.shows(q + ".Prompt", "?"), q);
    }
}
