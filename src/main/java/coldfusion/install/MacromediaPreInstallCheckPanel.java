/*
 * Swing form of the pre-installation check. setupUI reads pass/fail results from installer
 * variables once and adds an icon and label row for each failed check. Each failure also gets an
 * indented explanation in a scrolling list, and, if any check failed, a closing text at the
 * bottom. AddStatusMessage builds each row, logs the failure, and advances the shared grid row.
 * setupUI also decides canContinue, which panelIsDisplayed applies to the Next button.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomError;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MacromediaPreInstallCheckPanel extends MacromediaGeneralPanel
{
	String OKImagePath				= "coldfusion/install/images/ok.gif";
	String WarningImagePath			= "coldfusion/install/images/warning.gif";
	String ErrorImagePath			= "coldfusion/install/images/cancel.gif";

	String sAdminRights				= "PreInstall.AdminRights";
	String sError					= "PreInstall.Error";
	String sWarning					= "PreInstall.Warning";
	String sRootUser				= "PreInstall.RootUser";
	String sMarkedServices			= "PreInstall.MarkedServices";
	String sMDAC					= "PreInstall.MDAC";
	String sCPPRuntime				= "PreInstall.CPPRuntime";
	String sCompatDetection			= "PreInstall.CompatDetection";

	String sAdminRightsInformation	= "PreInstall.AdminRightsInformation";
	String sRootUserInformation		= "PreInstall.RootUserInformation";
	String sMDACInformation			= "PreInstall.MDACInformation";
	String sCPPRuntimeInformation	= "PreInstall.CPPRuntimeInformation";
	String sCompatInformation		= "PreInstall.CompatInformation";

	String sMarkedServicesInformation = "PreInstall.MarkedServicesInformation";

	String sMoreInformation			= "PreInstall.MoreInformation";

	GridBagLayout gb = null;
	GridBagConstraints c = null;
	JPanel bottomPanel = null;
	/**
	 * Set by AddStatusMessage whenever it adds a failed status. It decides whether the closing
	 * text is added at the bottom.
	 */
	boolean showMoreInformation = false;
	/**
	 * Cleared only when the services check fails without the exit override.
	 */
	boolean canContinue = true;

	CustomError customError = null;

	/**
	 * Sets the inherited title and prompt keys before setupUI runs.
	 */
	public MacromediaPreInstallCheckPanel()
	{
		GeneralTitle = "PreInstall.Title";
		GeneralPrompt = "PreInstall.Prompt";
	}

	protected void logWarning(String description, String text)
	{
		customError.appendError(description, 98);
		customError.setLogDescription("Pre-Installation Check");
		customError.setRemedialText(text);
		customError.log();
	}

	public boolean setupUI(CustomCodePanelProxy ccpp)
	{
		if(!doneInit)
		{
			DefaultHeight = 50;

			customError = (CustomError) ccpp.getService(CustomError.class);

			// All results are read before super.setupUI. toString is called directly on every one
			// except $SERVICE_EXIT_OVERRIDE$, which may be unset and then counts as not "true".
			String sShowCompat	= ccpp.getVariable("$SHOW_COMPAT$").toString();
			String sShowMDAC	= ccpp.getVariable("$SHOW_MDAC$").toString();
			String sShowCPP		= ccpp.getVariable("$SHOW_CPPRUNTIME$").toString();
			Object svcExitOverrideObj = ccpp.getVariable("$SERVICE_EXIT_OVERRIDE$");
			String sServiceExitOverride = "";
			if (svcExitOverrideObj != null)
				sServiceExitOverride = svcExitOverrideObj.toString();

			
			String sOKCompat	= ccpp.getVariable("$OK_COMPAT$").toString();
			String sOKMDAC		= ccpp.getVariable("$OK_MDAC$").toString();
			String sOKCPP		= ccpp.getVariable("$OK_CPPRUNTIME$").toString();
			String sOKAdmin		= ccpp.getVariable("$OK_ADMIN$").toString();
			String sOKServices	= ccpp.getVariable("$OK_SERVICES$").toString();
			
			super.setupUI(ccpp);

			doneInit = true;

			// Copies each bundled icon to a file and keeps that file's path. An IOException is
			// ignored, so the path that failed and any after it keep their resource paths.
			try
			{
				OKImagePath = ccpp.saveURLContentToFile(ccpp.getResource(OKImagePath)).getPath();
				ErrorImagePath = ccpp.saveURLContentToFile(ccpp.getResource(ErrorImagePath)).getPath();
				WarningImagePath = ccpp.saveURLContentToFile(ccpp.getResource(WarningImagePath)).getPath();
			}
			catch (IOException e)
			{}

			gb = new GridBagLayout();
			c = new GridBagConstraints();

			// Single column; AddStatusMessage hands out rows by advancing gridy after each item.
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.BOTH;
			c.weighty = 0;
			c.gridx = 0;
			c.gridy = 0;

			bottomPanel = new JPanel(gb);
			bottomPanel.setBackground(Color.white);
			JScrollPane sp = new JScrollPane(bottomPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			sp.setBorder(null);

			add(BorderLayout.CENTER, sp);

			// A failed admin check below gets a warning icon and label and does not affect
			// canContinue.
			showMoreInformation=false;

			// Failed admin/root check
			if(sOKAdmin.equalsIgnoreCase("false"))
			{
				//Perform platform-specific printing.
				if (File.separatorChar == '\\')
					AddStatusMessage(sAdminRights, sOKAdmin, sAdminRightsInformation, WarningImagePath, sWarning);
				else
					AddStatusMessage(sRootUser, sOKAdmin, sRootUserInformation, WarningImagePath, sWarning);
			}
			// A failed services check uses the error icon either way. Only the label and
			// canContinue depend on the override.
			if(sOKServices.equalsIgnoreCase("false"))
			{
				if (sServiceExitOverride.equalsIgnoreCase("true"))
					AddStatusMessage(sMarkedServices, sOKServices, sMarkedServicesInformation, ErrorImagePath, sWarning);
				else
				{
					AddStatusMessage(sMarkedServices, sOKServices, sMarkedServicesInformation, ErrorImagePath, sError);
					canContinue = false;
				}
			}
			if (sShowCompat.equalsIgnoreCase("true") && sOKCompat.equalsIgnoreCase("false"))
				AddStatusMessage(sCompatDetection, sOKCompat, sCompatInformation, WarningImagePath, sWarning);

			if (sShowMDAC.equalsIgnoreCase("true") && sOKMDAC.equalsIgnoreCase("false"))
				AddStatusMessage(sMDAC, sOKMDAC, sMDACInformation, WarningImagePath, sWarning);

			if (sShowCPP.equalsIgnoreCase("true") && sOKCPP.equalsIgnoreCase("false"))
				AddStatusMessage(sCPPRuntime, sOKCPP, sCPPRuntimeInformation, WarningImagePath, sWarning);


			// At the end of the panel, if there's more information to display,
			//	show the text

			if (showMoreInformation)
			{
				JTextArea jt = getTextArea(ccpp.getValue(sMoreInformation), 45, new Font("SansSerif", Font.PLAIN, 12));
				add(jt, BorderLayout.SOUTH);
			}
		}

		return true;
	}

	/**
	 * A passing value gives one row with the OK icon. A failing value gives a label row reading
	 * "<missingtype text>: <field text>" and then an indented explanation row. For example, if the
	 * first call fails it uses rows 0 and 1, and the next call starts at row 2.
	 */
	protected void AddStatusMessage(String field, String value, String text, String imagepath, String missingtype)
	{
		JLabel jl1 = null;
		JTextArea jt = null;


		if(value.equalsIgnoreCase("true"))
		{
			jl1 = new JLabel(customCodePanelProxy.getValue(field), new ImageIcon(OKImagePath), JLabel.LEFT);
		}
		else
		{
			jl1 = new JLabel(customCodePanelProxy.getValue(missingtype) + ": " + customCodePanelProxy.getValue(field),
								new ImageIcon(imagepath), JLabel.LEFT);
			jt = getTextArea(customCodePanelProxy.getValue(text), 38, new Font("SansSerif", Font.PLAIN, 10));
			showMoreInformation = true;
		}


		c.insets = new Insets(5,0,0,0);
		gb.setConstraints(jl1, c);
		bottomPanel.add(jl1);

		// weightx is 0 by default; it is set to 1 only while adding the text area.
		if (jt != null)
		{
			c.gridy++;
			c.weightx = 1.0;
			c.insets = new Insets(5,20,0,0);
			gb.setConstraints(jt, c);
			bottomPanel.add(jt);
			c.weightx = 0.0;

			logWarning(customCodePanelProxy.getValue(field), customCodePanelProxy.getValue(text));
		}

		c.gridy++;
	}

	 /**
	  * Uses canContinue as computed in setupUI, so Next stays disabled while a blocking services
	  * failure is listed.
	  */
	 public void panelIsDisplayed()
	 {
		 gui.setNextButtonEnabled(canContinue);
	 }


}
