/*
 * Reads the CUSTOMCODE_PREPENDSTRING, CUSTOMCODE_BASESTRING and CUSTOMCODE_APPENDSTRING installer
 * variables, expands installer-variable references in each through substitute, and stores prepend
 * + base + append in CUSTOMCODE_NEWSTRING. Uninstall does nothing, and both status messages are
 * empty strings.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class AppendString extends CustomCodeAction
{
	private String baseString;
	private String prependString;
	private String appendString;
	private String newString;

	public AppendString()
	{
	}

	public void install(InstallerProxy installerproxy)
		 throws InstallException
	{
		prependString = (String)installerproxy.getVariable("CUSTOMCODE_PREPENDSTRING");
		appendString = (String)installerproxy.getVariable("CUSTOMCODE_APPENDSTRING");
		baseString = (String)installerproxy.getVariable("CUSTOMCODE_BASESTRING");
		// Each value is expanded on its own before joining; e.g. prepend "a", a base whose
		// reference expands to "b" and append "c" give "abc".
		prependString = installerproxy.substitute(prependString);
		appendString = installerproxy.substitute(appendString);
		baseString = installerproxy.substitute(baseString);
		newString = prependString + baseString + appendString;
		String previousValue = (String)installerproxy.setVariable("CUSTOMCODE_NEWSTRING", newString);
	}

	public void uninstall(UninstallerProxy uninstallerproxy)
		 throws InstallException
	{
	}

	public String getInstallStatusMessage()
	{
		return "";
	}

	public String getUninstallStatusMessage()
	{
		return "";
	}

}
