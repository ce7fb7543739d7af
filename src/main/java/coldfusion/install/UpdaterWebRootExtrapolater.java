/*
 * Derives a web-root variable from a chosen folder. It reads $USER_MAGIC_FOLDER_1_1$, resolves any
 * variables embedded in it, and stores that path's parent directory in $UPDATER_REGISTRY_WEBROOT$.
 * Uninstall does nothing.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class UpdaterWebRootExtrapolater extends CustomCodeAction {

  String CFIDEWebRoot = "$USER_MAGIC_FOLDER_1_1$";
  String WebRoot = "$UPDATER_REGISTRY_WEBROOT$";

  public void install(InstallerProxy ip) {
    String TmpStr = ip.substitute(ip.getVariable(CFIDEWebRoot).toString());
    IASys.out.println("TmpStr: " + TmpStr);
    if ( (TmpStr != null) && (! TmpStr.equals("")) )
    {
      File file = new File(TmpStr);
      // For example, a folder of C:\site\admin stores C:\site.
      ip.setVariable(WebRoot, file.getParent());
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
