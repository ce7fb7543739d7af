// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/** The proxy handed to uninstall code; it shares its run with every other proxy. */
public class UninstallerProxy extends HostProxy
{
    public UninstallerProxy(HostProxy run)
    {
        super(run);
    }

    /** The uninstall log that the "uninstallLog" setting names, null without one. */
    public DataInput getLogInput() throws IOException
    {
        String log = settings.getProperty("uninstallLog");
        return log == null ? null : new DataInputStream(new FileInputStream(log));
    }
}
