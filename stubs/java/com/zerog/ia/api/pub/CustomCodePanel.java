// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/** A wizard page: the host calls setupUI each time it shows it, then panelIsDisplayed. */
public abstract class CustomCodePanel extends JPanel
{
    public static CustomCodePanelProxy customCodePanelProxy;

    public abstract boolean setupUI(CustomCodePanelProxy proxy);

    public boolean okToContinue()
    {
        return true;
    }

    public void panelIsDisplayed()
    {
    }

    public abstract String getTitle();
}
