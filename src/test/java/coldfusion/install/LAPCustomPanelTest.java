/*
 * Runs the licence panel in a live PanelRun. Next follows the Yes/No radio buttons, Cancel or
 * closing the window aborts the run, and a button switches between the localized and English
 * licence. okToContinue and the switch button's events are run on the event thread through edt().
 * Without a second language the switch button is null.
 */
package coldfusion.install;

import static coldfusion.install.PanelRun.click;
import static coldfusion.install.PanelRun.edt;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class LAPCustomPanelTest
{
    @Test
    void acceptContinuesDeclineHolds() throws Exception
    {
        try (PanelRun run = new PanelRun(LAPCustomPanel.class)) {
            LAPCustomPanel p = run.panel(LAPCustomPanel.class);
            assertTrue(p.panel.getText().startsWith("LICENSE AGREEMENT"));
            // With the default locale there is no second language, so no switch button is made.
            assertNull(p.switchButton);
            // Declined at first: Next stays off and the runner cannot move on.
            assertFalse(run.runner.next.isEnabled());
            // okToContinue is asked on the event thread. It refuses while No is selected, so the
            // runner cannot advance.
            assertFalse(edt(p::okToContinue));
            click(p.rbYes);
            assertTrue(run.runner.next.isEnabled());
            click(p.rbNo);
            assertFalse(run.runner.next.isEnabled());
            click(p.rbYes);
            click(run.runner.next);
            assertFalse(run.open());
        }
    }

    @Test
    void cancelOrClosingTheWindowAborts() throws Exception
    {
        // The first pass presses Cancel; the second closes the window.
        for (boolean close : new boolean[] {false, true}) {
            try (PanelRun run = new PanelRun(LAPCustomPanel.class)) {
                run.panel(LAPCustomPanel.class);
                if (close)
                    edt(() -> {
                        Window w = SwingUtilities.getWindowAncestor(run.runner.next);
                        // WINDOW_CLOSING is what the window's close box sends, so the runner's
                        // close handling is exercised without a real mouse.
                        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                        return null;
                    });
                else
                    click(run.runner.cancel);
                assertFalse(run.open());
                // Both ways abort the run, not merely close the window.
                assertTrue(run.runner.run.aborted());
            }
        }
    }

    @Test
    void languageSwitchShowsEnglishText() throws Exception
    {
        // The test bundle CustomCode_xx names its own label and licence folder.
        try (PanelRun run = new PanelRun(LAPCustomPanel.class, "$INSTALLER_LOCALE$=xx")) {
            LAPCustomPanel p = run.panel(LAPCustomPanel.class);
            // The switch is an AWT Button, so the test fires its listeners by dispatching an
            // ActionEvent on the event thread.
            Button b = p.switchButton;
            assertEquals("Licence text of the xx language.\n", p.panel.getText());
            // The label names the language the button switches to, not the one shown.
            assertEquals("English", b.getLabel());
            edt(() -> {
                b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
                return null;
            });
            assertTrue(p.panel.getText().startsWith("LICENSE AGREEMENT"));
            // After switching, the label flips to the xx language's name.
            assertEquals("Xx", b.getLabel());
            edt(() -> {
                b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
                return null;
            });
            assertEquals("Licence text of the xx language.\n", p.panel.getText());
        }
    }
}
