package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Sets the 5.7 flag and the 5.8/5.9 flag from the release field of uname -a. Both are false when
 * the output is empty.
 */
public class SolarisSymLinkCheckAction extends CustomCodeAction {
	String Sol7SymLink = "$SOL7_SYMLINK$";
	String Sol8SymLink = "$SOL8_SYMLINK$";
	public void install(InstallerProxy ip) {

		Process proc = null;
		String versionStr = "";
		if (File.separatorChar != '\\') {
			try {
				proc = Runtime.getRuntime().exec("uname -a");

				BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

				BufferedReader stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

				// read in the standard output
				String currentLine = "";
				while ((currentLine = stdInput.readLine()) != null) {
						// Lines are joined with no separator, so only the first line's fields are
						// expected.
						versionStr = versionStr + currentLine;
				}
				// The output is read to its end: the streams and the process are released.
				stdInput.close();
				stdError.close();
				proc.destroy();
			}
			catch (IOException e) {
				// bad version string
				versionStr = "";
			}
		}
		if(!versionStr.equals("")) {
			// versionStr should be something like this
			// SunOS <name> 5.<version number> <more stuff>...
			// for example SunOS myBox 5.7 Generic_106541-18 sun4u sparc SUNW,Ultra-250
			int firstSpace = versionStr.indexOf(' ');
			// the version starts after the second space
			int versionStart = versionStr.indexOf(' ', firstSpace + 1) + 1;
			// The release is the third field. From "SunOS myBox 5.7 Generic", versionStart points
			// just past the second space and verStr is "5.7". Output with fewer than three spaces
			// throws StringIndexOutOfBoundsException, which is not caught here.
			String verStr = versionStr.substring(versionStart, versionStr.indexOf(' ', versionStart));
			
			// checking for 5.7
			if(verStr.equals("5.7")) {
				ip.setVariable(Sol7SymLink, "true");
			}
			else {
				ip.setVariable(Sol7SymLink, "false");
			}
			// now checking for 5.8 or 5.9
			if(verStr.equals("5.8") || verStr.equals("5.9")) {
				ip.setVariable(Sol8SymLink, "true");
			}
			else {
				ip.setVariable(Sol8SymLink, "false");
			}

		}
		else {
			IASys.out.println("Bad VersionStr");
			ip.setVariable(Sol7SymLink, "false");
			ip.setVariable(Sol8SymLink, "false");
		}
	}

	public void uninstall(UninstallerProxy up) {
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

}
