/*
 * Runs the services shutdown script at install time with installer-ear.properties.
 */
package coldfusion.install.ant;

public class installer_ensure_service_shutdown extends ExecuteANTScript{
    public void configureCustomAction()
    {
      ANTMessage = "Ensuring ColdFusion Services are Shutdown";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer_ensure_services_shutdown.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";
      // These restate the base defaults, so uninstall runs no script.
      DoOnInstall = true;
      DoOnUninstall = false;
    }
}
