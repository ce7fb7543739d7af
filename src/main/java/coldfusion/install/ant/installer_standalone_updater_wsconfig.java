/*
 * Runs the updater's wsconfig script once at install time, unlike MacromediaDoWSConfig, which runs
 * its script once per selected web server.
 */
package coldfusion.install.ant;

public class installer_standalone_updater_wsconfig extends ExecuteANTScript{
    public void configureCustomAction(){
      ANTMessage = "Updating Web Server connectors";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-standalone-updater-wsconfig.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-standalone-updater.properties";
    }
}
