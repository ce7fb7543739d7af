/*
 * Runs installer-set-CFMX-uninstall.xml during install only, showing the same status message as
 * installer_prepare_uninstall_registry.
 */
package coldfusion.install.ant;

public class installer_set_CFMX_uninstall extends ExecuteANTScript
{
    public void configureCustomAction()
    {
      ANTMessage = "Configuring Uninstall Registry";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-set-CFMX-uninstall.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";
    }
}
