/*
 * A console confirmation step that runs a new MacromediaCFMXConfirmationCode with the console
 * proxy and ir, so the summary is built the same way as in the graphical installer.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeConsoleAction;

/**
 * Confirmation summary code for console installer
 */
public class MacromediaCFMXConfirmationConsole extends MacromediaConfirmationConsole {

    public MacromediaCFMXConfirmationConsole() {
    }
    
    public void SetupConfirmation() {
        MacromediaCFMXConfirmationCode mcc = new MacromediaCFMXConfirmationCode();
        mcc.initCode(null, CustomCodeConsoleAction.consoleProxy, null, null, ir);
        mcc.SetupConfirmation();
    }
    
}
