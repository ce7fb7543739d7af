/*
 * Adds a required username row above the inherited password fields and, on continue, stores the
 * trimmed username and a JRun serial chosen from $LICENSE_MODE$.
 */
package coldfusion.install;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class MacromediaJMCPassword extends MacromediaPasswordInput
{
	String JMCUserNamePrompt="JMCPassword.UserNamePrompt";
	String JMCUserNameBlank="JMCPassword.UserNameBlank";
	JTextField usernameField=null;
	boolean displayedBefore=false;
	public MacromediaJMCPassword()
	{
		super();
		GeneralPrompt="JMCPassword.Prompt";
		GeneralTitle="JMCPassword.Title";
		PasswordResultVariable="JMC_PASSWORD";
	}

	/**
	 * Places the label and field on the given grid row and returns the next row, so the password
	 * rows go below it.
	 */
	public int beforePasswordInsert(int row)
	{
		String username=getValue(JMCUserNamePrompt,"Username")+":";
		JLabel usernameLabel = new JLabel( username );
		usernameField = new JTextField(20);
		placeStuff( usernameLabel, usernameField, row );
		row++;
		return row;
	}
	public boolean ExtraContinueCheck()
	{
		// A whitespace-only name counts as blank; a message is shown and continuing is refused.
		if(usernameField.getText().trim().equals(""))
		{
			getOkWindow(getValue(JMCUserNameBlank,"The JMC username cannot be blank."));
			return false;
		}
		customCodePanelProxy.setVariable("$JMC_USERNAME$",usernameField.getText().trim());
		customCodePanelProxy.setVariable("$JRUN_SERIALNUMBER$",MacromediaJRunWithCFMXSerial.getJRunSerial((String)customCodePanelProxy.getVariable("$LICENSE_MODE$")));
		return true;
	}
	public void panelIsDisplayed()
	{
		// Focus goes to the username field only the first time the panel is shown.
		if(!displayedBefore)
		{
			usernameField.grabFocus();
		}
		displayedBefore=true;
	}

}
