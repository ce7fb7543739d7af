/*
 * Runs installer-clean-wars.xml at install time with installer-ear.properties, using the script's
 * default target because ANTScriptTarget stays empty.
 */
package coldfusion.install.ant;

public class j2ee_clean_war extends ExecuteANTScript{
    public void configureCustomAction(){
      ANTMessage = "Cleaning up WAR files included in EAR";
      ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-clean-wars.xml";
      ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";
    }
}
