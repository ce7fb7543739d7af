/*
 * Fills three installer variables from the install mode and the platform's file separator:
 * INSTALL_INFORMATION, DEFAULT_INSTALL_FOLDER and DEFAULT_INSTALL_FOLDER_NAME. Uninstall does
 * nothing.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class GetInstallInformationStringAction extends CustomCodeAction
{
	/**
	 * These are keys for getValue lookups, not $-delimited variables for substitute.
	 */
	private String StandaloneDir = "InstallDir.Standalone";
	private String JRunDir = "InstallDir.JRun";
	private String J2EEDir = "InstallDir.J2EE";
	public GetInstallInformationStringAction()
	{
	}

	public void install(InstallerProxy context)
	{
 		// A DO_INSTALL_JRUN of "false" takes precedence over INSTALLER_TYPE. Otherwise type "3"
 		// picks the JRun directory, and every other type, including "0", picks the standalone one.
 		// Comparisons ignore case.
 		if(context.substitute("$DO_INSTALL_JRUN$").equalsIgnoreCase("false"))
 			context.setVariable("$INSTALL_INFORMATION$", context.getValue(J2EEDir));
 		else if(context.substitute("$INSTALLER_TYPE$").equalsIgnoreCase("3"))
  			context.setVariable("$INSTALL_INFORMATION$", context.getValue(JRunDir));
 		else
				context.setVariable("$INSTALL_INFORMATION$", context.getValue(StandaloneDir));

		// A '/' separator selects /opt; any other separator takes the expanded SYSTEM_DRIVE value.
		if (File.separatorChar == '/')
			context.setVariable("$DEFAULT_INSTALL_FOLDER$", "/opt");
		else
			context.setVariable("$DEFAULT_INSTALL_FOLDER$", context.substitute("$SYSTEM_DRIVE$"));

		// "cfmx" stays only when INSTALLER_TYPE is neither "0" nor "3". For example, type "3"
		// gives "jrun4" with a '/' separator and "JRun4" with any other.
		context.setVariable("$DEFAULT_INSTALL_FOLDER_NAME$", "cfmx");
		if (File.separatorChar == '/' && context.substitute("$INSTALLER_TYPE$").equalsIgnoreCase("0"))
			context.setVariable("$DEFAULT_INSTALL_FOLDER_NAME$", "coldfusionmx");
		else if (File.separatorChar != '/' && context.substitute("$INSTALLER_TYPE$").equalsIgnoreCase("0"))
			context.setVariable("$DEFAULT_INSTALL_FOLDER_NAME$", "CFusionMX");
		else if (File.separatorChar == '/' && context.substitute("$INSTALLER_TYPE$").equalsIgnoreCase("3"))
			context.setVariable("$DEFAULT_INSTALL_FOLDER_NAME$", "jrun4");
		else if (File.separatorChar != '/' && context.substitute("$INSTALLER_TYPE$").equalsIgnoreCase("3"))
			context.setVariable("$DEFAULT_INSTALL_FOLDER_NAME$", "JRun4");

	}

	public void uninstall(UninstallerProxy uninstall)
	{
	}

	public String getInstallStatusMessage()
	{

	  return null;
	}

	public String getUninstallStatusMessage()
	{

	  return null;
	}
}
