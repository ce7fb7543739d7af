/*
 * Lets the user set an installation folder by typing it, restoring a computed default, or using
 * the Choose... button, which fills the field from a ZeroGtc on a separate thread; on continue the
 * trimmed text is saved into SaveVariable. setupUI builds the widgets on the first call only. On
 * each call it recomputes the default and refreshes the field and prompt only when the default
 * changed, so typed edits survive a return to the panel. When allowSpaces is false, checkSpaces
 * shows an error window and blocks both the chooser result and continuing.
 */
package coldfusion.install;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import unnamed.ZeroGtc;

/*
 An installation folder chooser panel which choice of folder names or
 button click to change in a separate folder chooser window. Gives user
 a choice of setting previous default or go back to original default. */

public class MacromediaFolderChooserPanel extends MacromediaGeneralPanel {
		
   protected String DirectoryLabel = "FolderChooser.DirectoryLabel";
   protected String DefaultButtonLabel = "FolderChooser.DefaultButtonLabel";
   protected String ChooseButtonLabel = "FolderChooser.ChooseButtonLabel";
   protected String SaveVariable = "$USER_INSTALL_DIR$";
   protected String DefaultVariable = "$SYSTEM_DRIVE$";

   protected String sErrorTitle = "SerialNumber.ErrorTitle";
   protected String sNoSpaces = "FolderChooser.NoSpaces";

   private Panel bottomPanel;
   private JLabel lblDir;
   JTextField edDirectory;
   private JButton btnDefault;
   private JButton btnChooser;
   private JFileChooser chooser = new JFileChooser("/");
   private String PreviousDefault = "";
   private String CurrentDefault = "";
   /**
    * Subclasses set this to false to reject directory names that contain spaces.
    */
   protected boolean allowSpaces = true;

   protected String getCurrentDefault() {
   	String sDefault = "";
   	// A MagicFolder value supplies its path; any other value, or a missing one, is resolved by
   	// substituting the variable name.
   	Object sDef = customCodePanelProxy.getVariable(DefaultVariable);
   	if (sDef != null) {
   		if (sDef instanceof MagicFolder) {
   			sDefault = ((MagicFolder)sDef).getPath();
   		} else {
   			sDefault = customCodePanelProxy.substitute(DefaultVariable);
   		}
   	} else {
 			sDefault = customCodePanelProxy.substitute(DefaultVariable);
   	}
		// An empty result falls back to a platform root, so on a Unix-style system with nothing
		// set the default is "/opt".
		if ( (sDefault == null) || (sDefault.equals("")) ) {
			if (File.separatorChar == '/') {
				sDefault = "/opt";
			} else {
				sDefault = "C:\\";
			}
		}     
		return sDefault;
   }
   
   public boolean setupUI(CustomCodePanelProxy _customCodePanelProxy) {
      if (!doneInit) {
   	   super.setupUI(_customCodePanelProxy);          	   	
   	
   		Container top = new Panel(new BorderLayout());
   		add("Center", top);

   		GridBagLayout bottomLayout = new GridBagLayout();
   		GridBagConstraints bottomConstraints = new GridBagConstraints();
   		bottomConstraints.fill = GridBagConstraints.BOTH;
   		bottomConstraints.gridwidth = GridBagConstraints.REMAINDER;
   		bottomConstraints.weightx = 1;
   		bottomConstraints.gridheight = 1;

   		bottomPanel = new Panel(bottomLayout);
   		top.add("North", bottomPanel);

   		lblDir = new JLabel(getValue(DirectoryLabel, "Directory:"));
   		Font labelFont = lblDir.getFont();
   		labelFont = labelFont.deriveFont(Font.BOLD);
   		lblDir.setFont(labelFont);
                        
   		// Every row spans the full width (REMAINDER) and stretches horizontally; the label and the
   		// field each get a 5-pixel top gap.
   		bottomConstraints.insets = new Insets(5, 0, 0, 0);
   		bottomLayout.setConstraints(lblDir, bottomConstraints);
   		bottomPanel.add(lblDir);

   		edDirectory = new JTextField();
   		edDirectory.setMargin(new Insets(2, 3, 2, 3));
         bottomConstraints.insets = new Insets(5, 0, 0, 0);
   		bottomLayout.setConstraints(edDirectory, bottomConstraints);
   		bottomPanel.add(edDirectory);

   		Container btnPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
   		btnDefault = new JButton(getValue(DefaultButtonLabel, "Restore Default Directory"));
   		btnPanel.add(btnDefault);
   		btnChooser = new JButton(getValue(ChooseButtonLabel, "Choose..."));
   		btnPanel.add(btnChooser);
   		
   		// The right-aligned button row is given two grid rows and no inset.
   		bottomConstraints.gridheight = 2;
      	bottomConstraints.insets = new Insets(0, 0, 0, 0);
   		bottomLayout.setConstraints(btnPanel, bottomConstraints);
      	bottomPanel.add(btnPanel);
   		AddListeners();
      }

		// The default is recomputed on every visit because the variable behind it may change
		// between visits.
		CurrentDefault = getCurrentDefault();
      	
   	// When the default is unchanged, the field keeps whatever the user typed; when it changed, the
   	// prompt is substituted again and the field is reset. On the first visit PreviousDefault is
   	// empty, so any non-empty default is shown.
   	if (!CurrentDefault.equals(PreviousDefault)) {
   		// display a new default and new default-based text or label names!
         String sGenPrompt = _customCodePanelProxy.getValue(GeneralPrompt);
   			String sGenPromptSub = _customCodePanelProxy.substitute(sGenPrompt);
   			topLabel.setText(sGenPromptSub);

   		edDirectory.setText(CurrentDefault);
   	}   	
   	PreviousDefault = CurrentDefault;               		
		return true;
   }                                

   private void AddListeners() {

      btnDefault.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
              // Restores the default as computed at the latest setupUI call.
              edDirectory.setText(CurrentDefault);
           }
        });

      btnChooser.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
              // The chooser work runs on its own thread, so the listener returns at once.
              Thread t = new Thread() {
                    public void run() {
                       ZeroGtc jFileChooser = new ZeroGtc(null, edDirectory.getText(), true);

                       // Set the current directory in the chooser to our default
                       jFileChooser.a(edDirectory.getText());
                       boolean spaceError = true;
                       // keep asking until a directory without spaces is chosen
                       while(spaceError) {
                       	spaceError = false;
                       	String directory = "";
         			      directory = jFileChooser.a().trim();
                          // The loop repeats only while checkSpaces reports an error; an empty
                          // result ends it without changing the field.
                          spaceError = checkSpaces(directory);
                          if ( (directory != null) && (!directory.equals(""))  && (!spaceError) ) {
                             edDirectory.setText(directory);
                          }
                       }
                    }
                 };

              try {
                 // A failure to set the priority is ignored and the thread still starts.
                 t.setPriority(Thread.MAX_PRIORITY);
              } catch (Exception exc) { }
              t.start();
           }
        });
   }

	protected boolean checkSpaces(String directory) {
		boolean returnError = false;
  		// Input is trimmed before every call, so a space can only sit after the first character;
  		// finding one while allowSpaces is false opens an OK window with the error title and
  		// message.
  		if (!allowSpaces && (directory.indexOf(' ') > 0)) {
			String sKeyMsg = this.getValue(sErrorTitle, "Error");
			String sErrorMsg = this.getValue(sNoSpaces, "No Spaces in directory name");
      	this.getOkWindow(sKeyMsg, sErrorMsg);
   		returnError = true;
   	}
   	
   	return returnError; 		
	}   

   public boolean okToContinue() {
      boolean GotError = false;         
   	// Continuing stores the trimmed text; on a space error nothing is saved, focus returns to the
   	// field, and false is returned.
   	String ToSave = edDirectory.getText().trim();
      GotError = checkSpaces(ToSave);
      if (!GotError) {
			customCodePanelProxy.setVariable(SaveVariable, ToSave);
		} else {
			edDirectory.grabFocus();
		}
		return !GotError;
   }

}
