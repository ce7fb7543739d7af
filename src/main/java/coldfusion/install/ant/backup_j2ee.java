/*
 * Runs Backup.xml with backup.properties at install time only, since DoOnUninstall keeps its
 * default of false.
 */
package coldfusion.install.ant;

public class backup_j2ee extends ExecuteANTScript{
    public void configureCustomAction(){
        ANTMessage = "Backing-up previous installation of ColdFusion";
        ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/Backup.xml";
        ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/backup.properties";
    }
}
