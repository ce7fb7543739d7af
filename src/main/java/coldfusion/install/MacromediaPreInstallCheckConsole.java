/*
 * Console form of the pre-installation check. It reads pass/fail results that earlier steps left
 * in installer variables, prints one status line with an explanation for each failed check, and
 * logs each of those through logWarning. getStatusString builds the status line and sets the
 * shared flags that decide whether the extra explanation and the closing text are printed. Only a
 * failed services check without $SERVICE_EXIT_OVERRIDE$ set to true clears canContinue. In that
 * case the installation is aborted after the user presses Enter.
 */
package coldfusion.install;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;

public class MacromediaPreInstallCheckConsole extends CustomCodeConsoleAction
{
	String GeneralTitle					= "PreInstall.Title";
	String GeneralPrompt				= "PreInstall.Prompt";

	String sOK							= "PreInstall.OK";
	String sError						= "PreInstall.Error";
	String sWarning						= "PreInstall.Warning";

	String sAdminRights					= "PreInstall.AdminRights";
	String sRootUser					= "PreInstall.RootUser";
	String sMarkedServices				= "PreInstall.MarkedServices";
	String sMDAC						= "PreInstall.MDAC";
	String sCPPRuntime					= "PreInstall.CPPRuntime";
	String sCompatDetection				= "PreInstall.CompatDetection";


	String sAdminRightsInformation		= "PreInstall.AdminRightsInformation";
	String sRootUserInformation			= "PreInstall.RootUserInformation";
	String sMDACInformation				= "PreInstall.MDACInformation";
	String sCPPRuntimeInformation		= "PreInstall.CPPRuntimeInformation";
	String sCompatInformation			= "PreInstall.CompatInformation";
	String sMarkedServicesInformation	= "PreInstall.MarkedServicesInformation";

	String sMoreInformation				= "PreInstall.MoreInformation";
	String sCanContinue					= "PreInstall.CanContinue";

	String sAbortInstallation			= "PreInstall.AbortInstallation";

	/**
	 * Set by getStatusString on any failed status and read at the end to decide whether the
	 * closing text is printed.
	 */
	boolean showMoreInformation = false;
	/**
	 * True right after getStatusString reports a failure, and false right after it reports
	 * success.
	 */
	boolean showSpecificInfo = false;

	CustomError customError = null;

	/**
	 * Returns the status label and the message joined by ": ". For example, getStatusString(sMDAC,
	 * "false", sWarning) yields the PreInstall.Warning text, then ": ", then the PreInstall.MDAC
	 * text. Any statusString other than "true", ignoring case, counts as a failure.
	 */
	protected String getStatusString(String messageKey, String statusString, String messageType)
	{
		String displayString	= ": " + cccp.getValue(messageKey);
		String messageTypeString = "";
		
		if(statusString.equalsIgnoreCase("true"))
		{
			messageTypeString = cccp.getValue(sOK);
			showSpecificInfo = false;
		}
		else
		{
			messageTypeString = cccp.getValue(messageType);
			showMoreInformation = true;
			showSpecificInfo = true;
		}

		return messageTypeString + displayString;
	}

	/**
	 * Uses customError, which executeConsoleAction obtains first. Each call adds the description
	 * with code 98 under a fixed log heading, with text as the remedial text.
	 */
	protected void logWarning(String description, String text)
	{
		customError.appendError(description, 98);
		customError.setLogDescription("Pre-Installation Check");
		customError.setRemedialText(text);
		customError.log();
	}

	public void executeConsoleAction() throws PreviousRequestException
	{
		customError = (CustomError) cccp.getService(CustomError.class);
		
		// toString is called on each result, so every variable here except $SERVICE_EXIT_OVERRIDE$
		// must be set before this action runs.
		String sShowCompat	= cccp.getVariable("$SHOW_COMPAT$").toString();
		String sShowMDAC	= cccp.getVariable("$SHOW_MDAC$").toString();
		String sShowCPP		= cccp.getVariable("$SHOW_CPPRUNTIME$").toString();

		String sOKCompat	= cccp.getVariable("$OK_COMPAT$").toString();
		String sOKMDAC		= cccp.getVariable("$OK_MDAC$").toString();
		String sOKCPP		= cccp.getVariable("$OK_CPPRUNTIME$").toString();
		String sOKAdmin		= cccp.getVariable("$OK_ADMIN$").toString();
		String sOKServices	= cccp.getVariable("$OK_SERVICES$").toString();
		// May be unset, which counts as no override.
		boolean serviceExitOverride = String.valueOf(cccp.getVariable("$SERVICE_EXIT_OVERRIDE$")).equalsIgnoreCase("true");
		// Platform-specific wording, as on the panel.
		String sAdmin		= (File.separatorChar == '\\') ? sAdminRights : sRootUser;
		String sAdminInformation = (File.separatorChar == '\\') ? sAdminRightsInformation : sRootUserInformation;
		
		ConsoleUtils consoleutils = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
		boolean canContinue = true;

		// Reset so flags from an earlier run of this action do not carry over.
		showMoreInformation=false;
		showSpecificInfo = false;
		
		String sPrompt	= "";

		IASys.out.println();

		sPrompt = cccp.getValue(GeneralPrompt);
		consoleutils.wprintln(sPrompt);
		
		IASys.out.println();
		
		// A failed admin check is shown with the error label but leaves canContinue unchanged.
		if(sOKAdmin.equalsIgnoreCase("false"))
		{
			sPrompt = getStatusString(sAdmin, sOKAdmin, sError);
			consoleutils.wprintln(sPrompt);
		}
		// showSpecificInfo was just reset and is set only by the admin call above, so this block
		// runs only after a failed admin check.
		if (showSpecificInfo)
		{
			IASys.out.println();
			consoleutils.wprintln(cccp.getValue(sAdminInformation));
			logWarning(cccp.getValue(sAdmin), cccp.getValue(sAdminInformation));
		}
		
		IASys.out.println();

		// As on the panel, failed services only warn with the override and otherwise stop the
		// installation.
		if (sOKServices.equalsIgnoreCase("false"))
		{
			sPrompt = getStatusString(sMarkedServices, sOKServices, serviceExitOverride ? sWarning : sError);
			consoleutils.wprintln(sPrompt);
			IASys.out.println();
			consoleutils.wprintln(cccp.getValue(sMarkedServicesInformation));
			logWarning(cccp.getValue(sMarkedServices), cccp.getValue(sMarkedServicesInformation));
			IASys.out.println();
			canContinue = serviceExitOverride;
		}
				
		// The compatibility, MDAC and C++ runtime checks are reported only when their SHOW
		// variable is true and their OK variable is false. They are only ever reported as
		// warnings.
		if (sShowCompat.equalsIgnoreCase("true") && sOKCompat.equalsIgnoreCase("false"))
		{
			sPrompt = getStatusString(sCompatDetection, sOKCompat, sWarning);
			consoleutils.wprintln(sPrompt);
			if (showSpecificInfo)
			{				
				IASys.out.println();
				consoleutils.wprintln(cccp.getValue(sCompatInformation));
				logWarning(cccp.getValue(sCompatDetection), cccp.getValue(sCompatInformation));
			}
			IASys.out.println();
		}

		if (sShowMDAC.equalsIgnoreCase("true") && sOKMDAC.equalsIgnoreCase("false"))
		{
			consoleutils.wprintln(getStatusString(sMDAC, sOKMDAC, sWarning));
			IASys.out.println();
			consoleutils.wprintln(cccp.getValue(sMDACInformation));
			logWarning(cccp.getValue(sMDAC), cccp.getValue(sMDACInformation));
			IASys.out.println();
		}

		if (sShowCPP.equalsIgnoreCase("true") && sOKCPP.equalsIgnoreCase("false"))
		{
			consoleutils.wprintln(getStatusString(sCPPRuntime, sOKCPP, sWarning));
			IASys.out.println();
			consoleutils.wprintln(cccp.getValue(sCPPRuntimeInformation));
			logWarning(cccp.getValue(sCPPRuntime), cccp.getValue(sCPPRuntimeInformation));
			IASys.out.println();
		}
		
		if (showMoreInformation)
		{
			consoleutils.wprintln(cccp.getValue(sMoreInformation));
			IASys.out.println();
		}
		// The abort message also waits for Enter, and the installation is aborted only after that.
		if (canContinue)
			consoleutils.enterToContinue(cccp.getValue(sCanContinue));
		else
		{
			consoleutils.enterToContinue(cccp.getValue(sAbortInstallation));
			InstallConsole.cccp.abortInstallation(0);
		}
	}

	public String getTitle()
	{
		return consoleProxy.getValue(GeneralTitle);
	}

}
