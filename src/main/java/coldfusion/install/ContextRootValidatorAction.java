/*
 * Trims the context root held in CONTEXT_ROOT_1, strips every leading and trailing slash or
 * backslash, and writes the result to both CONTEXT_ROOT and CONTEXT_ROOT_1.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ContextRootValidatorAction extends CustomCodeAction
{
	String CONTEXTROOT="$CONTEXT_ROOT$";
	String CONTEXTROOT_1="$CONTEXT_ROOT_1$";
	public ContextRootValidatorAction()
	{
	}

	public void install(InstallerProxy context)
	{
		String contextRoot = context.substitute(CONTEXTROOT_1);
		contextRoot = contextRoot.trim();
		
		// The loop repeats until neither end holds a separator, so mixed runs go: "/\app/" becomes
		// "app". Input made only of separators ends empty, and the loop stops because an empty
		// string neither starts nor ends with one.
		while (contextRoot.startsWith("/") || contextRoot.startsWith("\\") || contextRoot.endsWith("/") || contextRoot.endsWith("\\")) {
			if (contextRoot.startsWith("/") || contextRoot.startsWith("\\"))
				contextRoot = contextRoot.substring(1);
			if (contextRoot.endsWith("/") || contextRoot.endsWith("\\"))
				contextRoot = contextRoot.substring(0,contextRoot.length()-1);
		}
		context.setVariable(CONTEXTROOT, contextRoot);
		context.setVariable(CONTEXTROOT_1, contextRoot);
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
