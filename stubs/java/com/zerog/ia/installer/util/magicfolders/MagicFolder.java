// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.installer.util.magicfolders;

/** A named folder of the target machine. */
public class MagicFolder
{
    private final String path;

    public MagicFolder(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }
}
