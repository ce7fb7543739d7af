/*
 * Runs the uninstall-registry preparation script during install, with installer-ear.properties
 * values put through IA variable substitution before Ant sees them.
 */
package coldfusion.install.ant;

public class installer_prepare_uninstall_registry extends ExecuteANTScript{
    public void configureCustomAction(){
      ANTMessage = "Configuring Uninstall Registry";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-prepare-uninstall-registry.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";
    }
}
