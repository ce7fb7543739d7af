/*
 * A Swing panel that shows a license agreement with accept and decline radio buttons. When the
 * locale differs from English, it also shows a button that swaps between the locale and English
 * texts. setupUI builds the layout once and loads the locale text from lap. The Next button and
 * okToContinue both follow the accept button, which starts unselected. switchEULA changes the text
 * and the button label together and tracks the current language in currentEULA.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class LAPCustomPanel extends CustomCodePanel
    implements ItemListener
{

    public LAPCustomPanel()
    {
        rbYes = null;
        rbNo = null;
        switchButton = null;
        englishString = "";
        localeString = "";
        scrollPane = null;
        panel = null;
        gui = null;
        currentEULA = "";
        lap = null;
        // Set to true by the first setupUI call, so later calls keep the components already built.
        doneInit = false;
        lap = new LAPCustomCode();
    }

    /**
     * currentEULA is "en" while the English text is shown and "" otherwise, and the == test relies
     * on only these two literals ever being assigned. The button label names the language a click
     * will show next. Moving the caret to 0 makes the new text start at the top.
     */
    public void switchEULA()
    {
        if(currentEULA == "en")
        {
            panel.setText(lap.GetLocaleText());
            panel.setCaretPosition(0);
            switchButton.setLabel(englishString);
            currentEULA = "";
        } else
        {
            panel.setText(lap.GetEnglishText());
            panel.setCaretPosition(0);
            switchButton.setLabel(localeString);
            currentEULA = "en";
        }
    }

    public boolean setupUI(CustomCodePanelProxy customcodepanelproxy)
    {
        if(!doneInit)
        {
            lap.init(customcodepanelproxy, null);
            gui = (GUIAccess)customcodepanelproxy.getService(GUIAccess.class);
            String locale = (String)customcodepanelproxy.getVariable("$INSTALLER_LOCALE$");
            // Japanese and Korean prompts wrap at any character, because word-boundary wrapping is
            // turned off for them.
            boolean wrapWords = !locale.equalsIgnoreCase("ja") && !locale.equalsIgnoreCase("ko");
            doneInit = true;
            BorderLayout borderlayout = new BorderLayout();
            GridBagLayout gridbaglayout = new GridBagLayout();
            GridBagConstraints gridbagconstraints = new GridBagConstraints();
            gridbagconstraints.weighty = 0.0D;
            gridbagconstraints.weightx = 0.0D;
            gridbagconstraints.anchor = GridBagConstraints.WEST;
            gridbagconstraints.fill = GridBagConstraints.BOTH;
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy = 0;
            setLayout(gridbaglayout);
            String prompt = customcodepanelproxy.getValue("LAPCustomCode.prompt");
            prompt = customcodepanelproxy.substitute(prompt);
            // A read-only text area one row by 34 columns, with line wrap, that holds the
            // substituted prompt above the agreement text.
            JTextArea jtextarea = new JTextArea(prompt, 1, 34);
            jtextarea.setLineWrap(true);
            jtextarea.setWrapStyleWord(wrapWords);
            jtextarea.setFont(ZeroGFontMatrix.SANS12BOLD);
            jtextarea.setEditable(false);
            // The negative top inset pulls the prompt up by two pixels.
            gridbagconstraints.insets = new Insets(-2, 0, 5, 0);
            gridbaglayout.setConstraints(jtextarea, gridbagconstraints);
            add(jtextarea);
            // Converts RGB 103,101,98 to HSB so the line border can be built with getHSBColor in
            // that gray.
            float hsb[] = Color.RGBtoHSB(103, 101, 98, null);
            EmptyBorder emptyborder = new EmptyBorder(1, 1, 0, 0);
            LineBorder lineborder = new LineBorder(Color.getHSBColor(hsb[0], hsb[1], hsb[2]));
            CompoundBorder compoundborder = new CompoundBorder(emptyborder, lineborder);
            panel = new JTextArea("");
            scrollPane = new JScrollPane(panel);
            scrollPane.setBorder(compoundborder);
            panel.setLineWrap(true);
            panel.setWrapStyleWord(true);
            panel.setFont(ZeroGFontMatrix.SANS12);
            panel.setBounds(0, 0, 1, 1);
            panel.setEditable(false);
            panel.setBackground(Color.white);
            panel.setBorder(new EmptyBorder(4, 3, 4, 4));
            gridbagconstraints.gridy = 1;
            gridbagconstraints.gridx = 0;
            // Only the scroll pane has nonzero weights, so it takes all extra space when the panel
            // is resized. The weights are reset to 0 right after for the rows below.
            gridbagconstraints.weighty = 1.0D;
            gridbagconstraints.weightx = 1.0D;
            gridbagconstraints.insets = new Insets(3, 0, 5, 0);
            gridbaglayout.setConstraints(scrollPane, gridbagconstraints);
            add(scrollPane);
            gridbagconstraints.weighty = 0.0D;
            gridbagconstraints.weightx = 0.0D;
            englishString = customcodepanelproxy.getValue("LAPCustomCode.English");
            localeString = customcodepanelproxy.getValue("LAPCustomCode.Locale");
            ButtonGroup buttongroup = new ButtonGroup();
            // Decline starts selected, so the Next button stays disabled until the user picks
            // accept. The panel listens to both buttons.
            rbNo = new JRadioButton(customcodepanelproxy.getValue("LAPCustomCode.cbNo"), true);
            rbYes = new JRadioButton(customcodepanelproxy.getValue("LAPCustomCode.cbYes"), false);
            rbNo.addItemListener(this);
            rbYes.addItemListener(this);
            rbNo.setFont(ZeroGFontMatrix.SANS12);
            rbYes.setFont(ZeroGFontMatrix.SANS12);
            rbNo.setBackground(Color.white);
            rbYes.setBackground(Color.white);
            buttongroup.add(rbNo);
            buttongroup.add(rbYes);
            gridbagconstraints.gridy = 2;
            gridbagconstraints.insets = new Insets(0, 0, 0, 0);
            // The radio buttons are first placed in rows 2 and 3 of the grid. Adding them to
            // jpanel below moves them, because a Swing component has only one parent.
            gridbaglayout.setConstraints(rbYes, gridbagconstraints);
            add(rbYes);
            gridbagconstraints.gridy++;
            gridbagconstraints.insets = new Insets(0, 0, 0, 0);
            gridbaglayout.setConstraints(rbNo, gridbagconstraints);
            add(rbNo);
            JPanel jpanel;
            // When the labels are equal there is no other language to switch to, so no switch
            // button is made and switchButton stays null.
            if(englishString.equals(localeString))
            {
                jpanel = new JPanel(new GridLayout(2, 1));
                jpanel.add(rbYes);
                jpanel.add(rbNo);
            } else
            {
                jpanel = new JPanel(new GridLayout(3, 1));
                jpanel.add(rbYes);
                jpanel.add(rbNo);
                switchButton = new Button(englishString);
                switchButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionevent)
                    {
                        switchEULA();
                    }
                });
                jpanel.add(switchButton);
            }
            jpanel.setBackground(Color.white);
            gridbagconstraints.gridy = 2;
            // jpanel spans the rest of the row.
            gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
            // jpanel takes over row 2, which is left empty once the radio buttons move into it.
            add(jpanel, gridbagconstraints);
            // The text is loaded while the area is hidden, and the caret is set to 0, so the
            // agreement opens scrolled to its start.
            panel.setVisible(false);
            panel.setText(lap.GetLocaleText());
            panel.setCaretPosition(0);
            panel.setVisible(true);
        }
        return true;
    }

    /**
     * Advancing is allowed only while accept is selected.
     */
    public boolean okToContinue()
    {
        return rbYes.isSelected();
    }

    public void setVariable(String name, String value)
    {
        customCodePanelProxy.setVariable(name, value);
    }

    public void error(String message)
    {
        CustomError customerror = (CustomError)customCodePanelProxy.getService(CustomError.class);
        customerror.appendError(message, 96);
        customerror.setLogDescription(message);
        customerror.log();
        setVariable("$CF_INSTALL_ERROR$", message);
    }

    public String getTitle()
    {
        return customCodePanelProxy.getValue("LAPCustomCode.title");
    }

    /**
     * Relies on setupUI having run, because gui and rbYes are created there. The Next button is
     * enabled exactly when accept is selected.
     */
    public void panelIsDisplayed()
    {
        gui.setNextButtonEnabled(rbYes.isSelected());
    }

    /**
     * Fires on each selection change of either radio button, including the deselect of the other
     * one, and keeps the Next button in step.
     */
    public void itemStateChanged(ItemEvent itemevent)
    {
        gui.setNextButtonEnabled(rbYes.isSelected());
    }

    JRadioButton rbYes;
    JRadioButton rbNo;
    Button switchButton;
    String englishString;
    String localeString;
    JScrollPane scrollPane;
    JTextArea panel;
    GUIAccess gui;
    String currentEULA;
    LAPCustomCode lap;
    boolean doneInit;
}
