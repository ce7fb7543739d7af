/*
 * Shows the install complete screen in the GUI. On the first setupUI call it runs
 * MacromediaInstallCompleteCode, copies its keys into the inherited fields, enlarges the prompt
 * and lets the base class build it. Below the prompt, a failed install gets an acknowledgement
 * check box that gates Next. A successful Windows install of type 0 or 3 gets a
 * launch-administrator check box, which okToContinue turns into $LAUNCH_ADMIN$.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * This is the final install complete panel.
 *
 */

public class MacromediaInstallCompletePanel extends MacromediaGeneralPanel implements ItemListener
{

	String sFailure = "InstallComplete.FailureCheckbox";
	String sLaunchAdmin = "InstallComplete.LaunchAdmin";


	GridBagLayout gb;
	GridBagConstraints c;

	Panel bottomPanel = null;
	JCheckBox cbClick = null;
	JCheckBox cbAdmin = null;

	GUIAccess gui =null;
	MacromediaInstallCompleteCode icCode = null;

    public boolean setupUI(CustomCodePanelProxy customcodepanelproxy)
    {
		if (!doneInit) {
			gui = (GUIAccess) customcodepanelproxy.getService(com.zerog.ia.api.pub.GUIAccess.class);

			icCode = new MacromediaInstallCompleteCode();
			icCode.init(customcodepanelproxy,null);

			// These must be set before super.setupUI, which reads the keys and DefaultHeight only
			// on its first run.
			GeneralPrompt = icCode.GeneralPrompt;
			GeneralTitle = icCode.GeneralTitle;

			DefaultHeight = 225;

			super.setupUI(customcodepanelproxy);

			// This is the same failure test that MacromediaInstallCompleteCode uses to choose the
			// failure keys.
			if (customcodepanelproxy.substitute("$INSTALL_SUCCESS$").indexOf("ERROR") > 0) {
				gb = new GridBagLayout();
				c = new GridBagConstraints();
				c.weighty = 0.0;
				bottomPanel = new Panel(gb);
				bottomPanel.setBackground(Color.white);
				bottomPanel.setSize(370,100);

				add("Center",bottomPanel);

				//place failure acknowledgement checkbox
				cbClick = getCheckBox(sFailure,"Acknowledge installer failure (enable finish)",false);
				// The listener re-evaluates Next each time the box is toggled.
				cbClick.addItemListener(this);
				placeComponent(cbClick,1, gb, c, bottomPanel,2);
			} else if (((customcodepanelproxy.substitute("$INSTALLER_TYPE$").equalsIgnoreCase("0")) ||
					   (customcodepanelproxy.substitute("$INSTALLER_TYPE$").equalsIgnoreCase("3")))
					&& (customcodepanelproxy.substitute("$IS_WINDOWS$").equalsIgnoreCase("true"))) {
				gb = new GridBagLayout();
				c = new GridBagConstraints();
				c.weighty = 0.0;
				bottomPanel = new Panel(gb);
				bottomPanel.setBackground(Color.white);
				bottomPanel.setSize(370,100);

				add("Center",bottomPanel);

				//place launch administrator checkbox
				cbAdmin = getCheckBox(sLaunchAdmin,"Launch ColdFusion MX Administrator",true);
				// The box is disabled and unselected when the site or connectors did not respond;
				// for example, websiteActive false gives an unchecked, disabled box.
				cbAdmin.setEnabled(icCode.websiteActive && icCode.connectorsWorked);
				cbAdmin.setSelected(cbAdmin.isEnabled());
				placeComponent(cbAdmin,1, gb, c, bottomPanel,2);
			}
		}
		return true;
	}

	public boolean okToContinue() 
	{
		boolean bOkToContinue = true;
		if (cbClick != null)
			bOkToContinue = cbClick.isSelected();
		
		// It is reset to "false" on every call, so only a box that is both selected and enabled
		// leaves it "true".
		customCodePanelProxy.setVariable("$LAUNCH_ADMIN$","false");
		
		if ((cbAdmin != null) && cbAdmin.isSelected() && cbAdmin.isEnabled())
			customCodePanelProxy.setVariable("$LAUNCH_ADMIN$","true");

		return bOkToContinue;

	}

	public void panelIsDisplayed() 
	{
		// Without an acknowledgement box Next is enabled; otherwise it follows the box's state,
		// which undoes the disable done in the base setupUI.
		gui.setNextButtonEnabled((cbClick == null) || cbClick.isSelected());
	}


	public void itemStateChanged(ItemEvent ie) {
		gui.setNextButtonEnabled((cbClick == null) || cbClick.isSelected());
	}

}
