/*
 * Runs installer-unix-setup.xml at install time with installer-ear.properties, without checking
 * the platform itself.
 */
package coldfusion.install.ant;

public class installer_unix_setup extends ExecuteANTScript{
    public void configureCustomAction()
	{
		ANTMessage = "Configuring ColdFusion for Unix";
		ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-unix-setup.xml";
		ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/installer-ear.properties";
        // Repeating the base defaults keeps uninstall a no-op.
        DoOnInstall = true;
        DoOnUninstall = false;
	}
}
