/*
 * Runs a preparation script on install and cf_uninstaller.xml on uninstall, each with its own
 * properties file.
 */
package coldfusion.install.ant;

public class uninstall_coldfusion extends ExecuteANTScript {
    public void configureCustomAction()
    {
      ANTMessage = "Configuring ColdFusion Uninstaller";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer_uninstaller_prepare.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";

      // With ip null, doSubstitute leaves these property values unchanged.
      ANTUninstallScriptLocation = "Z:/installers/AntInstalltimeScripts/cf_uninstaller.xml";
      ANTUninstallScriptProperties = "Z:/installers/AntInstalltimeScripts/cf_uninstaller.properties";

      DoOnInstall = true;
      DoOnUninstall = true;
    }
}
