// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

import java.io.PrintStream;

public class IASys
{
    /** The console output. */
    public static PrintStream out = System.out;
}
