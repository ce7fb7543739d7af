/*
 * Writes confirmation lines to one of two targets chosen by initCode: a Swing document shown in a
 * text pane when a document is given, or the installer console through ConsoleUtils otherwise.
 * Variable lookups go to the panel proxy when one is set and to the console proxy otherwise, so
 * initCode must run before any other method. Subclasses override SetupConfirmation to emit titles
 * and indented support lines through AddTitleString and AddSupportString.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.PreviousRequestException;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 Builds the confirmation text, either into the styled document of a
 GUI panel or onto the console when no document is given.
 */

public class MacromediaConfirmationCode {

   private String newline = "\n";
   private String spacer = "   ";

   private ConsoleUtils consoleutils = null;

   protected JTextPane textPane;
   protected Document localDoc = null;
   protected InstallerResources ir;
   protected CustomCodePanelProxy pp = null;
   protected CustomCodeConsoleProxy cp = null;

   public void initCode(CustomCodePanelProxy _pp, CustomCodeConsoleProxy _cp, Document _localDoc, JTextPane _textPane, InstallerResources _lir) {
      pp = _pp;
      cp = _cp;
      localDoc = _localDoc;
      textPane = _textPane;
      ir = _lir;

      // ConsoleUtils is looked up only for a console proxy; with a panel proxy it stays null and
      // console output is skipped.
      if (cp != null)
         consoleutils = (ConsoleUtils)cp.getService(ConsoleUtils.class);
   }

   protected String getStringValue(String variablevalue, String defaultValue) {
      String varname;
      String varstring = null;
      // Precondition: cp must be set whenever pp is null. A null or empty value yields
      // defaultValue, and unlike the panels' versions the result is not passed through substitute.
      if (pp != null)
         varname = pp.getValue(variablevalue);
      else
         varname = cp.getValue(variablevalue);

      if ((varname != null) && (!varname.equals("")))
         varstring = varname;
      else
         varstring = defaultValue;

      return varstring;
   }

   protected String substitute(String varname) {
      String value = "";
      if (pp != null)
         value = pp.substitute(varname);
      else
         value = cp.substitute(varname);
      return value;
   }

   protected Object getVariable(String varname) {
      Object value = "";
      if (pp != null)
         value = pp.getVariable(varname);
      else
         value = cp.getVariable(varname);
      return value;
   }  

   protected void AddTitleString(String text) {

      if (localDoc != null) {//Gui caller
         try {
            // A blank line separates each title from earlier text, but none is added before the
            // first title in an empty document; the title uses the "bold" style that the panel
            // defined.
            if (localDoc.getLength() != 0) {
               localDoc.insertString(localDoc.getLength(), newline + newline, textPane.getStyle("regular"));
            }
            localDoc.insertString(localDoc.getLength(), text, textPane.getStyle("bold"));
         }
         catch (BadLocationException ble) {
            }
      } else {//Console caller
         try {
            if (consoleutils != null) {
               IASys.out.println();
               consoleutils.wprintlnWithBreaks(text);
            }
         }
         catch (PreviousRequestException pre) {
            }
      }
   }

   protected void AddSupportString(String text) {

      if (localDoc != null) {//Gui caller
         try {
            // Each support line starts on a new line indented by three spaces, so "Port 80" is
            // appended as a newline, three spaces and then "Port 80".
            localDoc.insertString(localDoc.getLength(), newline + spacer + text, textPane.getStyle("regular"));
         }
         catch (BadLocationException ble) {
            }
      } else {//Console caller
         try {
            // On the console the indent is two spaces and no blank line is printed before it.
            if (consoleutils != null)
               consoleutils.wprintlnWithBreaks("  " + text);
         }
         catch (PreviousRequestException pre) {
            }
      }
   }
   
   /**
    * Descendents override this
    *
    */
   public void SetupConfirmation() {}
   
}
