package coldfusion.install;

import com.lanvadex.ant.windowsdll.ExecProcess;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

public class UnInstallCheckAction extends CustomCodeAction {

  String windowsServiceController = "CFServiceController.exe";
  String sMustReboot = "Uninstall.MustReboot";

  /**
   * Extracts the named installer resource to a file, then renames it into that file's folder under
   * the bare name. Returns the absolute target path, or "" if an IOException is thrown.
   */
  protected String SaveToDisk(UninstallerProxy up, String filename) {
    File file_source;
    File file_target;
    String sTargetPathname = "";
    String sSourcePathname = "";

    try
    {
      file_target = new File(filename);
      sSourcePathname = filename;
      file_source = up.saveURLContentToFile(up.getResource(sSourcePathname));
      String s_fileRoot = file_source.getParent();
      file_target = new File(s_fileRoot + "\\" + file_target.getName());
      file_source.renameTo(file_target);
      sTargetPathname = file_target.getAbsolutePath();
    }
    catch (IOException ioe)
    {
    }
    return sTargetPathname;
  }

  /**
   * Runs only on Windows, detected by a backslash file separator. The services are removed in a
   * fixed order, each whatever the earlier ones exited with.
   */
  public void uninstall(UninstallerProxy up) {
    int ExitStatus = 0;

    // only need to remove the services if this is a windows platform
    if (File.separatorChar == '\\') {
      // On Windows, ensure that these services are removed
      String stopCFServiceCommand = SaveToDisk(up, windowsServiceController);
      // Delete the CF MX Application Service
      ExitStatus = ExecProcess.ExecHiddenProcess(stopCFServiceCommand, "", "/M \"ColdFusion MX Application Server\"", true);
      // Every removal runs, whatever an earlier one returned. Any nonzero status reaches the
      // reboot check.
      // Delete the CF MX ODBC Service
      ExitStatus |= ExecProcess.ExecHiddenProcess(stopCFServiceCommand, "", "/M \"ColdFusion MX ODBC Server\"", true);
      // Delete the CF MX ODBC Agent
      ExitStatus |= ExecProcess.ExecHiddenProcess(stopCFServiceCommand, "", "/M \"ColdFusion MX ODBC Agent\"", true);
      // Delete the J2EE Admin Service
      ExitStatus |= ExecProcess.ExecHiddenProcess(stopCFServiceCommand, "", "/M \"Macromedia JRun Admin Server\"", true);
      // Delete the J2EE Default Server
      ExitStatus |= ExecProcess.ExecHiddenProcess(stopCFServiceCommand, "", "/M \"Macromedia JRun Default Server\"", true);
      // Delete the J2EE App Server
      ExitStatus |= ExecProcess.ExecHiddenProcess(stopCFServiceCommand, "", "/M \"Macromedia JRun CFusion Server\"", true);

      // Any nonzero status shows the reboot notice. Throwables from the dialog are swallowed so
      // the uninstall still finishes.
      if (ExitStatus != 0) {
        try {
          ZGStandardDialog dialog = new ZGStandardDialog("One or more of the ColdFusion MX services are currently marked for deletion.  When the uninstall is complete this computer must be restarted.", java.lang.String.valueOf(""));
          dialog.setTitle("Reboot Necessary");
          dialog.setDefaultButtonLabel("OK");
          dialog.setModal(true);
          dialog.show();
        }
        catch (Throwable ThrowableCatch) {
        }
      }

    }
  }

  public void install(InstallerProxy ip) {
  }

  public String getInstallStatusMessage() {
    return null;
  }

  public String getUninstallStatusMessage() {
    return null;
  }
}
