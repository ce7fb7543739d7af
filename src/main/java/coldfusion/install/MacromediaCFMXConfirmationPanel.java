/*
 * Fills this confirmation panel's document by passing its proxy, document, text pane and resources
 * to a MacromediaCFMXConfirmationCode.
 */
package coldfusion.install;

public class MacromediaCFMXConfirmationPanel extends MacromediaConfirmationPanel {

   public void SetupConfirmation() {

      MacromediaCFMXConfirmationCode mcc = new MacromediaCFMXConfirmationCode();

      mcc.initCode( customCodePanelProxy, null, doc, textPane, ir );
      mcc.SetupConfirmation();

   }

}
