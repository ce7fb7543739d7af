package coldfusion.install;

import java.io.File;

/**
 An installation folder chooser panel which choice of folder names or
 button click to change in a separate folder chooser window. Gives user
 a choice of setting previous default or go back to original default.
 */
public class MacromediaCFMXInstallFolderPanel extends MacromediaFolderChooserPanel {
	
	public MacromediaCFMXInstallFolderPanel() {
		GeneralPrompt = "InstallFolder.Prompt";
		GeneralTitle = "InstallFolder.Title";
		DefaultVariable = "$DEFAULT_INSTALL_FOLDER$";
		// Makes checkSpaces reject any install path containing a space.
		allowSpaces = false;
	}

	/**
	 * Ignores DefaultVariable and always builds the path from a fixed root plus the folder name,
	 * e.g. "/opt/" + name.
	 */
	protected String getCurrentDefault() {
		String sDefault = "";
		String sSameDrive = "";
		// A '/' separator selects /opt/, any other separator the C: drive root.
		if (File.separatorChar == '/') {
			sSameDrive = "/opt/";
		} else {
			sSameDrive = "C:\\";
		}
		sDefault = sSameDrive + customCodePanelProxy.substitute("$DEFAULT_INSTALL_FOLDER_NAME$");      
		return sDefault;		
	}

}
