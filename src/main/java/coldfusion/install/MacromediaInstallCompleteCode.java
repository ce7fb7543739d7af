/*
 * Picks the title and prompt keys for the final install screen from installer variables. Both the
 * GUI and console front ends share it by passing one proxy to init. setupVariables runs inside
 * init: after a failure it picks the abort or failure keys, and after a success it derives ports
 * from $INSTALLER_TYPE$, checks them with PortChecker, stores the JRun and JNDI ports back as
 * variables, and chooses a prompt by brand, platform and which ports responded. Callers read
 * GeneralTitle, GeneralPrompt, websiteActive and connectorsWorked after init.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.io.File;
import java.util.ArrayList;

/**
 * Code Only part of the final install complete panel.
 *
 */

public class MacromediaInstallCompleteCode
{

	/**
	 * Each of these is a key for localized text, which the front ends resolve; this class only
	 * chooses among them.
	 */
	String sSuccessPrompt = "InstallComplete.SuccessPrompt";
	String sFailurePrompt = "InstallComplete.FailurePrompt";
	String sUnixFailurePrompt = "InstallComplete.UnixFailurePrompt";
	String sAbortPrompt = "InstallComplete.AbortPrompt";
	String sUnixSuccessPrompt = "InstallComplete.UnixSuccessPrompt";
	String sUnixJRunPrompt = "InstallComplete.UnixJRunSuccessPrompt";
	String sUnixJRunConnectorPrompt = "InstallComplete.UnixJRunSuccessConnectorPrompt";
	String sSuccessNoWebsiteNoConnector = "InstallComplete.SuccessNoWebsiteNoConnector";
	String sSuccessNoServerNoConnectorNoSite = "InstallComplete.SuccessNoServerNoConnectorNoSite";
	String sSuccessConfigureConnector = "InstallComplete.SuccessConfigureConnector";
	String sSuccessStartWebService = "InstallComplete.SuccessStartWebService";
	String sSuccessStartWebServer = "InstallComplete.SuccessStartWebServer";
	String sSuccessPromptIBM = "InstallComplete.SuccessPromptIBM";
	String sJ2EEPrompt = "InstallComplete.J2EESuccessPrompt";
	String sSuccessTitle = "InstallComplete.SuccessTitle";
	String sFailureTitle = "InstallComplete.FailureTitle";
	String sAbortTitle = "InstallComplete.AbortTitle";
	
	/**
	 * One of the two is expected to be non-null; when both are set, the panel proxy wins in every
	 * accessor.
	 */
	CustomCodePanelProxy internalPanelProxy = null;
	CustomCodeConsoleProxy internalConsoleProxy = null;
	
	String GeneralTitle = "";
    String GeneralPrompt = "";
	/**
	 * Results of the port checks; they start true, so a check that is skipped leaves its flag
	 * showing success.
	 */
	boolean websiteActive = true;
	boolean connectorsWorked = true;
	boolean jrunUp = true;
	
	String installerType = "";
	
	/**
	 * init must run before any field is read, because setupVariables fills them in.
	 */
	public void init(CustomCodePanelProxy _panelProxy, CustomCodeConsoleProxy _consoleProxy)
	{
		internalPanelProxy = _panelProxy;
		internalConsoleProxy = _consoleProxy;
		setupVariables();
	}
	
	protected String substitute(String text)
	{
		if(internalPanelProxy != null)
		{
			return internalPanelProxy.substitute(text);
		}
		return internalConsoleProxy.substitute(text);
	}
	
	protected Object getVariable(String var)
	{
		if(internalPanelProxy != null)
		{
			return internalPanelProxy.getVariable(var);
		}
		return internalConsoleProxy.getVariable(var);
	}
		
	protected void setVariable(String var, Object val)
	{
		if(internalPanelProxy != null)
		{
			internalPanelProxy.setVariable(var,val);
		}
		else
		{
			internalConsoleProxy.setVariable(var,val);
		}
	}

	/**
	 * For which equal to 1, $CONTEXT_ROOT_1$ gets a trailing slash, so "cf" becomes "cf/" while an
	 * empty value stays empty; any other value stores placeholder text instead.
	 */
	protected void setContextRoot(int which) {
		String jrcontextroot = "";
		if(which == 1) {
			jrcontextroot = (String) getVariable("$CONTEXT_ROOT_1$");
			if(!jrcontextroot.equals(""))
				jrcontextroot = jrcontextroot + "/";
			setVariable("$CONTEXT_ROOT_STRING$",jrcontextroot);
		} else {
			setVariable("$CONTEXT_ROOT_STRING$","[YOUR_CONTEXT_ROOT_HERE]/");
		}
	}
	
	protected void setupVariables() {

		//allow these to start out being true
		websiteActive = true;
		connectorsWorked = true;

		//was installer done properly?
		if (substitute("$INSTALL_SUCCESS$").indexOf("ERROR") > 0) {

			// Only an explicit "false" for $CFMX_SHUTDOWN$ selects the abort keys; otherwise the
			// failure keys are used, with the Unix variant when the path separator is '/'.
			if ( (substitute("$CFMX_SHUTDOWN$") != null) &&
				( substitute("$CFMX_SHUTDOWN$").equalsIgnoreCase("false"))) {

				GeneralPrompt = sAbortPrompt;
				GeneralTitle = sAbortTitle;
			} else {
				if(File.separatorChar == '/')
					GeneralPrompt = sUnixFailurePrompt;
				else
					GeneralPrompt = sFailurePrompt;

				GeneralTitle = sFailureTitle;
			}



		} else {
				GeneralTitle = sSuccessTitle;

				// $INTERNAL_PORT_NUMBER$ is parsed only for installer types "0" and "3".
				String sConnect = (String)getVariable("$INTERNAL_PORT_NUMBER$");
				int nPortNum = -1;
				int nJNDIPort = -1;
				int nJRPort = -1;
				int nConnectPort = -1;

				
				ArrayList serverList = null;

				installerType = (String)(getVariable("$INSTALLER_TYPE$"));
				try {
					Object oArrListCheck = getVariable("$WEB_SERVER_LIST$");
					if ( (installerType.equalsIgnoreCase("0")) ||
						 (installerType.equalsIgnoreCase("3")) )
						nPortNum = Integer.parseInt(sConnect);
					
					// A non-empty web server list overrides the port with 80; for example, type 0
					// with internal port "8300" and one server checks port 80.
					if ( (oArrListCheck != null) &&
						 (!oArrListCheck.equals("")) ) {						
						serverList = (ArrayList)oArrListCheck;
						if(serverList.size() > 0)
							nPortNum = 80;						
					}
					
					//check jrun port
					if (installerType.equalsIgnoreCase("3")) {
						nJNDIPort = 2902;
						nJRPort = 51020;
					} else if (installerType.equalsIgnoreCase("0")) {
						nJNDIPort = 2901;
						nJRPort = 51010;
					}
				} catch (Throwable t) {
					nJRPort = -1;
					nJNDIPort = -1;
					nPortNum = -1;
				}

				// These are stored even when they are -1.
				setVariable("$JRUN_PROXY_PORT$",String.valueOf(nJRPort));
				setVariable("$JNDI_PORT$",String.valueOf(nJNDIPort));
				

				if(nPortNum > -1) {
					websiteActive = PortChecker.IsPortActive(nPortNum);
				}

				if(nJNDIPort > -1)
					jrunUp = PortChecker.IsPortActive(nJNDIPort);
	
				// Connectors count as failed unless all of these hold: a non-empty server list,
				// both ports known, $DID_CONNECTORS$ equal to "true", jrunUp, and a positive check
				// of the proxy port. If either outer condition fails, connectorsWorked keeps its
				// initial true.
				if((serverList != null) && (serverList.size() > 0)) {
					if((nJRPort > -1) && (nJNDIPort > -1)) {
						
						Object oConList = getVariable("$DID_CONNECTORS$");
						connectorsWorked = (oConList != null) && oConList.equals("true") && jrunUp && PortChecker.IsPortActive(nJRPort);											
					}
				}

				try{
					// The wait applies only on Windows (separator '\\') to types 0 and 3 with
					// jrunUp, and any exception it throws is ignored.
					if((jrunUp) && (File.separatorChar == '\\') && ((installerType.equalsIgnoreCase("0")) || (installerType.equalsIgnoreCase("3")))) {
						//pause 45 seconds on Windows server installs
						Thread.currentThread().sleep(45000l);
					}
				} catch (Throwable t) {}
				
				// Unlike the parse above, this one sits outside any try, so a non-numeric
				// $INSTALLER_TYPE$ throws out of setupVariables and init.
				int nInstallerType = Integer.parseInt(installerType);
				String sMang = (String)getVariable("$INSTALLER_BRAND$");
				
				//ibm specific message
				if(!sMang.equalsIgnoreCase("Macromedia")) {
					GeneralPrompt = sSuccessPromptIBM;
					setContextRoot(1);//since this is ibm, it'll be 1
				//not ibm, so use macromedia message logic
				} else if(File.separatorChar == '/') {

					// On Unix, types 0 and 3 get fixed prompts whatever the port results; any
					// other type gets the J2EE prompt, and setContextRoot then uses
					// $CONTEXT_ROOT_1$ only for type 1.
					switch(nInstallerType) {					
						case 0:
							GeneralPrompt = sUnixSuccessPrompt;
							break;
						case 3:
							if((serverList != null) && (serverList.size() > 0)) {
								GeneralPrompt = sUnixJRunConnectorPrompt;
							} else {
								GeneralPrompt = sUnixJRunPrompt;
							}
							break;
						
						default:
							GeneralPrompt = sJ2EEPrompt;
							setContextRoot(nInstallerType);
							break;
						
					}
					
				//windows
				} else {
					switch(nInstallerType) {					
						case 0:
						case 3:

							// For example, jrunUp true, websiteActive false and connectorsWorked
							// true with a server list gives the start-web-server prompt; every
							// case with jrunUp false falls through to the last branch.
							if(websiteActive && connectorsWorked && jrunUp) {
								GeneralPrompt = sSuccessPrompt;
							} else if (jrunUp && !websiteActive && connectorsWorked) {
								if((serverList != null) && (serverList.size() > 0))
									GeneralPrompt = sSuccessStartWebServer;//webservers
								else
									GeneralPrompt = sSuccessStartWebService;
							} else if (jrunUp && websiteActive && !connectorsWorked) {
								GeneralPrompt = sSuccessConfigureConnector;
							} else if (jrunUp && !websiteActive && !connectorsWorked) {
								GeneralPrompt = sSuccessNoWebsiteNoConnector;
							} else {
								GeneralPrompt = sSuccessNoServerNoConnectorNoSite;									
							}

							break;
						
						default:
							GeneralPrompt = sJ2EEPrompt;
							setContextRoot(nInstallerType);
							break;
					}
				}
		}
	}



    
}
