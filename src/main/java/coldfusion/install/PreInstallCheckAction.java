/*
 * Runs pre-install checks and publishes their results as installer variables, so that a later
 * pre-install screen can show them. On Windows (backslash separator) it extracts two bundled
 * helper programs through SaveToDisk and runs them to test admin rights and six services, reads a
 * registry version and looks for a runtime DLL. On Linux it asks rpm about a compatibility
 * package, and on any non-Windows system the root user counts as admin. Each SHOW_ flag says
 * whether a check applies and each OK_ flag whether it passed; the screen is shown when an
 * applicable check fails.
 */
package coldfusion.install;

import com.lanvadex.ant.windowsdll.ExecProcess;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.customcode.win32.registry.SimpleRegistryManagerPlus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class PreInstallCheckAction extends CustomCodeAction {
	String linuxcompat = "compat-libstdc++";
	String SuSEcompat = "compat";
	String linuxRPMQuery = "rpm --query ";
	/**
	 * Resource paths of the two helper programs; each is extracted with SaveToDisk before it runs.
	 */
	String windowsAdminRights = "Z:\\installers\\NTAdminRights\\NTAdminRights.exe";
	String windowsServiceController = "Z:\\installers\\SQLLinkInstaller\\CFServiceController.exe";

	/**
	 * Extracts the resource into a temporary file, then renames it into the installer temp dir
	 * under the last part of the url, such as NTAdminRights.exe, and returns that absolute path.
	 * On an IOException it returns the empty string, and the caller passes that on unchanged.
	 */
	protected String SaveToDisk(InstallerProxy ip, String url) {
		String destination = "";
		try {
			File urlFile = new File(url);
			File srcFile = ip.saveURLContentToFile(ip.getResource(url));

			String tmpDir = ip.getVariable("$INSTALLER_TEMP_DIR$").toString();
			File destFile =new File(
				tmpDir + "\\" + urlFile.getName());
			srcFile.renameTo(destFile);
			destination = destFile.getAbsolutePath();
		}
		catch (IOException e) {}

		return destination;
	}

	public void install(InstallerProxy ip) {
		String isLinuxStr = (String) ip.getVariable("$IS_LINUX$");

		String showCompatStr = "false";
		String showMdacStr = "false";
		String showCppRuntimeStr = "false";
		String okCompatStr = "false";
		String okMdacStr = "false";
		String okCppRuntimeStr = "false";
		String okAdminStr = "false";
		String okServicesStr = "true";
		// Reused: first by the admin check, then by the chain of service checks.
		int exitValue = 0;

		if (File.separatorChar == '\\') {
			showMdacStr = "true";
			showCppRuntimeStr = "true";

			// Exit code 0 from the helper means admin rights; any other code leaves OK_ADMIN
			// false.
			exitValue =
				ExecProcess.ExecHiddenProcess(
					SaveToDisk(ip, windowsAdminRights),
					"",
					"",
					true);
			if (exitValue == 0) {
				okAdminStr = "true";
			}
			else {
				okAdminStr = "false";
			}

			//check registry
			SimpleRegistryManagerPlus regMan = new SimpleRegistryManagerPlus(ip);
			Object regValObj = regMan.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\software\\microsoft\\DataAccess", "FullInstallVer");
			String regVal = (regValObj != null ? (String) regValObj : null);

			// This is a plain string comparison, not a numeric one: "2.8" passes because its third
			// character '8' sorts after '6'. A missing value fails the check.
			if (regVal != null && "2.62.7400.1".compareTo(regVal) <= 0) {
				okMdacStr = "true";
			}
			String systemDir = ip.getVariable("$SYSTEM$").toString();
			File file = new File(systemDir + "\\" + "msvcrt.dll");
			if (file.exists()) {
				okCppRuntimeStr = "true";
			}

			String serviceController = SaveToDisk(ip, windowsServiceController);
			exitValue = ExecProcess.ExecHiddenProcess(
				serviceController, "", "/M \"ColdFusion MX Application Server\"", true);
			if (exitValue == 0) {
				exitValue = ExecProcess.ExecHiddenProcess(
					serviceController, "", "/M \"ColdFusion MX ODBC Server\"", true);
			}
			if (exitValue == 0) {
				exitValue = ExecProcess.ExecHiddenProcess(
					serviceController, "", "/M \"ColdFusion MX ODBC Agent\"", true);
			}
			if (exitValue == 0) {
				exitValue = ExecProcess.ExecHiddenProcess(
					serviceController, "", "/M \"Macromedia JRun Admin Server\"", true);
			}
			if (exitValue == 0) {
				exitValue = ExecProcess.ExecHiddenProcess(
					serviceController, "", "/M \"Macromedia JRun Default Server\"", true);
			}
			if (exitValue == 0) {
				exitValue = ExecProcess.ExecHiddenProcess(
					serviceController, "", "/M \"Macromedia JRun CFusion Server\"", true);
			}

			if (exitValue != 0) {
				okServicesStr = "false";
			}
		}
		else {
			if (isLinuxStr.equalsIgnoreCase("true")) {
				showCompatStr = "true";
				String foundrpm = "";
				String compat = linuxcompat;
				File file = new File("/etc/SuSE-release");
				if (file.exists()) {
					compat = SuSEcompat;
				}
				// Builds, for example, "rpm --query compat-libstdc++", or "rpm --query compat" on
				// SuSE.
				String query = linuxRPMQuery + compat;
				try {
					Process proc = Runtime.getRuntime().exec(query);
					BufferedReader stdInput = new BufferedReader(
						new InputStreamReader(proc.getInputStream()));
					BufferedReader stdError = new BufferedReader(
						new InputStreamReader(proc.getErrorStream()));
					// read in the standard output
					String currentLine = "";
					while ((currentLine = stdInput.readLine()) != null) {
						foundrpm = foundrpm + currentLine;
					}
					// The output is read to its end: the streams and the process are released.
					stdInput.close();
					stdError.close();
					proc.destroy();
				}
				catch (IOException e) {}
				// Passes only when the collected output begins with the queried name, as rpm
				// prints for an installed package. An IOException leaves foundrpm empty, so the
				// check fails.
				if (foundrpm.indexOf(compat) == 0) {
					okCompatStr = "true";
				}
			}
			// check if user is root
			Object userName;
			userName = ip.getVariable("$prop.user.name$");
			// Runs on every non-Windows system, not only Linux; any user name other than root
			// leaves OK_ADMIN false.
			if (userName != null && ((String) userName).equals("root")) {
				okAdminStr = "true";
			}
		}

		ip.setVariable("$SHOW_COMPAT$", showCompatStr);
		ip.setVariable("$SHOW_MDAC$", showMdacStr);
		ip.setVariable("$SHOW_CPPRUNTIME$", showCppRuntimeStr);
		ip.setVariable("$OK_COMPAT$", okCompatStr);
		ip.setVariable("$OK_MDAC$", okMdacStr);
		ip.setVariable("$OK_CPPRUNTIME$", okCppRuntimeStr);
		ip.setVariable("$OK_ADMIN$", okAdminStr);
		ip.setVariable("$OK_SERVICES$", okServicesStr);
		// The screen is needed when admin or services failed, or when a check that applies on this
		// platform did not pass. A check that does not apply never triggers it.
		if (okAdminStr.equals("false")
			|| okServicesStr.equals("false")
			|| (showCompatStr.equalsIgnoreCase("true") && okCompatStr.equalsIgnoreCase("false"))
			|| (showMdacStr.equalsIgnoreCase("true") && okMdacStr.equalsIgnoreCase("false"))
			|| (showCppRuntimeStr.equalsIgnoreCase("true") && okCppRuntimeStr.equalsIgnoreCase("false"))) {
			ip.setVariable("$SHOW_PRE_INSTALL_SCREEN$", "true");
		}
		else {
			ip.setVariable("$SHOW_PRE_INSTALL_SCREEN$", "false");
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
