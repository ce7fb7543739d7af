/*
 * Reads the installer variable MODIFY_FEATURE_SET and hands it to the installer resources as the
 * chosen install bundles. Uninstall does nothing, and both status messages are empty.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ModifyFeatureSet extends CustomCodeAction {
	public void install(InstallerProxy ip) throws InstallException {
		InstallerResources ir = (InstallerResources)ip.getService(com.zerog.ia.api.pub.InstallerResources.class);
		String modifyFeatureSet = (String)ip.getVariable("MODIFY_FEATURE_SET");

		// A null or empty value skips the call, so whatever bundle choice the installer already
		// holds is kept.
		if (modifyFeatureSet != null && !modifyFeatureSet.equals("")) {
			ir.setChosenInstallBundles(modifyFeatureSet);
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
