// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

import java.io.File;

public class InstallerResources
{
    private final HostProxy run;

    InstallerResources(HostProxy run)
    {
        this.run = run;
    }

    /** The "requiredDiskSpace" setting, in bytes. */
    public long getRequiredDiskSpace()
    {
        return Long.parseLong(run.settings.getProperty("requiredDiskSpace", "0"));
    }

    /** Free bytes on the disk of the install folder (its nearest existing parent). */
    public long getAvailableDiskSpace()
    {
        File dir = new File(run.substitute("$USER_INSTALL_DIR$")).getAbsoluteFile();
        while (dir != null && !dir.exists())
            dir = dir.getParentFile();
        return dir == null ? 0 : dir.getUsableSpace();
    }

    /** Kept in $CHOSEN_INSTALL_BUNDLES$, where the run prints it. */
    public void setChosenInstallBundles(String bundles)
    {
        run.setVariable("$CHOSEN_INSTALL_BUNDLES$", bundles);
    }
}
