/*
 * Runs the install complete screen in console mode. The constructor runs
 * MacromediaInstallCompleteCode with only the console proxy, so the keys are chosen when the
 * object is constructed. executeConsoleAction prints the resolved prompt and waits for Enter, and
 * getTitle resolves the title key the same way.
 */
package coldfusion.install;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * Console mode part of the final install complete panel.
 *
 */

public class MacromediaInstallCompleteConsole extends CustomCodeConsoleAction
{

    MacromediaInstallCompleteCode icCode = null;

	String sInstallExit = "InstallComplete.EnterToExit";


	public MacromediaInstallCompleteConsole() {
		super();
		icCode = new MacromediaInstallCompleteCode();
		// A null panel proxy makes the helper send all variable access to the console proxy.
		icCode.init(null,InstallConsole.cccp);
	}

	public void executeConsoleAction() throws PreviousRequestException
	{
		ConsoleUtils cu = (ConsoleUtils) InstallConsole.cccp.getService(com.zerog.ia.api.pub.ConsoleUtils.class);
		// GeneralPrompt holds a key: getValue fetches its localized text and substitute expands
		// the variables in that text.
		cu.wprintln(InstallConsole.cccp.substitute(InstallConsole.cccp.getValue(icCode.GeneralPrompt)));
		IASys.out.println();


		cu.enterToContinue(InstallConsole.cccp.substitute(InstallConsole.cccp.getValue(sInstallExit)));

	}
	
	public String getTitle()
	{
		return InstallConsole.cccp.substitute(InstallConsole.cccp.getValue(icCode.GeneralTitle));
	}




    
}
