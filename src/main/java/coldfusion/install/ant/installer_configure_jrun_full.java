package coldfusion.install.ant;

/**
 * Call Ant scripts for configuring and uninstalling ear application.
 */
public class installer_configure_jrun_full extends ExecuteANTScript{
    /**
     * Runs the configure script on install, and a separate uninstaller script with
     * cf_uninstaller.properties on uninstall.
     */
    public void configureCustomAction()
    {
      ANTMessage = "Configuring JRun Application Server";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-JRun-Full-configure.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";

      // Handle Uninstall of EAR here.
      DoOnUninstall = true;
      ANTUninstallScriptLocation = 
	 "Z:/installers/AntInstalltimeScripts/uninstaller-JRun-Full-configure.xml";
      ANTUninstallScriptProperties = "Z:/installers/AntInstalltimeScripts/cf_uninstaller.properties";
    }
}
