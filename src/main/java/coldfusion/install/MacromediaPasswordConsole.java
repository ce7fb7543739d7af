/*
 * Asks on the console for a password and its confirmation, repeating both prompts until the two
 * entries are equal, then stores the accepted value in two installer variables. Prompt and error
 * texts come from getStringValue, so each one has a built-in default. The empty hooks
 * beforePassword and afterPassword bracket the prompting for subclasses. A read failure goes
 * through error, which logs and records the message, and then the installation is aborted.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.IOException;

public class MacromediaPasswordConsole extends CustomCodeConsoleAction
{
	String GeneralPrompt		= "GeneralPassword.Prompt";
	String GeneralTitle			= "GeneralPassword.Title";
	String PasswordLabelPrompt	= "GeneralPassword.PasswordLabelPrompt";
	String PasswordLabelConfirm	= "GeneralPassword.PasswordLabelConfirm";
	String PasswordErrorMessage	= "GeneralPassword.ErrorMessage";
	String PasswordResultVariable = "GENERAL_PASSWORD";
	ConsoleUtils consoleutils = null;

	/**
	 * A null or empty lookup is replaced by defaultValue before substitution, so substitution
	 * applies to the defaults as well; for example, an unset GeneralPassword.Title gives
	 * substitute("Password").
	 */
	protected String getStringValue(String key, String defaultValue)
	{
		String retval = cccp.getValue(key);
		if(retval == null || retval.equals(""))
		{
			retval = defaultValue;
		}

		return cccp.substitute(retval);
	}

	/**
	 * Console counterpart of MacromediaPasswordInput: asks for the password
	 * and its confirmation until both match.
	 */
	public void executeConsoleAction() throws PreviousRequestException
	{
		consoleutils = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
		String GeneralPromptString = getStringValue(GeneralPrompt, "Enter and confirm the password to continue.");
		String PasswordLabelPromptString = getStringValue(PasswordLabelPrompt, "Password: ");
		String PasswordLabelConfirmString = getStringValue(PasswordLabelConfirm, "Confirm Password: ");
		String PasswordErrorMessageString = getStringValue(PasswordErrorMessage, "The password and confirmation did not match.  Please re-enter your password.");
			
		// Seeded with different values so the loop is entered at least once.
		String sResult = "a";
		String sConfirm = "b";
		
		PasswordField pf = new PasswordField();
		
		// Enter description
		consoleutils.wprintln(GeneralPromptString);
		IASys.out.println();
		
		beforePassword();
		while(!sResult.equals(sConfirm))
		{
			// Enter password 
			try
			{
				// A failed read is logged and stops the installation: no password can be taken.
				sResult = pf.getPassword(PasswordLabelPromptString, consoleutils);
			}
			catch (IOException e)
			{
				error(e.getMessage());
				cccp.abortInstallation(0);
				return;
			}
			
			// Repeat password
			try
			{
				sConfirm = pf.getPassword(PasswordLabelConfirmString, consoleutils);
			}
			catch (IOException e)
			{
				error(e.getMessage());
				cccp.abortInstallation(0);
				return;
			}
			
			// On a mismatch both entries are asked for again; any pair of equal entries, empty
			// ones included, ends the loop.
			if(!sResult.equals(sConfirm))			
			{
				// Sorry. Try again.
				IASys.out.println();	
				consoleutils.wprintln(PasswordErrorMessageString);
				IASys.out.println();
			}
		}
		afterPassword();
		// Set the variable for later use in installation
		cccp.setVariable("$"+ PasswordResultVariable +"$", sResult);
		cccp.setVariable("$"+ PasswordResultVariable +"_1$", sResult);
	}

	/**
	 * Empty here; an override runs once, after the description is printed and before the first
	 * prompt. afterPassword runs only once the entries match, so it is skipped when a read fails.
	 */
	public void beforePassword() throws PreviousRequestException
	{
	}

	public void afterPassword() throws PreviousRequestException
	{
	}

	public String getTitle()
	{
		return getStringValue(GeneralTitle, "Password");
	}

	/**
	 * Adds sMsg to the installer error log with code 96, logs it, and stores it in
	 * $CF_INSTALL_ERROR$; aborting is left to the caller.
	 */
	public void error(String sMsg) 
	{
		CustomError customError = (CustomError)consoleProxy.getService(CustomError.class);
		customError.appendError(sMsg, 96);
		customError.setLogDescription(sMsg);
		customError.log();	

		cccp.setVariable("$CF_INSTALL_ERROR$", sMsg);
	}
}
