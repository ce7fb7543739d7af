package coldfusion.install.ant;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Handles setup and execution of ANT script from the IA CustomCodeAction.
 * In theory, most ANT scripts could be run by extending this class and
 * overriding the ...configureCustomAction() function, and set the fields
 * required (ANTScriptLocation, ANTScriptTarget, ANTMessage, etc...).
 *
 */
public class ExecuteANTScript extends CustomCodeAction
{
	/**
	 * ip is set only by install and up only by uninstall, so the helpers below use ip when it is
	 * set and up otherwise.
	 */
	String ANTMessage = "Executing ANT Script";	// Message to display in the IA GUI
	String ANTScriptLocation = ""; // location of ANT Script
	String ANTScriptProperties = ""; // ANT Properties file
    String ANTUninstallScriptLocation = ""; // location of uninstall ANT Script
    String ANTUninstallScriptProperties = ""; // uninstall ANT Properties file
	String ANTScriptTarget = "";  // Target to execute ("" is default)
	String TmpFileName = "";	// Tmp file
	InstallerProxy ip = null;
    UninstallerProxy up = null;
    boolean DoOnInstall = true; // Test if it should run on install
    boolean DoOnUninstall = false; // Test if it should run on uninstall

    // Set to true or false depending on whether the scripts are in a the EAR resource file vs. in a regular file
    boolean FromResourceFile = true;
    // If set to false, the IA variables are not substituted in the ANT property values
    boolean SubstituteIAVars = true;

	/**
	 * Substitutes the IA variables in s.
	 *
	 * @param s The string.
	 * @return     The substituted string.
	 */
	protected String doSubstitute(String s) 
	{
		// Without an installer proxy the string comes back unchanged, so IA variables in
		// ANTMessage or property values stay literal during uninstall.
		String retVal = "";		
		if (ip != null){
			retVal = ip.substitute(s);
        } else{
            // must be an uninstaller
            retVal = s;
        }
		return retVal;
    }
    
    /**
	 * Returns the URL specified by path
	 *
	 * @param path the file path to investigate
	 * @return a URL
	 */
    private URL doGetResource(String path)
    {
        if (ip != null){
            return ip.getResource(path);
        } else
            return up.getResource(path);
    }
    
    /**
	 * Copies the given URL to a temporary file location on disk
	 *
	 * @param url
	 * @throws IOException
	 * @return
	 */
    private File saveURLContentToFile(URL url) throws IOException
    {
     	if (ip != null){
     	    return ip.saveURLContentToFile(url);
        } else
            return up.saveURLContentToFile(url);
    }

	
	/**
	 * Returns a file taken either from the resource table or from a variable substituted path.
	 *
	 * @return    File
	 * @exception java.io.IOException
	 */
	protected File getFile(String fileName) throws IOException 
	{
		File			ReturnFile = null;
		IOException		Err = null;
		
		// With FromResourceFile the name is a resource key whose content is copied to a file on
		// disk; otherwise it is a path after IA variable substitution.
		if (FromResourceFile) {

	    	ReturnFile = saveURLContentToFile (doGetResource (fileName));
			
		} else {

	    	ReturnFile = new File(doSubstitute(fileName));
		}

		// Holds the last file fetched. After ExecuteANTScript this is the build file, which
		// convertTmpFileName and logError use to shorten error messages.
		TmpFileName = ReturnFile.getCanonicalPath();
		System.out.println(TmpFileName);
		
		return ReturnFile;
	}

	private void setANTProperties(String propFile, Project project) throws IOException{
		Properties prop = new Properties();
		// An empty name means no properties file.
		if(!propFile.equals("")) {
			File propertyFile = getFile(propFile);
			FileInputStream fis = null;
			// A file that cannot be read is passed on: the script is not run without its properties.
			try {
				fis = new FileInputStream(propertyFile);
							// Initialize the properties set
				prop.load(fis);
			} finally {
				if (fis != null){
					try {
						fis.close();
					} catch (IOException ioee) { }
				}
			}	
		}
		// Let's set these in the project
		Enumeration propEnum = prop.propertyNames();
		// Each value is set as a user property, so a property task inside the script cannot
		// overwrite it.
		while(propEnum.hasMoreElements()) {
            String propertyName = (String) propEnum.nextElement();
            String propertyValue = null;
            if (SubstituteIAVars){
            	propertyValue = doSubstitute(prop.getProperty(propertyName));
            } else{
            	propertyValue = prop.getProperty(propertyName);
            }

            // This will set propertyName to propertyValue, overriding any property read in from a file
			project.setUserProperty(propertyName, propertyValue);
		}
	}
	
	/**
	 * Loads the properties file and executes the given ANT Script.
	 */
	protected void ExecuteANTScript(String propFile, String scriptName) throws BuildException 
    {
    	// A new Project on every call, so properties never carry over between runs, for example
    	// between connectors in MacromediaDoWSConfig.
    	Project project = new Project();

        project.init();

        try {
        	// Properties go in before the build file is parsed, so references at the top level of
        	// the script already see them. The script is fetched second, so TmpFileName ends up
        	// naming the script.
        	setANTProperties (propFile, project);
        	File buildfile = getFile(scriptName);
        	// Relative paths in the script resolve against the directory of the fetched script.
        	project.setBasedir(buildfile.getParentFile().getAbsolutePath());
			project.setUserProperty("ant.file" , buildfile.getAbsolutePath());
			ProjectHelper.configureProject(project, buildfile);

			// An empty ANTScriptTarget runs the default target of the script.
			project.executeTarget(ANTScriptTarget.equals("") ? project.getDefaultTarget() : ANTScriptTarget);
        } catch (IOException e) {
        	// A script or properties file that cannot be fetched fails the action like the script.
        	throw new BuildException(e);
        }
    }
    
    /**
     * Turns TmpFileName into the "... :" form so that it can be
     * more easily matched with BuildException messages.
     */
    protected void convertTmpFileName()
    {
    	// Ant names the script in its messages by its plain path, so /tmp/a.xml becomes
    	// "/tmp/a.xml:". Call this once per failure, because a second call would add ":" again.
    	TmpFileName = TmpFileName + ":";
    }

 
    /**
     * Takes a message, removes everything up to the end of the temporary
     * ANT script path, and logs it through the error.
     */
    protected void logError(CustomError ce, String message)
    {
    	String log = message;
    	if (!TmpFileName.equals("")){
	    	// When the path is found, only the text after it is logged. For example,
	    	// "/t/a.xml:12: boom" with TmpFileName "/t/a.xml:" logs "12: boom".
	    	int index = message.indexOf(TmpFileName);
	    	if (index != -1){
	    		log = message.substring(index + TmpFileName.length());
	    	}
    	}
	    ce.appendError(log, 97);
	    ce.setLogDescription("ANT Script Error:");
	    ce.setRemedialText("");
	    ce.log();
    }
    
    /**
     * Installer method. Runs the install script if DoOnInstall is set and logs any error.
     */
    public void install(InstallerProxy ip_)
	{
		// ip must be set before configureCustomAction, because subclasses read it there.
		ip = ip_;
		configureCustomAction();
		try {
			if (DoOnInstall){
				ExecuteANTScript(ANTScriptProperties, ANTScriptLocation);
			}
		}
		catch (Throwable e) {
			// It's easier to get rid of the full path to the temporary script
			convertTmpFileName();
			CustomError ce = (CustomError)ip.getService(CustomError.class);
			logError(ce, e.toString());
		}						
	}

	public void uninstall(UninstallerProxy up_)
	{
		up = up_;
		configureCustomAction();
		try {
			if (DoOnUninstall){
				ExecuteANTScript(ANTUninstallScriptProperties, ANTUninstallScriptLocation);
			}
		}
		catch (Throwable e) {
			// Uninstall failures are only printed. They are not reported through CustomError.
			System.out.println(e.getMessage());
		}						
	}

    /**
     * You should override this function and set the ANTMessage, ANTScriptTarget ,ANTScriptLocation,
     * and, if necessary, FromResourceFile and SubstituteIAVars fields. ANTScriptTarget is optional.
     * FromResourceFile and SubstituteIAVars should not be changed unless it's necessary,
     * and then only to 'false'.
     */
    public void configureCustomAction(){
    }

	public String getInstallStatusMessage(){
		// Configures first so that ANTMessage holds the text set by the subclass.
		configureCustomAction();
		return doSubstitute(ANTMessage);
	}

	public String getUninstallStatusMessage(){
		configureCustomAction();
		return doSubstitute(ANTMessage);
	}

}
