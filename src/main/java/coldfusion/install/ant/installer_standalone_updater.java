/*
 * Runs the standalone updater script at install time with its own updater properties file, which
 * the other two updater actions also read.
 */
package coldfusion.install.ant;

public class installer_standalone_updater extends ExecuteANTScript{
    public void configureCustomAction(){
      ANTMessage = "Updating installation. This may take up to 10 minutes...";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-standalone-updater.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-standalone-updater.properties";
    }
}
