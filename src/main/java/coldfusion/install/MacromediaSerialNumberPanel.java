/*
 * Builds the installer panel where the user picks a new install or an update from 6.0 to 6.1.
 * Under the Macromedia brand it also holds a serial number field, a previous serial number field,
 * trial and developer checkboxes, and an OK or cancel icon beside each field. Key releases in
 * either field call CheckSerialNumber, which sets the shared flags SerialGood, PrevSerialGood,
 * isUpgrade and isEnterprise. setSerialsEnabled reads those flags to enable fields, and
 * okToContinue turns them into installer variables or an error dialog. setupUI must run before any
 * other method, since it creates every widget.
 */
package coldfusion.install;

import coldfusion.license.CFMXInstallSupport;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MacromediaSerialNumberPanel
extends MacromediaGeneralPanel
implements ItemListener, KeyListener
{
    /**
     * These start as resource names; setupUI replaces each one with the path of the file the
     * resource is extracted to. If an IOException occurs, that path and any later ones keep their
     * resource name.
     */
    String OKImagePath = "coldfusion/install/images/ok.gif";
    String CancelImagePath = "coldfusion/install/images/cancel.gif";
    String OKDisabledImagePath = "coldfusion/install/images/okdisabled.gif";
    String CancelDisabledImagePath = "coldfusion/install/images/canceldisabled.gif";
    /**
     * Validation results from the most recent CheckSerialNumber call, for the main serial and the
     * previous serial.
     */
    boolean SerialGood = false;
    boolean PrevSerialGood = false;
	/**
	 * Both are set by CheckSerialNumber and only hold meaning while SerialGood is true.
	 */
	boolean isEnterprise = false;
	boolean isUpgrade = false;
    // resource names from the properties file
    String sTrialVersion = "SerialNumber.TrialVersion";
    String sDeveloperVersion = "SerialNumber.DeveloperVersion";
    String sUpdaterEdition = "SerialNumber.Updater";
    String sNewInstaller = "SerialNumber.NewInstaller";
    String sSerialNumberPrompt = "SerialNumber.SerialNumberPrompt";
    String sPreviousNumberPrompt = "SerialNumber.PreviousSerialNumberPrompt";
    String sErrorTitle = "SerialNumber.ErrorTitle";
    String sInvalidSerialNumber = "SerialNumber.InvalidSerialNumber";
    String sInvalidUpgradeSerialNumber = "SerialNumber.InvalidUpgradeSerialNumber";
    String sStandardInstall = "SerialNumber.StandardUpgrade";

    GridBagLayout gb;
    GridBagConstraints c;
    Panel bottomPanel;

    JRadioButton cbUpdater;
    JRadioButton cbNewInstall;

    JCheckBox cbTrial;
    JCheckBox cbDeveloper;

    Label lblSerialNumber;
    JLabel lblSerialImage;
    JTextField edSerialNumber;
    Label lblPrevSerialNumber;
    JLabel lblPrevSerialImage;
    JTextField edPrevSerialNumber;

    /**
     * Set while one checkbox listener clears the other, so the nested item event it fires is
     * ignored.
     */
    boolean bSkipNext = false;
    /**
     * Read again from $PREV_CFMX_DETECTION$ on every setupUI call, so it tracks the current
     * detection result even after the widgets exist.
     */
    boolean bCFMXInstalled = false;

    public MacromediaSerialNumberPanel()
    {
        // Resource keys and height used by the base panel.
        GeneralPrompt = "SerialNumber.Prompt";
        GeneralTitle = "SerialNumber.Title";
        DefaultHeight = 80;
    }

    public boolean setupUI(CustomCodePanelProxy ccpp)
    {
        // Only the Macromedia brand gets the serial widgets. For any other brand they stay null,
        // and later methods test cbTrial for null to tell the two cases apart.
        boolean isMacromedia = ccpp.getVariable("$INSTALLER_BRAND$").toString().equalsIgnoreCase("Macromedia");
        // The result is cast to String and dereferenced, so the variable must already be set.
        String val = (String)ccpp.getVariable("$PREV_CFMX_DETECTION$");
        if (val.equalsIgnoreCase("true"))
            bCFMXInstalled = true;
        else
            bCFMXInstalled = false;

        // The widgets are built only while doneInit is false. The brand and detection reads above,
        // and the radio-button fix-up below, run on every call.
        if (!doneInit)
        {
            super.setupUI(ccpp);
            try
            {
                // extract the images to files and keep their paths
                OKImagePath = ccpp.saveURLContentToFile(ccpp.getResource(OKImagePath)).getPath();
                OKDisabledImagePath = ccpp.saveURLContentToFile(ccpp.getResource(OKDisabledImagePath)).getPath();
                CancelImagePath = ccpp.saveURLContentToFile(ccpp.getResource(CancelImagePath)).getPath();
                CancelDisabledImagePath = ccpp.saveURLContentToFile(ccpp.getResource(CancelDisabledImagePath)).getPath();
            }
            catch (IOException ioe)
            {
            }

            // set up the Grid Bag
            gb = new GridBagLayout();
            // One constraints object is reused for every component, so a setting such as fill BOTH
            // carries over to every later component until it is overwritten.
            c = new GridBagConstraints();
            // These insets are shared by the two radio buttons placed through placeComponent.
            Insets insetI = new Insets(10,5,10,5);
            c.weighty = 0.0;

            // add a new panel to hold all components
            bottomPanel = new Panel(gb);
            bottomPanel.setBackground(Color.white);
            add("Center", bottomPanel);

            // One group for both radio buttons, so selecting one deselects the other.
            ButtonGroup bg = new ButtonGroup();

            cbNewInstall =
                getRadioButton(sNewInstaller, "Install new version of ColdFusion MX", false, bg);
            // Grid rows: 0 is New Install, 1 and 2 hold the serial fields, 3 holds the checkboxes,
            // and 4 holds Updater. The columns are label, field and icon.
            placeComponent(cbNewInstall, 0, gb, c, bottomPanel, 2, insetI);

            if (isMacromedia)
            {

                c.gridheight = 1;
                c.gridwidth = 1;

                String prompt =
                    ccpp.substitute(ccpp.getValue(sSerialNumberPrompt));
                lblSerialNumber = new Label(prompt);
                lblSerialNumber.setFont(ZeroGFontMatrix.SANS12BOLD);
                lblSerialNumber.setEnabled(false);
                c.anchor = GridBagConstraints.EAST;
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 0.0;
                c.gridx = 0;
                c.gridy = 1;
                c.insets = new Insets(5,5,0,5);
                gb.setConstraints(lblSerialNumber, c);
                bottomPanel.add(lblSerialNumber);

                // The icon starts as cancel; CheckSerialNumber swaps it to OK when the serial
                // validates.
                lblSerialImage = new JLabel(new ImageIcon(CancelImagePath));
                lblSerialImage.setDisabledIcon(new ImageIcon(CancelDisabledImagePath));
                c.gridx = 2;
                c.insets = new Insets(5,0,0,0);
                gb.setConstraints(lblSerialImage, c);
                bottomPanel.add(lblSerialImage);

                String previousPrompt =
                    ccpp.substitute(ccpp.getValue(sPreviousNumberPrompt));
                lblPrevSerialNumber = new Label(previousPrompt);
                lblPrevSerialNumber.setFont(ZeroGFontMatrix.SANS12BOLD);
                lblPrevSerialNumber.setEnabled(false);
                c.gridx = 0;
                c.gridy = 2;
                c.insets = new Insets(10,5,0,5);
                gb.setConstraints(lblPrevSerialNumber, c);
                bottomPanel.add(lblPrevSerialNumber);

                lblPrevSerialImage = new JLabel(new ImageIcon(CancelImagePath));
                lblPrevSerialImage.setDisabledIcon(new ImageIcon(CancelDisabledImagePath));
                // Hidden until setSerialsEnabled sees isUpgrade true.
                lblPrevSerialImage.setVisible(false);
                c.gridx = 2;
                c.insets = new Insets(10,0,0,0);
                gb.setConstraints(lblPrevSerialImage, c);
                bottomPanel.add(lblPrevSerialImage);

                // The enabled state is not set here; the setSerialsEnabled call at the end of
                // setupUI decides it.
                edSerialNumber = new JTextField();
                edSerialNumber.setMargin(new Insets(2, 3, 2, 3));
                // Light gray marks a disabled field; setSerialsEnabled switches it to white when
                // enabled.
                edSerialNumber.setBackground(Color.lightGray);
                c.anchor = GridBagConstraints.WEST;
                c.weightx = 0.0;
                c.gridx = 1;
                c.gridy = 1;
                c.insets = new Insets(5,0,0,5);
                gb.setConstraints(edSerialNumber, c);
                bottomPanel.add(edSerialNumber);

                edPrevSerialNumber = new JTextField();
                edPrevSerialNumber.setMargin(new Insets(2, 3, 2, 3));
                edPrevSerialNumber.setEnabled(false);
                edPrevSerialNumber.setBackground(Color.lightGray);
                c.gridy = 2;
                c.insets = new Insets(10,0,0,5);
                gb.setConstraints(edPrevSerialNumber, c);
                bottomPanel.add(edPrevSerialNumber);

                JPanel bottom = new JPanel(new BorderLayout());
                bottom.setBackground(Color.white);
                c.gridy = 3;
                c.gridx = 0;
                c.gridwidth = 3;
                c.anchor = GridBagConstraints.EAST;
                c.insets = new Insets(5,0,0,16);
                // Spans all three columns so the checkbox block sits at the right edge below the
                // fields.
                bottomPanel.add(bottom,c);

                // Two rows, with trial above developer.
                Container east = new JPanel(new GridLayout(2,1));
                bottom.add(east, BorderLayout.EAST);

                cbTrial =
                    getCheckBox(sTrialVersion, "I want a Trial version", false);
                // Both checkboxes stay disabled until setSerialsEnabled finds New Install
                // selected.
                cbTrial.setEnabled(false);
                east.add(cbTrial);

                cbDeveloper =
                    getCheckBox(sDeveloperVersion, "I want a Trial version", false);
                cbDeveloper.setEnabled(false);
                east.add(cbDeveloper);
            }

            // Created selected, so Updater is the default until one of the blocks below changes
            // it.
            cbUpdater =
                getRadioButton(sUpdaterEdition, "Update ColdFusion MX 6.0 to 6.1", true, bg);
            placeComponent(cbUpdater, 4, gb, c, bottomPanel, 2, insetI);

            // Listeners are added only when the serial widgets exist.
            if (isMacromedia)
            {
                AddListeners();
            }

            // On systems whose file separator is not '/', or for another brand, New Install is
            // selected first. Updater is then selected, which deselects New Install, only when a
            // previous install was detected.
            if ((File.separatorChar != '/') || (!isMacromedia))
            {
                cbNewInstall.setSelected(true);
                cbUpdater.setSelected(bCFMXInstalled);
            }
        }

        // On '/' systems under the Macromedia brand this runs on every call. With no previous
        // install it forces New Install and disables Updater; otherwise it enables Updater again.
        if ((File.separatorChar == '/')
            && (isMacromedia))
        {
            if (bCFMXInstalled == false)
            {
                cbNewInstall.setSelected(true);
                cbUpdater.setEnabled(false);
            }
            else
            {
                cbUpdater.setEnabled(true);
            }
        }

        // Brings field states in line with the radio button chosen above.
        setSerialsEnabled();

        return true;
    }

    /**
     * Derives every enabled state from the selections and flags. The main field is enabled only
     * for New Install with neither checkbox ticked. The previous field is also enabled only when
     * SerialGood and isUpgrade are true. Example: New Install with a valid upgrade serial enables
     * both fields, and ticking Trial then disables both.
     */
    private void setSerialsEnabled()
    {
        // Null under a non-Macromedia brand, where none of the serial widgets exist.
        if (cbTrial == null)
            return;

        boolean val = (cbNewInstall.isSelected()) &&
            (!cbTrial.isSelected()) && (!cbDeveloper.isSelected());

        lblSerialNumber.setEnabled(val);
        edSerialNumber.setEnabled(val);
        lblSerialImage.setEnabled(val);
        if (val) {
            edSerialNumber.setBackground(Color.white);
        } else {
            edSerialNumber.setBackground(Color.lightGray);
        }

        // Narrows val from the main field's rule to the previous field's rule.
        if ((val) && (SerialGood) && (isUpgrade))
            val = true;
        else
            val = false;
        lblPrevSerialNumber.setEnabled(val);
        edPrevSerialNumber.setEnabled(val);
        lblPrevSerialImage.setEnabled(val);
        // Visibility follows isUpgrade alone, so the icon can be shown while disabled.
        lblPrevSerialImage.setVisible(isUpgrade);
        if (val) {
            edPrevSerialNumber.setBackground(Color.white);
        } else {
            edPrevSerialNumber.setBackground(Color.lightGray);
        }

        cbTrial.setEnabled(cbNewInstall.isSelected());
        cbDeveloper.setEnabled(cbNewInstall.isSelected());

        // Focus goes to the first enabled field that is still empty, and to neither if both are
        // filled.
        if ((edSerialNumber.isEnabled()) && (edSerialNumber.getText().trim().equals("")))
            edSerialNumber.grabFocus();
        else
        if ((edPrevSerialNumber.isEnabled()) && (edPrevSerialNumber.getText().trim().equals("")))
            edPrevSerialNumber.grabFocus();
    }

    public void itemStateChanged(ItemEvent ie)
    {
        setSerialsEnabled();
    }

    public void keyTyped(KeyEvent ke)
    {
    }

    public void keyPressed(KeyEvent ke)
    {
    }

    /**
     * Released rather than typed, so the field text already includes the keystroke when it is
     * validated.
     */
    public void keyReleased(KeyEvent ke)
    {
        CheckSerialNumber();
    }

    private void AddListeners()
    {
        cbUpdater.addItemListener(this);
        cbNewInstall.addItemListener(this);
        // Makes the two checkboxes exclusive. Clearing the other box fires its listener when its
        // state changes, and bSkipNext makes that nested call return at once, so setSerialsEnabled
        // runs once per click.
        cbTrial.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie)
            {
                if (bSkipNext == false)
                {
                    bSkipNext = true;
                    cbDeveloper.setSelected(false);
                    bSkipNext = false;
                    setSerialsEnabled();
                }
            }
        });
        cbDeveloper.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie)
            {
                if (bSkipNext == false)
                {
                    bSkipNext = true;
                    cbTrial.setSelected(false);
                    bSkipNext = false;
                    setSerialsEnabled();
                }
            }
        });
        edSerialNumber.addKeyListener(this);
        edPrevSerialNumber.addKeyListener(this);
    }

    /**
     * Saves the old flags first so that the icons below are replaced only when a flag changes.
     */
    protected void CheckSerialNumber()
    {
        boolean bPrevSerialGood = SerialGood;
        boolean bPrevPrevSerialGood = PrevSerialGood;

        String serStr = edSerialNumber.getText().trim();

        // Serials shorter than 4 characters after trimming are not passed to CFMXInstallSupport.
        if (serStr.length() >= 4)
        {
	        CFMXInstallSupport tempSerial = new CFMXInstallSupport(serStr);
            // Valid means the serial checks out and reports CF version "60".
            SerialGood = ((tempSerial != null) && (tempSerial.isValid()) &&
                (tempSerial.getCFVersion().equals("60")));
            isEnterprise = ((SerialGood) && (tempSerial.getEdition().equals("enterprise")));

            // An upgrade serial also needs a previous serial that is valid, differs from the main
            // one ignoring case, and forms a valid key pair with it.
            if ((SerialGood) && (tempSerial.isUpgrade()))
            {
                isUpgrade = true;
                String prevSerStr = edPrevSerialNumber.getText().trim();
                if (prevSerStr.length() >= 4)
                {
                    CFMXInstallSupport prevSerial = new CFMXInstallSupport(prevSerStr);
                    PrevSerialGood = (prevSerial != null) &&
                        (prevSerial.isValid()) &&
                        (!prevSerStr.equalsIgnoreCase(serStr)) &&
                        (CFMXInstallSupport.isValidKeyPair(prevSerial.getProductInfo(), tempSerial.getProductInfo()));
                }
                else
                {
                    PrevSerialGood = false;
                }
            }
            else
                isUpgrade = false;

            // The panel is refreshed only when the previous field's enabled state has to flip.
            // That happens when it is enabled but the main serial went bad, or when it is disabled
            // but the main serial is now a good upgrade serial.
            if (((edPrevSerialNumber.isEnabled()) && (!SerialGood)) ||
                ((!edPrevSerialNumber.isEnabled()) && (SerialGood) && (tempSerial.isUpgrade())))
                setSerialsEnabled();
        }
        else
        {
            // Setting the old flags to true while the new flags are false forces both icons back
            // to cancel. Example: after a good serial is cut to "abc", both differ and both icons
            // reset.
            bPrevSerialGood = true;
            bPrevPrevSerialGood = true;
            SerialGood = false;
            PrevSerialGood = false;
            isUpgrade = false;
            setSerialsEnabled();
        }

        // Both icons are swapped together so the disabled look matches the current result.
        if (bPrevSerialGood != SerialGood)
        {
            if (SerialGood)
            {
                lblSerialImage.setIcon(new ImageIcon(OKImagePath));
                lblSerialImage.setDisabledIcon(new ImageIcon(OKDisabledImagePath));
            }
            else
            {
                lblSerialImage.setIcon(new ImageIcon(CancelImagePath));
                lblSerialImage.setDisabledIcon(new ImageIcon(CancelDisabledImagePath));
            }
        }
        if (bPrevPrevSerialGood != PrevSerialGood)
        {
            if (PrevSerialGood)
            {
                lblPrevSerialImage.setIcon(new ImageIcon(OKImagePath));
                lblPrevSerialImage.setDisabledIcon(new ImageIcon(OKDisabledImagePath));
            }
            else
            {
                lblPrevSerialImage.setIcon(new ImageIcon(CancelImagePath));
                lblPrevSerialImage.setDisabledIcon(new ImageIcon(CancelDisabledImagePath));
            }
        }
    }

    /**
     * Branches are checked in this order: Updater, non-Macromedia brand, Trial, Developer, then
     * the typed serial. Only the serial branch can return false.
     */
    public boolean okToContinue()
    {
        boolean val = true;
        String updaterType = "0";
        if (cbUpdater.isSelected())
        {
            CustomCodePanel.customCodePanelProxy.setVariable("$LICENSE_MODE$", "updater");
            CustomCodePanel.customCodePanelProxy.setVariable("$IS_ADVANCED_INSTALLER$", "true");
            // $UPDATER_TYPE$ is "1" only for the updater path and "0" for all others.
            updaterType = "1";
        }
        else if (cbTrial == null)
        {
            // not the Macromedia brand: use the pre-seeded serial number
            CustomCodePanel.customCodePanelProxy.setVariable("$IS_ADVANCED_INSTALLER$", "false");
            CustomCodePanel.customCodePanelProxy.setVariable("$LICENSE_MODE$", "full");
            CustomCodePanel.customCodePanelProxy.setVariable("$PREV_SERIAL_NUMBER$", "");
            CustomCodePanel.customCodePanelProxy.setVariable("$SERIAL_NUMBER$", CustomCodePanel.customCodePanelProxy.getVariable("$PRE_SEEDED_SERIAL$"));
        }
        else if (cbTrial.isSelected())
        {
            CustomCodePanel.customCodePanelProxy.setVariable("$IS_ADVANCED_INSTALLER$", "true");
            CustomCodePanel.customCodePanelProxy.setVariable("$LICENSE_MODE$", "trial");
            CustomCodePanel.customCodePanelProxy.setVariable("$PREV_SERIAL_NUMBER$", "");
            CustomCodePanel.customCodePanelProxy.setVariable("$SERIAL_NUMBER$", "");
        }
        else if (cbDeveloper.isSelected())
        {
            CustomCodePanel.customCodePanelProxy.setVariable("$IS_ADVANCED_INSTALLER$", "true");
            CustomCodePanel.customCodePanelProxy.setVariable("$LICENSE_MODE$", "developer");
            CustomCodePanel.customCodePanelProxy.setVariable("$PREV_SERIAL_NUMBER$", "");
            CustomCodePanel.customCodePanelProxy.setVariable("$SERIAL_NUMBER$", "Developer");
        }
        else
        {
            // Passes when the main serial is good and the previous field is either disabled or
            // holds a good serial. Example: a valid upgrade serial with an empty previous field
            // fails here.
            val = (SerialGood) &&
                ((!edPrevSerialNumber.isEnabled()) || (PrevSerialGood));

			// When a previous install was detected, only an enterprise serial passes; a valid
			// non-enterprise serial fails here.
			if (bCFMXInstalled == true)
				val = val && (isEnterprise);

	        if (val)
	        {
				if (isEnterprise)
	            	CustomCodePanel.customCodePanelProxy.setVariable("$IS_ADVANCED_INSTALLER$", "true");
        		else
					CustomCodePanel.customCodePanelProxy.setVariable("$IS_ADVANCED_INSTALLER$", "false");

                if (PrevSerialGood)
                {
                    CustomCodePanel.customCodePanelProxy.setVariable("$LICENSE_MODE$", "upgrade");
                    CustomCodePanel.customCodePanelProxy.setVariable("$PREV_SERIAL_NUMBER$", edPrevSerialNumber.getText().trim());
                }
                else
                {
                    CustomCodePanel.customCodePanelProxy.setVariable("$LICENSE_MODE$", "full");
                    CustomCodePanel.customCodePanelProxy.setVariable("$PREV_SERIAL_NUMBER$", "");
                }
                CustomCodePanel.customCodePanelProxy.setVariable("$SERIAL_NUMBER$", edSerialNumber.getText().trim());
            }
        }

        // Written on every path, including a failed check.
        CustomCodePanel.customCodePanelProxy.setVariable("$UPDATER_TYPE$", updaterType);

        if (!val)
        {
            // The first failing check picks the message: an invalid main serial, then an invalid
            // previous serial, and otherwise the message for a detected install without an
            // enterprise serial.
            if ((edSerialNumber.isEnabled()) && (!SerialGood))
            {
                getOkWindow(getValue(sErrorTitle, "Error"),
                    getValue(sInvalidSerialNumber, "The serial number you entered is invalid"));
                edSerialNumber.grabFocus();
            }
            else
            if ((edPrevSerialNumber.isEnabled()) && (!PrevSerialGood))
            {
                getOkWindow(getValue(sErrorTitle, "Error"),
                    getValue(sInvalidUpgradeSerialNumber, "The previous ColdFusion serial number you entered is invalid"));
                edPrevSerialNumber.grabFocus();
            }
            else
                getOkWindow(getValue(sErrorTitle, "Error"),
                    getValue(sStandardInstall,
                    "You have a previous version of ColdFusion installed.  You cannot install a new version of ColdFusion MX 6.1 Standard.  You must either either upgrade your current installation or install a Trial/Developer version of ColdFusion MX 6.1."));
        }

        return val;
    }
}
