/*
 * Detects earlier installs of three products and publishes a detection flag for each, plus two
 * install locations. When the server installer is disabled, it reports fixed answers without
 * looking. On Unix-like systems it looks for marker files at fixed /opt paths. On Windows it reads
 * registry values, falling back from an install-root value to uninstall strings, and confirms each
 * root with a marker file. A flag left "unknown" occurs only on the Unix path when a marker is
 * absent.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.customcode.win32.registry.SimpleRegistryManagerPlus;

import java.io.File;

public class PreviousVersionCheckAction extends CustomCodeAction {
	public void install(InstallerProxy ip) {
		SimpleRegistryManagerPlus regMan = null;
		String cf45or5Str = "unknown";
		String cfmxStr = "unknown";
		String jrun4Str = "unknown";
		String cfRoot = "";
		String cfmxRoot = "";
		Object regValObj = null;

		String isServerInstallerEnabled = (String) ip.getVariable("$IS_SERVER_INSTALLER_ENABLED$");
		// Reports the oldest product absent and the other two present without touching disk or
		// registry; both location variables stay empty.
		if (isServerInstallerEnabled.equalsIgnoreCase("false")) {
			cf45or5Str = "false";
			cfmxStr = "true";
			jrun4Str = "true";
		}
		else if (File.separatorChar == '/') {
			// check paths for correct inst files
			File file = new File("/opt/coldfusionmx/lib/cfusion.jar");
			if (file != null && file.exists() && !file.isDirectory()) {
				cfmxStr = "true";
				cfmxRoot = "/opt/coldfusionmx";
			}

			file = new File("/opt/jrun4/lib/jrun.jar");
			if (file != null && file.exists() && !file.isDirectory()) {
				jrun4Str = "true";
			}

			file = new File("/opt/coldfusion/bin/cfexec");
			// The older root is always reported here, even when its marker is absent, while
			// cfmxRoot is set only when cfusion.jar is found.
			cfRoot = "/opt/coldfusion";
			if (file != null && file.exists() && !file.isDirectory()) {
				cf45or5Str = "true";
			}
		}
		else {
			// check paths for correct inst files
			regMan = new SimpleRegistryManagerPlus(ip);
			regValObj = regMan.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Macromedia\\Install Data\\ColdFusion MX", "CFMXRoot");
			String inst_path = (regValObj != null ? (String) regValObj : null);
			// Tries the root value first, then two uninstall entries in turn; the first non-empty
			// one wins.
			if (inst_path == null || inst_path.equals("")) {
				regValObj = regMan.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Macromedia ColdFusion MX", "UninstallString");
				inst_path = (regValObj != null ? (String) regValObj : null);
				if (inst_path == null || inst_path.equals("")) {
					regValObj = regMan.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Uninstall Macromedia ColdFusion MX", "UninstallString");
					inst_path = (regValObj != null ? (String) regValObj : null);
				}
				if (inst_path != null && !inst_path.equals("")) {
					// the uninstall string is quoted; the install root is two levels above the uninstaller
					String uninstallerPath = ((String) regValObj).substring(1, ((String) regValObj).length() - 2);
					inst_path = (new File(uninstallerPath)).getParentFile().getParent();
				}
				else {
					inst_path = null;
				}
			}

			// cfusion.jar for cf mx
			cfmxRoot = "C:\\CFusionMX";
			if (inst_path != null) {
				File file = new File(inst_path + "\\lib\\cfusion.jar");
				if (file != null && file.exists()) {
					cfmxRoot = inst_path;
					cfmxStr = "true";
				}
				else {
					cfmxStr = "false";
				}
			}
			else {
				cfmxStr = "false";
			}

			// cfexec.exe for cf45/5
			cfRoot = "C:\\ColdFusion";
			regValObj = regMan.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Allaire\\ColdFusion\\CurrentVersion", "RootDirectory");
			inst_path = (regValObj != null ? (String) regValObj : null);
			if (inst_path != null) {
				File file = new File(inst_path + "\\bin\\cfexec.exe");
				if (file != null && file.exists()) {
					cfRoot = inst_path;
					cf45or5Str = "true";
				}
				else {
					cf45or5Str = "false";
				}
			}
			else {
				cf45or5Str = "false";
			}

			// Detection succeeds when this uninstall entry has an uninstall string, or when either
			// of two named uninstall keys exists. exists yields a Boolean object that must be
			// unwrapped.
			String oldJrunGUID = "{AE846559-D7E1-4D4C-AF99-76E77E141330}";
			String jrunRegLocation = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + oldJrunGUID;
			regValObj = regMan.getRegistryKeyValue(jrunRegLocation, "UninstallString");
			inst_path = (regValObj != null ? (String) regValObj : null);

			if (inst_path == null) {
				regValObj = regMan.exists("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Macromedia JRun 4");
				inst_path = (regValObj != null && ((Boolean) regValObj).booleanValue() ? "exists" : null);
			}

			if (inst_path == null) {
				regValObj = regMan.exists("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Uninstall Macromedia JRun 4");
				inst_path = (regValObj != null && ((Boolean) regValObj).booleanValue() ? "exists" : null);
			}

			if (inst_path != null) {
				jrun4Str = "true";
			}
			else {
				jrun4Str = "false";
			}
		}

		// The Windows path always sets every flag to true or false before this point.
		ip.setVariable("$PREV_CF45OR5_DETECTION$", cf45or5Str);
		ip.setVariable("$PREV_CFMX_DETECTION$", cfmxStr);
		ip.setVariable("$PREV_JRUN4_DETECTION$", jrun4Str);
		ip.setVariable("$PREV_CF_LOCATION$", cfRoot);
		ip.setVariable("$PREV_CFMX_LOCATION$", cfmxRoot);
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
