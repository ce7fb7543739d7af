/*
 * Builds the confirmation summary from installer variables: product and install type, licensing,
 * folders, server details, context root and disk space. Each label comes from getStringValue with
 * a key field and an English fallback. The variables chosen depend on $INSTALLER_TYPE$ and
 * $LICENSE_MODE$. It also writes the disk space text and an insufficient-space flag back into
 * installer variables, through pp or cp.
 */
package coldfusion.install;

import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.text.BadLocationException;

import solberel.connectorinstaller.WebServerInfo;

/**
 * Confirmation summary code for the installer
 */
public class MacromediaCFMXConfirmationCode extends MacromediaConfirmationCode {

    /**
     * Each field holds a lookup key passed to getStringValue together with the English fallback
     * given at the call site.
     */
    String sProduct = "Confirmation.Product";
    String sTypeStandalone = "InstallType.AppServerChoice";
    String sTypeStandaloneUpdater = "InstallType.AppServerUpdaterChoice";
    String sTypeEAR = "InstallType.EarFileChoice";
    String sTypeWAR = "InstallType.WarFileChoice";
    String sTypeJRun = "InstallType.JRunChoice";
    String sLicensing = "Confirmation.Licensing";
    String sTrialEdition = "SerialNumber.TrialEdition";
    String sDeveloperEdition = "SerialNumber.DeveloperEdition";
    String sFullEdition = "SerialNumber.FullInstaller";
    String sUpgradeEdition = "SerialNumber.UpgradePreviousCF";
    String sSerialNumber = "SerialNumber.SerialNumberPrompt";
    String sPrevSerialNumber = "SerialNumber.PreviousSerialNumberPrompt";
    String sInstallFolder = "Confirmation.InstallFolder";
    String sInstallFolders = "Confirmation.InstallFolders";
    String sInstallProduct = "Confirmation.InstallProduct";
    String sDiskSpaceTitle = "Confirmation.DiskSpaceTitle";
    String sDiskSpaceRequired = "Confirmation.DiskSpaceRequired";
    String sDiskSpaceAvailable = "Confirmation.DiskSpaceAvailable";
    String sDiskSpaceAvailableUnknown = "Confirmation.DiskSpaceAvailableUnknown";
    String sWebRoot = "Confirmation.WebRoot";
    String sCFIDERoot = "Confirmation.CFIDERoot";
    String sBytes = "Confirmation.Bytes";
    String sContextRoot = "Confirmation.ContextRoot";
    String sServerInfo = "Confirmation.ServerInfo";
    String sWebServer = "Confirmation.WebServer";
    String sPortNumber = "Confirmation.PortNumber";
    String sStandalonePrompt = "WebServer.StandalonePrompt";
    String sJrunInfo = "Confirmation.JRunServerInfo";        
    public String installType = "0";
    
    private void setStringValue (String key, String value) {
        // Uses pp when it is non-null and falls back to cp otherwise.
        if (pp != null) pp.setVariable(key, value);
        else cp.setVariable(key, value);
    }
    
    public void SetupConfirmation() {
        super.SetupConfirmation();
        
    
        //Clean previous list
        if (localDoc != null) {
            try {
                // Clearing the document first stops a repeated call from adding a second copy of
                // the summary.
                localDoc.remove(0, localDoc.getLength());
            } catch (BadLocationException ex) {
    
            }
        }
       
        AddTitleString (getStringValue(sProduct, "Product Information:"));
        String it = substitute("$INSTALLER_TYPE$");
        String licenseMode = substitute("$LICENSE_MODE$");
        
        // Install type codes: 0 is the standalone server, using the updater label when the license
        // mode is "updater". 1 is EAR, 2 is WAR, and any other value is shown as JRun.
        if (it.equals("0")) {
            if (!licenseMode.equals("updater")) {
			    AddSupportString (getStringValue(sTypeStandalone, "Standalone J2EE Application Server"));
            } else {
			    AddSupportString (getStringValue(sTypeStandaloneUpdater, "Server configuration (Update from 6.0 to 6.1)"));
            }    
        } else if (it.equals("1")) {
		    AddSupportString (getStringValue(sTypeEAR, "J2EE EAR File"));
        } else if (it.equals("2")) {
		    AddSupportString (getStringValue(sTypeWAR, "J2EE WAR File"));
        } else {
		    AddSupportString (getStringValue(sTypeJRun, "JRun with CFMX"));
		}	

		// The licensing section is skipped for "updater" and for an empty mode. For trial and
		// developer only the edition is shown. For upgrade the previous serial number is added.
		// Any other mode counts as fully licensed. Both upgrade and fully licensed also list the
		// serial number.
		if (!licenseMode.equals("updater") && !licenseMode.equals("") ) {
		    AddTitleString (getStringValue(sLicensing, "Licensing:"));

		    if (licenseMode.equals("trial")) {
		        AddSupportString (getStringValue(sTrialEdition, "Trial Edition"));
		    } else if (licenseMode.equals("developer")) {
		        AddSupportString (getStringValue(sDeveloperEdition, "Developer Edition"));
		    } else {
		        if (licenseMode.equals("upgrade")) {
		            AddSupportString (getStringValue(sUpgradeEdition, "Upgrade Edition "));
		            AddSupportString (getStringValue(sPrevSerialNumber, "Previous Serial Number:") + " " + substitute("$PREV_SERIAL_NUMBER$"));
		        } else {
		            AddSupportString (getStringValue(sFullEdition, "Fully Licensed Edition"));
		        }

		        AddSupportString (getStringValue(sSerialNumber, "Serial Number:") + " " + substitute("$SERIAL_NUMBER$"));
		    }
	    }
        
        String it2 = substitute("$INSTALLER_TYPE$");       
        // Types 0 and 3 get the detailed folder and server section. Every other type gets a single
        // install-folder line.
        if (it2.equals("0") || it2.equals("3")) {   
        	String sInstallFolders2 = getStringValue( sInstallFolders, "Install Folders:");
			String sInstallProduct2 = getStringValue( sInstallProduct, "Product:");
			String sWebRoot2 = getStringValue(sWebRoot, "Web root:");
			String sCFIDERoot2 = getStringValue(sCFIDERoot, "CFIDE root:");        
                
            AddTitleString (sInstallFolders2);
            AddSupportString(sInstallProduct2 + " " + substitute("$USER_INSTALL_DIR$"));
            // At most one root line is shown. The web root wins over the CFIDE root when both are
            // set.
            if (!substitute("$USER_MAGIC_FOLDER_3_1$").equals("")) {
				AddSupportString(sWebRoot2 + " " + substitute("$USER_MAGIC_FOLDER_3_1$"));
			} else if (!substitute("$USER_MAGIC_FOLDER_1_1$").equals("")) {
				AddSupportString(sCFIDERoot2 + " " + substitute("$USER_MAGIC_FOLDER_1_1$"));
			}

			String serverInfo = getStringValue(sServerInfo, "Server Information:");
			String webServer = getStringValue(sWebServer, "Web Server:");
			String portNumber = getStringValue(sPortNumber, "Port:");

			// In updater mode the server heading is left out, but the server lines below are still
			// added.
			if (!licenseMode.equals("updater")) {
			   AddTitleString (serverInfo);		
			}
			
			if (it.equals("3")) {
			       AddSupportString(getStringValue(sJrunInfo, "JRun Server: cfusion"));    
			}
			
			// The internal web server shows the standalone label and the internal port. Otherwise,
			// each entry of $WEB_SERVER_LIST$ becomes its own line.
			if (getVariable("$WEB_SERVER_SELECTION$").equals("internal")) {
				AddSupportString (webServer + " " + getStringValue(sStandalonePrompt, "Standalone Webserver"));
				AddSupportString (portNumber + " " + substitute("$INTERNAL_PORT_NUMBER$"));
			} else {
				// The substituted text is checked for emptiness before the raw value is cast to an
				// ArrayList of WebServerInfo.
				if (!substitute("$WEB_SERVER_LIST$").equals("")) {
					ArrayList wsList = (ArrayList) getVariable("$WEB_SERVER_LIST$");
					WebServerInfo wsi = null;
					String wsString = "";
				
					for (int i=0; i < wsList.size(); i++) {
						wsi = (WebServerInfo) wsList.get(i);
						wsString = wsi.getWebServerDisplay() + " (" + wsi.formatWebServerDir() + ")";
						AddSupportString (webServer + " " + wsString);
					}
				}
			}	
        } else {
			AddTitleString (getStringValue(sInstallFolder, "Install Folder:"));
			AddSupportString(substitute("$USER_INSTALL_DIR$"));
		}            

		// The context root is listed only for EAR installs, and a blank or whitespace-only value
		// is shown as "/".
		if (it2.equals("1")) {       
		   AddTitleString (getStringValue(sContextRoot, "Context Root:"));
		
		   if (substitute("$CONTEXT_ROOT$").trim().equals("")) {
			  AddSupportString ("/");
		   } else {
			  AddSupportString (substitute("$CONTEXT_ROOT$"));
        }
		}
        

        // Disk Space

        long dsSizeRequired = ir.getRequiredDiskSpace()*3L;
        // Required space is three times the value from getRequiredDiskSpace. For example,
        // 100,000,000 gives 300,000,000.
        long dsSizeAvailable = ir.getAvailableDiskSpace();
	
        // Uses the default locale's number format, so 300000000 prints as 300,000,000 in an
        // English locale.
        NumberFormat nf = NumberFormat.getInstance();

        String DK1 = getStringValue(sDiskSpaceTitle,"Disk Space Information (for Installation Target):");
        String DK2 = getStringValue(sDiskSpaceRequired,"Required:");
        String DK3 = getStringValue(sDiskSpaceAvailable,"Available:");
        // DK6 reads the same key as DK2.
        String DK6 = getStringValue(sDiskSpaceRequired,"Needed for Installation:");
        String BYTES = getStringValue(sBytes,"bytes");
        String DS1 = DK2 + " " + nf.format(dsSizeRequired) + " " + BYTES;
        String DS2;
        // An available size of 0 or less is treated as unknown, and the text says sufficient space
        // is assumed.
        if (dsSizeAvailable > 0L) DS2 = DK3 + " " + nf.format(dsSizeAvailable) + " " + BYTES;
        else {
            String DK5 = getStringValue(sDiskSpaceAvailableUnknown,"unknown (assuming sufficient disk space)");
            DS2 = DK3 + " " + DK5;
        }
        String DS3 = DK6 + " " + nf.format(dsSizeRequired) + " " + BYTES;
        setStringValue("$INSTALLER_DISK_SPACE$", DS3);
        // The flag is "true" only when the available size is known and smaller than required. For
        // example, 200,000,000 available against 300,000,000 required gives "true", while 0
        // available gives "false".
        if (dsSizeAvailable > 0L && dsSizeAvailable < dsSizeRequired) {
            setStringValue("$INSTALLER_DISK_SPACE_INSUFFICIENT$", "true");
        } else {
            setStringValue("$INSTALLER_DISK_SPACE_INSUFFICIENT$", "false");
        }
        // The disk space section is always added last.
        AddTitleString (DK1);
        AddSupportString (DS1);
        AddSupportString (DS2);


    }
    
}
