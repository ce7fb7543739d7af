/*
 * Builds a white installer panel whose top area is a read-only, wrapped prompt inside a bordered
 * scroll pane. The title and prompt text are looked up by the keys held in GeneralTitle and
 * GeneralPrompt. setupUI builds the panel once, guarded by doneInit, so a subclass must set those
 * keys and DefaultHeight before calling it. The other helpers resolve labels with a fallback,
 * create styled check boxes, radio buttons and text areas, and place components in a GridBagLayout
 * row for subclasses to use.
 */
package coldfusion.install;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class MacromediaGeneralPanel extends CustomCodePanel
{


    /**
     * These hold keys, not text; setupUI resolves them through the proxy, so a subclass can swap
     * in other keys before setup to show other strings.
     */
    String GeneralPrompt = "General.Base.Prompt";
    String GeneralTitle = "General.Base.Title";

	/**
	 * Preferred height in pixels of the prompt scroll pane; it is read only while setupUI builds
	 * the pane.
	 */
	int DefaultHeight = 110;
	
	GUIAccess gui =null;
	
	String sTitle = "";
	/**
	 * Set by the first setupUI call so that later calls do not add a second prompt pane to the
	 * layout.
	 */
	boolean doneInit = false;

	float[] hsbvals;



	/**
	 * Returns the proxy value for name, or fallback when that value is null or empty; for example,
	 * an unset key with fallback "OK" yields "OK".
	 */
	public String getValue(String name,String fallback) {

		String s = 
		CustomCodePanel.customCodePanelProxy.getValue(name);
		if ((s == null) || (s.equals("")))
			s = fallback;
		return s;
	}


	public boolean setupUI(CustomCodePanelProxy customcodepanelproxy)
	{
		if (!doneInit) {
			gui = (GUIAccess) customcodepanelproxy.getService(com.zerog.ia.api.pub.GUIAccess.class);
			// Nothing in this class enables Next again; subclasses do that, for example in
			// panelIsDisplayed.
			gui.setNextButtonEnabled(false);
			String locale = (String)customcodepanelproxy.getVariable("$INSTALLER_LOCALE$");

			//don't wrap only by words for Japanese or Korean
			boolean wrapWords = locale.equalsIgnoreCase("ja") || locale.equalsIgnoreCase("ko") ? false:true;
			// With wrapWords false, setLineWrap still wraps lines, but at character boundaries
			// instead of word boundaries.
			doneInit = true;
			setLayout(new BorderLayout());

			String sTitle1 =
				CustomCodePanel.customCodePanelProxy.getValue(GeneralTitle);

			// A missing or empty title value falls back to a fixed default title.
			if ((sTitle1 == null) || (sTitle1.equals("")))
				sTitle = "Macromedia Custom Panel";
			else
				this.sTitle = sTitle1;

			// Unlike the title, the prompt has no fallback, and it goes through substitute so that
			// installer variables inside the text are expanded.
			String sPrompt3 =
				customcodepanelproxy.substitute(customcodepanelproxy.getValue(GeneralPrompt));
	
			// The RGB triple is turned into HSB and back through getHSBColor to give the grey of
			// the one-pixel line border; the EmptyBorder adds a one-pixel gap above and to the
			// left of it.
			hsbvals = Color.RGBtoHSB(0x67,0x65,0x62,null);
			EmptyBorder emptyBorder1 = new EmptyBorder(1, 1, 0, 0);
			LineBorder lineBorder1 = new LineBorder(Color.getHSBColor(hsbvals[0],hsbvals[1],hsbvals[2]));
			CompoundBorder b = new CompoundBorder(emptyBorder1, lineBorder1);

			// The text area acts as a label: it is uneditable and disabled so it takes no input,
			// and its disabled text colour is set to black so it does not look greyed out.
			topLabel=new JTextArea(sPrompt3);
			topLabel.setBackground(Color.white);		
			topLabel.setFont(ZeroGFontMatrix.SANS12);
			topLabel.setLineWrap(true);
			topLabel.setWrapStyleWord(wrapWords);
			topLabel.setEditable(false);
			topLabel.setEnabled(false);
			topLabel.setDisabledTextColor(Color.black);


			// Only a vertical scroll bar can appear, because line wrap keeps the text within the
			// width.
			JComponent rb = new JScrollPane(topLabel,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			rb.setBackground(Color.white);
			rb.setBorder(
				new CompoundBorder(b,new EmptyBorder(4, 3, 4, 4)));
			// The width is fixed at 370 and the height comes from DefaultHeight, which is 110 here
			// and 225 when the install complete panel sets it.
			rb.setPreferredSize(new Dimension(370,DefaultHeight));

			// The prompt takes North, which leaves Center free for a subclass's own controls.
			add("North",rb);

		}
		return true;
	}
    
	public boolean okToContinue() 
	{
		return true;
	}
    
	public String getTitle() 
	{
		return sTitle;
	}


	/**
	 * Width defaults to 1
	 * Insets default to top 20, left 10, bottom 0, right 5
	 */
	public void placeComponent(Component comp,int row, GridBagLayout gb, GridBagConstraints c, Panel inputPanel, int width, Insets pad)
	{
		
		// Every field set here is overwritten on each call, and gridx is always 0, so each
		// component starts at the left edge of its row and spans width columns; weighty is not
		// touched and keeps whatever the caller set.
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;	
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = row;
		c.gridheight = 1;
		c.gridwidth = width;
		c.insets =  pad;
		// GridBagLayout.setConstraints stores a copy, so the caller can reuse the same c for the
		// next component.
		gb.setConstraints(comp,c);
		inputPanel.add(comp);
	}


	public void placeComponent(Component comp,int row, GridBagLayout gb, GridBagConstraints c, Panel inputPanel, int width)
	{
		// Fills in the default insets of top 20, left 10, bottom 0 and right 5.
		placeComponent(comp,row, gb, c, inputPanel, width, new Insets(20,10, 0,5) );
	}


	public void placeComponent(Component comp,int row, GridBagLayout gb, GridBagConstraints c, Panel inputPanel)
	{
		placeComponent(comp,row, gb, c, inputPanel, 1 );
	}




	/**
	 * Resolves the label the same way getValue does, so an empty key falls back to the given text.
	 */
	public JCheckBox getCheckBox(String name,String fallback, boolean defaultSetting) {
		String sPrompt2 = 
			customCodePanelProxy.getValue(name);
		if ((sPrompt2 == null) || (sPrompt2.equals("")))
			sPrompt2 = fallback;

		JCheckBox b = new JCheckBox(sPrompt2, defaultSetting);
		b.setBackground(Color.white);
		b.setFont(ZeroGFontMatrix.SANS12);

		return b;
	}

	/**
	 * When bg is not null the button joins that group, so only one button in the group can be
	 * selected at a time.
	 */
	public JRadioButton getRadioButton(String name,String fallback, boolean defaultSetting, ButtonGroup bg) {
		String sPrompt2 = 
			customCodePanelProxy.getValue(name);
		if ((sPrompt2 == null) || (sPrompt2.equals("")))
			sPrompt2 = fallback;

		JRadioButton r = new JRadioButton(sPrompt2, defaultSetting);
		r.setBackground(Color.white);
		r.setFont(ZeroGFontMatrix.SANS12);
		if (bg != null)
			bg.add(r);

		return r;
	}




	/**
	 * Holds the prompt area that setupUI creates; it stays null until setupUI has run.
	 */
	JTextArea topLabel = null;

	/**
	 * Wrapping follows the same ja/ko rule as setupUI.
	 */
	protected JTextArea getTextArea (String s, int columns, Font f) {
		String locale = (String)customCodePanelProxy.getVariable("$INSTALLER_LOCALE$");
			//don't wrap only by words for Japanese or Korean
			boolean wrapWords = locale.equalsIgnoreCase("ja") || locale.equalsIgnoreCase("ko") ? false:true;
		// Asks for 1 row and the given number of columns; unlike topLabel, this area stays enabled
		// and keeps its default background.
		JTextArea t = new JTextArea(s,1,columns);

		t.setLineWrap(true);
		t.setWrapStyleWord(wrapWords);
		t.setFont(f);
		t.setEditable(false);
		return t;
	}


	/**
	 * Shows a modal dialog with its default button labelled "OK"; show blocks until the dialog
	 * closes, and the dialog is disposed only when getLastButtonPressed returns 1.
	 */
	public void getOkWindow(String title, String text) {
	  final ZGStandardDialog d = new ZGStandardDialog(text, "");
	  d.setTitle(title);
	  d.setDefaultButtonLabel("OK");
	  d.setModal(true);
	  d.show();
	  if (d.getLastButtonPressed() == 1)
		d.dispose();
	}

}
