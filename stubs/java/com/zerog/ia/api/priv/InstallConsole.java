// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodeConsoleProxy;

public class InstallConsole
{
    /** The running console step's proxy. */
    public static CustomCodeConsoleProxy cccp;
}
