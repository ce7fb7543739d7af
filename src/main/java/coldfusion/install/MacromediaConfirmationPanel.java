/*
 * GUI form of the installation confirmation: a prompt label above a read-only styled text pane
 * inside a scroll pane. The widgets are built once, on the first setupUI call. Every call then
 * asks MacromediaConfirmationCode, given this panel's proxy, document, text pane and resources, to
 * write into the document, and subclasses replace SetupConfirmation to supply their own code. The
 * named styles must exist before that code runs, because it inserts text with "regular" and
 * "bold".
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class MacromediaConfirmationPanel extends CustomCodePanel {

   protected JTextPane textPane;
   protected Document doc;
   protected InstallerResources ir;

   String sTitle = "Confirmation.Title";
   String sPrompt = "Confirmation.Prompt";
   GUIAccess gui = null;
   String sTitleString = "";

   boolean doneInit = false;

   public String getStringValue(String key, String defaultValue) {
      String value = customCodePanelProxy.getValue(key);
      String varstring = null;
      if ((value != null) && (!value.equals("")))
         varstring = value;
      else
         varstring = defaultValue;

      // Substitution runs on the default too, so either value may hold installer variables.
      return (customCodePanelProxy.substitute(varstring));
   }

   public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
      if (!doneInit) {
         gui = (GUIAccess)customCodePanelProxy.getService(GUIAccess.class);
         // Next is disabled only when the panel is first built; this method never re-enables it.
         gui.setNextButtonEnabled(false);
         doneInit = true;
         setLayout(new BorderLayout());
         sTitleString = getStringValue(sTitle, "Macromedia Custom Panel");
         String label = getStringValue(sPrompt, "Please review the following before continuing:");

         Label promptLabel = new Label(label);
         promptLabel.setFont(ZeroGFontMatrix.SANS12BOLD);
         add("North", promptLabel);

         int red = 103;
         int grn = 101;
         int blu = 98;
         // The border colour is given as RGB, converted to HSB, and turned back into a Color by
         // getHSBColor.
         hsbvals = Color.RGBtoHSB(red, grn, blu, null);

         EmptyBorder emptyBorder = new EmptyBorder(1, 1, 0, 0);
         LineBorder lineBorder = new LineBorder(Color.getHSBColor(hsbvals[0], hsbvals[1], hsbvals[2]));
         CompoundBorder compoundBorder = new CompoundBorder(emptyBorder, lineBorder);

         textPane = new JTextPane();
         textPane.setBorder(new EmptyBorder(4, 3, 4, 4));
         textPane.setBackground(Color.white);

         // Styles are added before the document is read and filled, so the named styles exist when
         // confirmation text is inserted.
         this.initStylesForTextPane(textPane);
         textPane.setEditable(false);
         JScrollPane jScrollPane = new JScrollPane(textPane);
         textPane.setBackground(Color.white);
         jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
         jScrollPane.setBorder(compoundBorder);

         add("Center", jScrollPane);
         doc = textPane.getDocument();

         ir = (InstallerResources)customCodePanelProxy.getService(InstallerResources.class);
         
      }
      SetupConfirmation();
      // After new lines are appended, the caret goes back to the start of the text.
      textPane.select(0, 0);
      return true;
   }

   float[] hsbvals;

   public void SetupConfirmation() {

      MacromediaConfirmationCode mcc = new MacromediaConfirmationCode();

      mcc.initCode( customCodePanelProxy, null, doc, textPane, ir );
      mcc.SetupConfirmation();

   }

   protected void initStylesForTextPane(JTextPane jTextPane) {

      //Initialize some styles for a styled document this is
      //what they call it normally but it can be used for text too

      //Get a new set of styles
      Style defaultstyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

      //define the font size first so it then applies to all fonts
      StyleConstants.setFontSize(defaultstyle, 14);
      // "regular" has no attributes of its own and resolves through its parent when read, so it
      // picks up both size 14 and the SansSerif family set next; both calls change the default
      // style of the shared default StyleContext.
      Style regularstyle = jTextPane.addStyle("regular", defaultstyle);

      StyleConstants.setFontFamily(defaultstyle, "SansSerif");
      // Every other style derives from "regular"; "small" and "large" only override the size, with
      // 10 and 18.
      Style style = jTextPane.addStyle("italic", regularstyle);
      StyleConstants.setItalic(style, true);

      style = jTextPane.addStyle("bold", regularstyle);
      StyleConstants.setBold(style, true);

      style = jTextPane.addStyle("small", regularstyle);
      StyleConstants.setFontSize(style, 10);

      style = jTextPane.addStyle("large", regularstyle);
      StyleConstants.setFontSize(style, 18);
   }

   public boolean okToContinue() {
      return true;
   }

   public String getTitle() {
      String title = getStringValue(sTitleString, "Installation Confirmation");
      return title;
   }

}
