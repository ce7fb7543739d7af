/*
 * Swing panel where the user picks an install type: standalone server, server with JRun, or a J2EE
 * deployment file packaged as EAR or WAR and optionally expanded. setupUI reads the
 * server-installer, updater-type and detection variables each time the panel is shown, but builds
 * and lays out the controls only once, then refreshes the description texts and calls
 * CheckEnabled. CheckEnabled disables the choices the variables rule out and moves a selection off
 * a disabled choice, and itemStateChanged reruns it whenever one of the three main buttons
 * changes. okToContinue turns the final selection into $INSTALLER_TYPE$ and $EXPAND_ARCHIVE$.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class MacromediaInstallTypePanel extends MacromediaGeneralPanel implements ItemListener
{

    /**
     * Resource keys resolved through getValue, each paired with a default where it is used.
     */
    String sInstallTypeChoice     = "InstallType.InstallChoice";
    String sUpdaterTypeChoice         = "InstallType.UpgradeChoice";

    String sAppServerChoice         = "InstallType.ServerCheckbox";
    String sAppServerDesc             = "InstallType.ServerDescription";
      String sAppServerDisabledDesc  = "InstallType.ServerDisabledDescription";
    String sAppServerNotDetectedDesc = "InstallType.ServerNotDetectedDescription";

    String sJRunChoice                 = "InstallType.JRunCheckbox";
    String sJRunDesc                 = "InstallType.JRunDescription";
      String sJRunDisabledDesc         = "InstallType.JRunDisabledDescription";
    String sJRunUpdaterDesc = "InstallType.JRunUpdaterDescription";

    String sJ2EEChoice                 = "InstallType.J2EECheckbox";
    String sJ2EEDesc                 = "InstallType.J2EEDescription";
    String sEarFileChoice         = "InstallType.J2EEEarCheckbox";
    String sWarFileChoice           = "InstallType.J2EEWarCheckbox";
    String sExpandEarWar           = "InstallType.ExpandEarWarCheckbox";

    /**
     * Both are reread on every setupUI call and compared as strings, with updater type "0" treated
     * as install and "1" as upgrade, matching the prompt chosen at the end of setupUI.
     */
    String sIsServerEnabled;

    String sUpdaterType ;

    /**
     * Set from the detection variables, where only a case-insensitive "true" counts as detected.
     */
    boolean CFMXInstalled = false;
    boolean JRunInstalled = false;

    /**
     * One constraints object is reused for every add, and any field set before an add stays in
     * effect for later adds until it is changed, so the order of assignments in setupUI matters.
     */
    GridBagLayout gb;

    GridBagConstraints c;

    JRadioButton cbAppServer =null;
    JRadioButton cbEarFile = null;
    JRadioButton cbWarFile = null;
    JCheckBox cbExpandEarWarFile = null;
    JRadioButton cbJRun= null;
    JRadioButton cbJ2EE = null;

    JTextArea topLabel=null;
    JTextArea serverText=null;
    JTextArea jrunText=null;
    JTextArea j2eeText=null;

    public MacromediaInstallTypePanel()
    {
        super();
        GeneralPrompt = "InstallType.Prompt";
        GeneralTitle = "InstallType.Title";
    }




    /**
     * Set up the swing controls.
     *
     * @param proxy The <code>customCodePanelProxy</code> for this instance.
     * @return the success of the setup
     */
    public boolean setupUI(CustomCodePanelProxy proxy)
    {

        // Read before the doneInit check so that a return to the panel picks up changed variables.
        sIsServerEnabled     = (String) CustomCodePanel.customCodePanelProxy.getVariable("$IS_SERVER_INSTALLER_ENABLED$");

        sUpdaterType     = (String) CustomCodePanel.customCodePanelProxy.getVariable("$UPDATER_TYPE$");

        CFMXInstalled = ((String) proxy.getVariable("$PREV_CFMX_DETECTION$")).equalsIgnoreCase("true");
        JRunInstalled = ((String) proxy.getVariable("$PREV_JRUN4_DETECTION$")).equalsIgnoreCase("true");

        // Controls and listeners are created only once, and later calls go straight to the text
        // refresh below.
        if (!doneInit)
        {
            sTitle = CustomCodePanel.customCodePanelProxy.getValue(GeneralTitle);
            if ((sTitle == null) || (sTitle.equals("")))
            {
                sTitle = "Macromedia Custom Panel";
            }


            doneInit = true;

            gb = new GridBagLayout();
            c = new GridBagConstraints();

            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.BOTH;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridx = 0;
            c.gridy = 0;
            this.setLayout(gb);


            ButtonGroup installGroup = new ButtonGroup();
            ButtonGroup archiveGroup = new ButtonGroup();


            // This text is replaced at the end of setupUI according to the updater type.
            topLabel = getTextArea(proxy.substitute(getValue(sInstallTypeChoice, "Please choose one of the following")+ ":"), 34, ZeroGFontMatrix.SANS14);

            // The prompt row takes the spare space, and the weights are then reset to zero so the
            // buttons stay compact.
            c.weightx = 1.0;
            c.weighty = 1.0;

            c.insets = new Insets(-2, 0, 0, 0);

            add(topLabel, c);

            c.weighty = 0.0;
            c.weightx = 0.0;



            cbAppServer = getRadioButton(sAppServerChoice, "ColdFusion MX Server", true, installGroup);
            cbAppServer.setFont(ZeroGFontMatrix.SANS12BOLD);

            cbJRun = getRadioButton(sJRunChoice, "ColdFusion MX with JRun 4 (J2EE Application Server)", false, installGroup);
            cbJRun.setFont(ZeroGFontMatrix.SANS12BOLD);

            // The third argument is true only when the server installer is "false", the case in
            // which the server button is disabled.
            cbJ2EE = getRadioButton(sJ2EEChoice, "ColdFusion MX as a J2EE Deployment File", (sIsServerEnabled.equalsIgnoreCase("false")), installGroup);
            cbJ2EE.setFont(ZeroGFontMatrix.SANS12BOLD);

            cbEarFile = getRadioButton(sEarFileChoice, "EAR Deployment", true, archiveGroup);
            cbEarFile.setFont(ZeroGFontMatrix.SANS12);

            cbWarFile = getRadioButton(sWarFileChoice, "WAR Deployment", false, archiveGroup);
            cbWarFile.setFont(ZeroGFontMatrix.SANS12);

            cbExpandEarWarFile =  getCheckBox(sExpandEarWar, "Expand Ear or War", false);
            cbExpandEarWarFile.setFont(ZeroGFontMatrix.SANS12);

            c.insets = new Insets(0, 10, 0, 0);

            // Rows are: 0 prompt, 1 server, 2 its text, 3 JRun, 4 its text, 5 J2EE, 6 its text, 7
            // EAR and WAR side by side, 8 the expand box.
            c.gridy = 1;
            add(cbAppServer, c);

            c.gridy = 3;
            add(cbJRun, c);

            c.gridy = 5;
            add(cbJ2EE, c);

            // EAR takes one column with a deeper indent so that WAR can sit beside it in column 1,
            // and gridx goes back to 0 for the rows that follow.
            c.gridwidth = 1;
            c.insets = new Insets(0, 30, 0, 0);

            c.gridy = 7;
            add(cbEarFile, c);

            c.insets = new Insets(0, 10, 0, 0);

            c.gridx = 1;
            c.gridwidth = GridBagConstraints.REMAINDER;
            add(cbWarFile, c);

            c.gridx = 0;

            int columns = 30;
            Font font =  new Font("SansSerif", Font.PLAIN, 10);

            serverText = getTextArea("", columns, font);
            jrunText = getTextArea("", columns, font);
            j2eeText = getTextArea(proxy.substitute(getValue(sJ2EEDesc, "blah3")), columns, font);

            c.insets = new Insets(0, 30, 0, 0);
            c.anchor = GridBagConstraints.NORTHWEST;
            c.gridy = 8;
            add(cbExpandEarWarFile, c);


            // The server and JRun descriptions share the extra space, and the J2EE description
            // gets none.
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.gridy = 2;
            add(serverText, c);

            c.gridy = 4;
            add(jrunText, c);

            c.gridy = 6;
            c.weightx = 0.0;
            c.weighty = 0.0;
            add(j2eeText, c);

            AddListeners();
        }

        // The texts are reset on every call because the variables may have changed: installing
        // with CFMX detected, or upgrading without it, shows the wording for an unavailable server
        // choice.
        if(sUpdaterType.equalsIgnoreCase("0") && CFMXInstalled)
                serverText.setText(proxy.substitute(getValue(sAppServerDisabledDesc, "blah1")));
        else if(sUpdaterType.equalsIgnoreCase("1") && !CFMXInstalled)
                serverText.setText(proxy.substitute(getValue(sAppServerNotDetectedDesc, "blah1")));
        else
            serverText.setText(proxy.substitute(getValue(sAppServerDesc, "blah1")));

        // Disabled wording when installing over a detected JRun 4, upgrade wording in upgrade
        // mode, and normal wording otherwise.
        if(sUpdaterType.equalsIgnoreCase("0") && JRunInstalled)
            jrunText.setText(proxy.substitute(getValue(sJRunDisabledDesc, "blah2")));
        else if(sUpdaterType.equalsIgnoreCase("1"))
                jrunText.setText(proxy.substitute(getValue(sJRunUpdaterDesc, "blah2")));
                else
            jrunText.setText(proxy.substitute(getValue(sJRunDesc, "blah2")));


        if(sUpdaterType.equalsIgnoreCase("0"))
            topLabel.setText(getValue(sInstallTypeChoice,"Please choose one of the following to Install:"));
        else
            topLabel.setText(getValue(sUpdaterTypeChoice,"Please choose one of the following to Upgrade:"));

        CheckEnabled();

        return true;
    }



    protected void CheckEnabled()
      {

         // The server is unavailable when the server installer is "false", when installing with
         // CFMX detected, or when upgrading without it.
         if((sIsServerEnabled.equalsIgnoreCase("false")) || ((sUpdaterType.equalsIgnoreCase("0")) && (CFMXInstalled)) || ((sUpdaterType.equalsIgnoreCase("1")) && (!CFMXInstalled)))
         {

              // Changing a selection fires item events, so once listeners are attached this
              // re-enters CheckEnabled through itemStateChanged.
              if(cbAppServer.isSelected())
                    cbJRun.setSelected(true);

            cbAppServer.setEnabled(false);
        }
        else
            cbAppServer.setEnabled(true);

          // If JRun is unavailable, a JRun selection moves on to J2EE, so a selection moved off
          // the server above ends on J2EE when JRun is also unavailable.
          if((sIsServerEnabled.equalsIgnoreCase("true")) && (sUpdaterType.equalsIgnoreCase("0")) && (!JRunInstalled))
              cbJRun.setEnabled(true);
          else
          {
              if(cbJRun.isSelected())
                cbJ2EE.setSelected(true);
              cbJRun.setEnabled(false);
          }


          serverText.setEnabled(cbAppServer.isEnabled());
        jrunText.setEnabled(cbJRun.isEnabled());
          j2eeText.setEnabled(cbJ2EE.isEnabled());

          // The archive options can be used only while J2EE is chosen, and they keep their own
          // selections while disabled.
          cbEarFile.setEnabled(cbJ2EE.isSelected());
        cbWarFile.setEnabled(cbJ2EE.isSelected());
        cbExpandEarWarFile.setEnabled(cbJ2EE.isSelected());

      }

      /**
       * Only the three install-type buttons are watched, since the EAR, WAR and expand boxes do
       * not affect which controls are enabled.
       */
      private void AddListeners()
      {
          cbAppServer.addItemListener(this);
        cbJRun.addItemListener(this);
        cbJ2EE.addItemListener(this);
      }

      public void itemStateChanged(ItemEvent e)
      {

           CheckEnabled();
      }


    /* This proxy method can be used to prevent the user from leaving this panel.
     * If the method always returns true, then the user will always be allowed to
     * leave this panel.
     */
    public boolean okToContinue()
    {

          // The codes match the console action: server "0", EAR "1", WAR "2", JRun "3", and WAR is
          // chosen whenever J2EE is selected without EAR.
          if (cbAppServer.isSelected())
            {
                CustomCodePanel.customCodePanelProxy.setVariable("$INSTALLER_TYPE$", "0");
          } else if (cbJ2EE.isSelected())
          {
              if (cbEarFile.isSelected())
            {
                CustomCodePanel.customCodePanelProxy.setVariable("$INSTALLER_TYPE$", "1");
              } else
                {
                CustomCodePanel.customCodePanelProxy.setVariable("$INSTALLER_TYPE$", "2");
            }
       } else
       {
             CustomCodePanel.customCodePanelProxy.setVariable("$INSTALLER_TYPE$", "3");
      }
    // Written from the checkbox for every install type, even while the box is disabled.
    if (cbExpandEarWarFile.isSelected())
    {
    CustomCodePanel.customCodePanelProxy.setVariable("$EXPAND_ARCHIVE$", "true");
    } else
        CustomCodePanel.customCodePanelProxy.setVariable("$EXPAND_ARCHIVE$", "false");


        return true;
    }

}
