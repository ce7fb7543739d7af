/*
 * Swing installer panel that collects a password and its confirmation in two masked fields and
 * checks them when the user tries to move on. setupUI builds the rows once; beforePasswordInsert
 * and afterPasswordInsert let subclasses add rows above and below. okToContinue rejects a blank or
 * unequal entry through a modal dialog that also clears both fields. Otherwise it stores the
 * password and leaves the final answer to ExtraContinueCheck.
 */
package coldfusion.install;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MacromediaPasswordInput extends MacromediaGeneralPanel
{
	String PasswordLabelPrompt = "Base.PasswordLabelPrompt";
	String PasswordLabelConfirm = "Base.PasswordLabelConfirm";

	String PasswordNoBlanks = "Base.PasswordNoBlanks";
	String PasswordMustEqual = "Base.PasswordMustEqual";

	String PasswordResultVariable = "USER_PASSWORD";

	String sNoBlanks = "";
	String sMustEqual = "";

	// Focus is only grabbed the first time the panel is displayed.
	boolean displayedBefore = false;

	JPanel bottomPanel;
	JPasswordField passwordField1 = null;
	JPasswordField passwordField2 = null;

	GridBagLayout gb;
	GridBagConstraints c;

	/**
	 * Puts the label in column 0 and the field in column 1 of row i. Only the field gets
	 * horizontal weight, so it takes the spare width. The shared constraints c keep whatever was
	 * set last, so each property a cell needs is set again here.
	 */
	public void placeStuff(JLabel l1, JTextField t1, int i)
	{
		l1.setFont(ZeroGFontMatrix.SANS12BOLD);
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0;
		c.gridx = 0;
		c.gridy = i;
		c.gridwidth = 1;
		c.insets = new Insets (20,5,0,5);

		bottomPanel.add(l1,c);


		t1.setMargin(new Insets(2,3,2,3));
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1;
		c.gridx = 1;
		c.gridy = i;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets (20,10,0,5);

		bottomPanel.add(t1,c);

	}

    /**
     * Builds the rows only while doneInit is false; on later calls it does nothing and still
     * returns true.
     */
    public boolean setupUI(CustomCodePanelProxy ccpp)
    {
        if(!doneInit)
        {
        	super.setupUI(ccpp);

        	gb = new GridBagLayout();
			c = new GridBagConstraints();
			c.weighty = 0;


            bottomPanel = new JPanel(gb);
			bottomPanel.setBackground(Color.white);

			bottomPanel.setSize(370, 300);

			add(bottomPanel, BorderLayout.CENTER);

			String PasswordPrompt = ccpp.getValue(PasswordLabelPrompt);
			String PwConfirm = ccpp.getValue(PasswordLabelConfirm);
			sNoBlanks = ccpp.getValue(PasswordNoBlanks);
			sMustEqual = ccpp.getValue(PasswordMustEqual);


			if (PasswordPrompt.equals(""))
				PasswordPrompt = "Password:";

			if (PwConfirm.equals(""))
				PwConfirm = "Confirm:";

			// Row counter. The hook may return a higher index to reserve rows above the password.
			// For example, returning 2 puts the two password rows at 2 and 3, and
			// afterPasswordInsert receives 4.
			int i = 0;

			i = beforePasswordInsert(i);

			JLabel l2 = new JLabel(PasswordPrompt);
			passwordField1 = new JPasswordField();
			placeStuff(l2, passwordField1, i);
			passwordField1.setEchoChar('*');

			i++;

			JLabel l3 = new JLabel(PwConfirm);
			passwordField2 = new JPasswordField();
			placeStuff(l3, passwordField2, i);
			passwordField2.setEchoChar('*');
			i++;

			afterPasswordInsert(i);

			passwordField1.grabFocus();
        }
        return true;
    }

	public int beforePasswordInsert(int i)
	{
		return i;
	}

	public void afterPasswordInsert(int i)
	{
	}

	/**
	 * The dialog is modal, so the fields are cleared only after it closes, and the user must
	 * retype both.
	 */
	public void getOkWindow(String message)
	{
		ZGStandardDialog dialog = new ZGStandardDialog(message, "");
		dialog.setTitle(sTitle);
		dialog.setDefaultButtonLabel("OK");
		dialog.setModal(true);
		dialog.show();
		if(dialog.getLastButtonPressed() == 1)
			dialog.dispose();

		passwordField1.setText("");
		passwordField2.setText("");
	}

	public boolean okToContinue()
	{
		boolean goodToGo = false;

		String sPW = new String(passwordField1.getPassword());
		String sPW2 = new String(passwordField2.getPassword());

		// Blankness is tested on the trimmed entry, so "   " is rejected, while " a " passes and
		// is stored untrimmed.
		String sBlank = new String("");
		boolean bp = false;

		// Blank password
		if(sBlank.equals(sPW.trim()))
		{
			getOkWindow(sNoBlanks);
		}
		// Password not same as confirmation
		else if(!sPW.equals(sPW2))
		{
			getOkWindow(sMustEqual);
		}
		else
		{
			// The variables are set before ExtraContinueCheck runs, so they hold the entry even if
			// that check returns false.
			customCodePanelProxy.setVariable(PasswordResultVariable, sPW);
			String sVarName1 = PasswordResultVariable + "_1";
			customCodePanelProxy.setVariable(sVarName1, sPW);
			bp = true;
		}

		if(!bp)
			passwordField1.grabFocus();
		else
			goodToGo = ExtraContinueCheck();

		return goodToGo;
	}

	/**
	 * Subclasses can veto continuing after a valid entry; here it always allows it.
	 */
	public boolean ExtraContinueCheck()
	{
		return true;
	}

	public void panelIsDisplayed()
	{
		if(!displayedBefore)
			passwordField1.grabFocus();

		displayedBefore = true;
	}

}
