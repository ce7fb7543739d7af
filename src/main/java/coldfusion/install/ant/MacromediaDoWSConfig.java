package coldfusion.install.ant;

import coldfusion.install.PortChecker;

import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import solberel.connectorinstaller.IISWebSites;
import solberel.connectorinstaller.WebServerInfo;

/**
 * Runs the wsconfig ANT script once for each web server in $WEB_SERVER_LIST$ and passes the
 * command line through $WSCONFIG_ARGLINEnn$ variables.
 */
public class MacromediaDoWSConfig extends ExecuteANTScript
{
    /**
     * You should override this function and set the ANTMessage, ANTScriptTarget ,ANTScriptLocation,
     * and, if necessary, FromResourceFile and SubstituteIAVars fields. ANTScriptTarget is optional.
     * FromResourceFile and SubstituteIAVars should not be changed unless it's necessary,
     * and then only to 'false'.
     */
    public void                     configureCustomAction()
    {
        ANTMessage = "Installing Web Server Connectors";

        // A separator other than '/' selects the wsconfig launcher script. Otherwise the Unix
        // connector preparation script runs. The uninstall script is the same on both.
        if( File.separatorChar != '/' )
        {
	        ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-launch-wsconfig.xml";
        }
        else
        {
	        ANTScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-prepare-cfmx-unix-connectors.xml";
        }

        ANTScriptProperties = "Z:/installers/AntInstalltimeScripts/wsconfig-install.properties";

        ANTUninstallScriptLocation = "Z:/installers/AntInstalltimeScripts/installer-launch-wsconfig.xml";
        ANTUninstallScriptProperties = "Z:/installers/AntInstalltimeScripts/wsconfig-uninstall.properties";

        DoOnUninstall = true;

    }

    /**
     * Returns true on '/' platforms or when no web server is selected. Otherwise it returns true
     * only if the port for the installer type is active, so multi-server and unknown types give
     * false.
     */
    public boolean                  CheckJRunPortsActive()
    {
        // Unix does not need to check for JRun and can just continue on with the install.
        if( File.separatorChar == '/' )
        {
            return true;
        }
        else
        {
            String InstallerType = (String)ip.getVariable( "$INSTALLER_TYPE$" );
            Object webServerList = null;
            // -1 indicates unknown port number.
            int port = -1;

			try{
                webServerList = ip.getVariable("$WEB_SERVER_LIST$");
                if( InstallerType.equalsIgnoreCase("3") )
                {
	                // J2EE requires port 2902
                    port = 2902;
                }
                else if( InstallerType.equalsIgnoreCase("0") )
                {
	                // Single server requires port 2901
                    port = 2901;
                }
                else
                {
	                // Multi-server doesn't need to add connectors.
                    port = -1;
                }

            }
            catch(Throwable throwable)
            {
                // If reading $WEB_SERVER_LIST$ threw, webServerList is still null and the check
                // below returns true.
                port = -1;
            }

            //If there are no connectors selected then there is no reason to check if
            //the JRun object is active.
            if( webServerList == null || webServerList.equals( "" ) || ((ArrayList)webServerList).size() == 0 )
            {
                return true;
            }

            if( port > -1 )
            {
                return PortChecker.IsPortActive( port);
            }
            else
            {
                return false;
            }
        }
    }
    
    

	/**
	 * Installer method. Runs wsconfig through the ANT script once for each selected web server.
	 */
	public void install(InstallerProxy ip_)
	{
		ip = ip_;
		configureCustomAction();
        // Checked before the try, so its result still sets $DID_CONNECTORS$ when the loop fails.
        boolean ActivePorts = CheckJRunPortsActive();

        Vector argVector = null;
		try {
			Object webServerList = ip.getVariable ("$WEB_SERVER_LIST$");

			// AppRoot is passed as -cfwebroot for IIS servers only.
			String AppRoot      = ip.getVariable("$USER_MAGIC_FOLDER_3_1$").toString();

			// Check each server.
			if( webServerList != null 
			&&  !(webServerList.equals( "" ))
            && ActivePorts )
			{
				String WebServerDisplay = "";
				String WebServerPort = "";
				String WebServerType = "";
				String JavaEXE;
				int ConnectorCount;
				String DirToInstall;	// may have two, IIS and apache (bin)
				String ApacheBin;
				boolean ShouldGo;		// True if it should run cfwsconfig
				String OutputFile;
				String ServerCommand = "";
				
				argVector  = new Vector(0);
                
                String configDir = "";
	    		WebServerInfo wsi_ = null;
                	    		
	    		ArrayList wsilist = (ArrayList)webServerList;
	    		
	    		//The name of the Java EXE to use. This is platform specific
	    		JavaEXE = "java";
	    		// javaw.exe on platforms whose separator is not '/', plain java elsewhere.
	    		if( File.separatorChar != '/' )
	    		{
		    		JavaEXE+= "w.exe";
	    		}
	    		ip.setVariable( "$WSCONFIG_JAVA$", JavaEXE);

                if( ip.getVariable( "$INSTALLER_TYPE$" ).equals( "3" ) )
                {
                    // J2EE
                    WebServerType = "cfusion";
                    }
                else
                {
                    // Stand alone
                    WebServerType = "default";
                    }

	    		// Stored as the last index. For example, 3 servers give 2, matching the 0-based
	    		// $WSCONFIG_CONNECTOR_CURRENT$.
	    		ip.setVariable( "$WSCONFIG_CONNECTOR_TOTAL$", String.valueOf( wsilist.size() - 1 ));
	    		
	    		for( ConnectorCount = 0; ConnectorCount < wsilist.size(); ConnectorCount++)
	    		{
                    ShouldGo = true;
                    ApacheBin = "";
                    DirToInstall = "";
                    OutputFile = "";
                    ServerCommand = "";
                    String WebServerMapping = "";
                    OutputFile = "ConnectorInstall" + ConnectorCount + ".txt";
                    // The vector is reused, so clearing it keeps one server's arguments out of the
                    // next.
                    argVector.clear();

                    wsi_ = (WebServerInfo)wsilist.get(ConnectorCount);

                    // Mappings are joined with commas, so .cfm and .cfc give ".cfm,.cfc". With no
                    // mappings the default set below is used.
                    for( int mappingCount = 0; mappingCount < wsi_.getAllMappingsVector().size(); mappingCount++ )
                    {
                        if( !(WebServerMapping.equals( "" )) )
                        {
                            WebServerMapping += ",";
                        }

                        WebServerMapping += (String)(wsi_.getAllMappingsVector().get( mappingCount ));
                    }

                    if( WebServerMapping.equals( "" ) )
                    {
                        WebServerMapping = ".cfm,.cfc,.cfml";
                    }



                    argVector.add("-server");
                    argVector.add(WebServerType);

                    argVector.add("-ws");

                    // Matches "IIS" and "Apache" exactly. Any other value is configured as nes.
                    if( wsi_.getWebServer().equals("IIS" ) )
                    {
	                    argVector.add("IIS");
	                    argVector.add("-site");
	                    DirToInstall = wsi_.getWebServerDir();
	                    argVector.add(DirToInstall);
	                    //only pass the filter prefix option for servers older than IIS 6.
	                    if( !IISWebSites.isIIS6() )
	                    {
	                        argVector.add("-filter-prefix-only");
	                    }
	                    argVector.add("-cfwebroot");
	                    argVector.add(AppRoot);
                    }
                    else if( wsi_.getWebServer().equals( "Apache" ))
                    {
	                    argVector.add("apache");

	                    argVector.add("-dir");
	                    DirToInstall = wsi_.getWebServerDir();
	                    argVector.add(DirToInstall);

	                    if( !wsi_.getApacheBinPath().equals("" ))
	                    {
		                    argVector.add("-bin");
		                    ApacheBin =  wsi_.getApacheBinPath();
		                    argVector.add(ApacheBin );
	                    }


	                    if( !wsi_.getApacheScriptPath().equals("" ))
	                    {
		                    argVector.add("-script");
		                    argVector.add( wsi_.getApacheScriptPath() );
	                    }
                    }
                    else
                    {	//go with all normal defaults
	                    argVector.add("nes");
	                    argVector.add("-dir");
	                    DirToInstall = wsi_.getWebServerDir();
	                    argVector.add(DirToInstall);
                    }

                    //add the mappings

	    		if( argVector.size() > 0 )
	    		{
		    		argVector.add("-map");
                    argVector.add(WebServerMapping);

		    		argVector.add("-coldfusion");


					argVector.add("-v");

		    		ip.setVariable( "$OUTPUT_TEXT$", OutputFile); // Used to display output file
					// Clear the argument line variables first
                    for( int varIndex = 0; varIndex <= 20; varIndex++ )
                    {
	                    if( varIndex < 10 )
	                    {
                            ip.setVariable( "$WSCONFIG_ARGLINE0" + varIndex + "$", "");
	                    }
	                    else
	                    {
                            ip.setVariable( "$WSCONFIG_ARGLINE" + varIndex + "$", "");
	                    }
                    }
					for( int wsconfigvar = 0; wsconfigvar < argVector.size(); wsconfigvar++ )
					{
						if ( wsconfigvar < 10 )
						{
                            ip.setVariable( "$WSCONFIG_ARGLINE0" + wsconfigvar + "$", (String)argVector.get(wsconfigvar));
						} else{
                            ip.setVariable( "$WSCONFIG_ARGLINE" + wsconfigvar + "$", (String)argVector.get(wsconfigvar));
						}
						// The arguments, as the error log below shows them.
						ServerCommand += (String)argVector.get(wsconfigvar) + " ";
					}

                    // Set after the arguments, just before the script runs for this index.
                    ip.setVariable( "$WSCONFIG_CONNECTOR_CURRENT$", String.valueOf( ConnectorCount ));

						// A failure is logged for this server and the loop continues with the next
						// one.
						try {
  						    ExecuteANTScript (ANTScriptProperties, ANTScriptLocation);
                        } catch (Throwable e) {
							CustomError ce = (CustomError)ip.getService(CustomError.class);
							logError(ce, "Error adding connector to webserver: " + wsi_.getWebServerDisplay() + "\r\nCommandLine: " + ServerCommand + "\r\nErrorString: " +e.toString());
						}

	    			}

	    		}

	    		}
		}
		catch (Throwable e) {
			// It's easier to get rid of the full path to the temporary script
			convertTmpFileName();
			CustomError ce = (CustomError)ip.getService(CustomError.class);
			logError(ce, e.toString());
		}			
        // Reports whether the port check passed, not whether every connector succeeded.
        if( ActivePorts )
        {
            ip.setVariable("$DID_CONNECTORS$", "true");
        }
        else
        {
            ip.setVariable("$DID_CONNECTORS$", "false");
        }
	}

	public String getInstallStatusMessage(){
		configureCustomAction();
		return doSubstitute(ANTMessage);
	}

	public String getUninstallStatusMessage(){
		configureCustomAction();
		return doSubstitute(ANTMessage);
	}

}
