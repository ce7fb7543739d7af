// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

import java.awt.Component;

/** Lets a panel switch the wizard's Next button. */
public class GUIAccess
{
    public Component nextButton;

    public GUIAccess(Component nextButton)
    {
        this.nextButton = nextButton;
    }

    public void setNextButtonEnabled(boolean enabled)
    {
        if (nextButton != null)
            nextButton.setEnabled(enabled);
    }
}
