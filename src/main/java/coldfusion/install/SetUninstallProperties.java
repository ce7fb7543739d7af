/*
 * Points the uninstaller's launcher properties file at the bundled JRE. The path is built as
 * install dir, then /uninstall/, then the uninstaller name plus .lax, with spaces turned into
 * underscores on Unix-like systems. It loads those properties, sets lax.nl.current.vm to
 * ../runtime/jre/bin/java (java.exe on Windows) and writes the file back. Every failure, including
 * a missing file, is swallowed.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SetUninstallProperties extends CustomCodeAction {

  private String uninstallerProperties;
  private String installDir;
  private String laxvmprop = "lax.nl.current.vm";

  public void install(InstallerProxy ip) throws InstallException {
	  uninstallerProperties = (String)ip.getVariable("$CFMX_UNINSTALL_NAME$");

	  uninstallerProperties = uninstallerProperties + ".lax";

	  // The substitution runs after ".lax" is appended, so any installer variables inside the name
	  // are expanded.
	  uninstallerProperties = ip.substitute(uninstallerProperties);
	  installDir = ip.getVariable("$USER_INSTALL_DIR$").toString();
          // Forward slashes throughout, e.g. C:\CF becomes C:/CF, to match the "/uninstall/"
          // joined on below.
          installDir = installDir.replace('\\','/');
  
	  String javaExe = "java";
	  if (File.separatorChar == '/') {
	  	// replace all spaces with underscores
	  	uninstallerProperties = uninstallerProperties.replace(' ', '_');
	  }
	  else {
	  	javaExe = javaExe + ".exe";
	  }

	  uninstallerProperties = installDir + "/uninstall/" + uninstallerProperties;

	  Properties uninstallerprops = new Properties();
	  try {
	  	FileInputStream fin = new FileInputStream(uninstallerProperties);
    	try {
			// A failed load is ignored, so the file is still rewritten, holding whatever
			// properties loaded plus the VM entry.
			uninstallerprops.load(fin);
		}
		catch (IOException e) {
		}
		finally {
			fin.close();
		}

		// The path is relative, so it points at the bundled JRE only if it is resolved from a
		// directory one level below the install root, such as uninstall.
		String curvm = "../runtime/jre/bin/" + javaExe;
		
		uninstallerprops.setProperty(laxvmprop, curvm);

		FileOutputStream fout = new FileOutputStream(uninstallerProperties);
    	try {
			uninstallerprops.store(fout, "");
		}
		catch (IOException e) {
		}
		finally {
			fout.close();
		}
	  }
	  catch (Throwable e) {
	  }
  }

  public void uninstall(UninstallerProxy up) throws InstallException {
  }

  public String getInstallStatusMessage() {
    return "";
  }

  public String getUninstallStatusMessage() {
    return "";
  }
}
