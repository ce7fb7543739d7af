/*
 * Runs the shortcut configuration script with installer-ear.properties at install time only, since
 * DoOnUninstall keeps its default of false.
 */
package coldfusion.install.ant;

public class installer_configure_shortcuts extends ExecuteANTScript{

    public void configureCustomAction(){
      ANTMessage = "Configuring Application Shortcuts";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-configure-shortcuts.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";
    }
}
