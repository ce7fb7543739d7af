package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class LAPCustomConsoleTest
{
    static final String STEPS = "LAPCustomConsole,ModifyFeatureSet";

    @Test
    void acceptContinuesDeclineAborts() throws Exception
    {
        ConsoleRun yes = new ConsoleRun("maybe\ny\n", STEPS, "$MODIFY_FEATURE_SET$=Core").console();
        assertTrue(yes.out.contains("LICENSE AGREEMENT"));
        // Both language labels read English: no language answer is offered; another answer asks again.
        assertEquals(2, yes.count(" (Y/N) "));
        assertFalse(yes.runner.run.aborted());
        assertEquals("Core", yes.vars("$CHOSEN_INSTALL_BUNDLES$").get(0));

        ConsoleRun no = new ConsoleRun("N\n", STEPS, "$MODIFY_FEATURE_SET$=Core").console();
        assertTrue(no.runner.run.aborted());
        assertEquals(Arrays.asList((String) null), no.vars("$CHOSEN_INSTALL_BUNDLES$"));
    }

    @Test
    void languageSwitchShowsEnglishText() throws Exception
    {
        // The test bundle CustomCode_xx names its own label and licence folder.
        ConsoleRun r = new ConsoleRun("E\nE\nL\nY\n", "LAPCustomConsole", "$INSTALLER_LOCALE$=xx").console();
        String xx = "Licence text of the xx language.";
        int english = r.out.indexOf("LICENSE AGREEMENT");
        assertTrue(r.out.indexOf(xx) < english && english < r.out.lastIndexOf(xx));
        assertEquals(2, r.count(xx));
        // While the English text shows, E is no answer: only L switches back.
        assertEquals(2, r.count("(Y/N/E [English] ) "));
        assertEquals(2, r.count("(Y/N/L [Xx] ) "));
        assertFalse(r.runner.run.aborted());
    }
}
