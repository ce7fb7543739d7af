// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.InstallConsole;

/**
 * A console step. Its proxy is the static consoleProxy, and the inherited cccp of InstallConsole:
 * the host sets both to the same object.
 */
public abstract class CustomCodeConsoleAction extends InstallConsole
{
    public static CustomCodeConsoleProxy consoleProxy;

    public abstract void executeConsoleAction() throws PreviousRequestException;

    public abstract String getTitle();
}
