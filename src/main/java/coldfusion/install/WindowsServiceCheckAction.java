/*
 * Checks that required Windows services are registered and reports the result in the installer
 * variable $SERVICES_OK$. The install type in $INSTALLER_TYPE$ picks which keys under
 * HKEY_LOCAL_MACHINE\System\CurrentControlSet\Services must have a non-empty DisplayName value.
 * The uninstall step does nothing.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.customcode.win32.registry.SimpleRegistryManagerPlus;

public class WindowsServiceCheckAction extends CustomCodeAction {
    public void install(InstallerProxy ip) {
        String itsOk = "true";
        Object tmpObj = null;
        SimpleRegistryManagerPlus registry = new SimpleRegistryManagerPlus(ip);
        String INSTtype = (String) ip.getVariable("$INSTALLER_TYPE$");
        // Type "0" checks one service key and type "3" checks three. Any other type leaves itsOk
        // at "true" without reading the registry.
        if (INSTtype.equals("0")) {
            tmpObj = registry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\System\\CurrentControlSet\\Services\\ColdFusion MX Application Server",
                                                  "DisplayName");
            // A null or empty DisplayName marks the services as not OK.
            if (tmpObj == null || tmpObj.equals(""))
                itsOk = "false";

        } else if (INSTtype.equals("3")) {
            tmpObj = registry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\System\\CurrentControlSet\\Services\\Macromedia JRun Admin Server",
                                                  "DisplayName");
            // Later checks can only set itsOk to "false", never back, so with type "3" one absent
            // service out of three is enough for "false".
            if (tmpObj == null || tmpObj.equals(""))
                itsOk = "false";
            tmpObj = registry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\System\\CurrentControlSet\\Services\\Macromedia JRun Default Server",
                                                  "DisplayName");
            if (tmpObj == null || tmpObj.equals(""))
                itsOk = "false";
            tmpObj = registry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\System\\CurrentControlSet\\Services\\Macromedia JRun CFusion Server",
                                                  "DisplayName");
            if (tmpObj == null || tmpObj.equals(""))
                itsOk = "false";
        }
        // The stored value is the string "true" or "false", not a Boolean.
        ip.setVariable("$SERVICES_OK$", itsOk);
    }

    public void uninstall(UninstallerProxy up) {
    }

    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public WindowsServiceCheckAction() {
    }
}
