/*
 * Runs installer-standalone-updater-setcp-ja-windows.xml at install time, loading the shared
 * updater properties file into Ant as user properties.
 */
package coldfusion.install.ant;

public class installer_standalone_updater_setcp_ja_windows extends ExecuteANTScript{
    public void configureCustomAction(){
      ANTMessage = "Updating Configuration";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-standalone-updater-setcp-ja-windows.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-standalone-updater.properties";
    }
}
