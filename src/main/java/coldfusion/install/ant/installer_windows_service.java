/*
 * Runs one Ant script on install and a separate script on uninstall, each read with its own
 * properties file.
 */
package coldfusion.install.ant;

public class installer_windows_service extends ExecuteANTScript{
	public void configureCustomAction()
    {
      ANTMessage = "Configuring ColdFusion Service";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer_windows_service.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";
      // This uninstall pair is used only because DoOnUninstall is set true below.
      ANTUninstallScriptLocation = "Z:/installers/AntInstalltimeScripts/uninstaller_windows_service.xml";
      ANTUninstallScriptProperties = "Z:/installers/AntInstalltimeScripts/cf_uninstaller.properties";

      DoOnInstall = true;
      // Handle uninstalling on Uninstall
      DoOnUninstall = true;
    }
}
