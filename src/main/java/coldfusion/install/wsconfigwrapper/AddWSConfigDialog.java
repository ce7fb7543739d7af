/*
 * Shows a modal form for choosing a web server type and its configuration directory, plus the
 * Apache binary and control script paths. The constructor fills the server list, with IIS first
 * and only when offerIIS is set, copies an edited server's values into the fields, lays the rows
 * out on a grid and wires the buttons. Changing the server choice runs enableApacheFields, so the
 * two Apache fields are editable only while Apache is selected. OK runs ok, which builds or
 * updates a WebServerInfo through fill and passes it to the panel. A refused folder puts the
 * exception text in the red error label.
 */
package coldfusion.install.wsconfigwrapper;

import coldfusion.install.MacromediaInstallerWSConfigPanel;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import solberel.connectorinstaller.ConnectorInstallerException;
import solberel.connectorinstaller.WebServerInfo;

/**
 * Modal dialog behind the web server panel's Add and Edit buttons. OK hands a new server to
 * panel.addConfig, or updates the edited one and calls panel.editConfig. A folder the
 * WebServerInfo refuses is shown in the dialog, which stays open. Cancel changes nothing.
 */
public class AddWSConfigDialog extends JDialog
{
	// Names shown in the list; WebServerInfo.getSelectedWebServer turns them into types.
	private static final String IIS_NAME="Internet Information Server (IIS)";
	/**
	 * These follow the optional IIS entry. "Apache" must match the literal tested in
	 * enableApacheFields and fill.
	 */
	private static final String[] OTHER_NAMES={"Apache","iPlanet","NES"};

	private MacromediaInstallerWSConfigPanel panel;
	/**
	 * Null selects add mode in ok. Otherwise the caller's object is changed in place and then
	 * passed to editConfig.
	 */
	private WebServerInfo editInfo;
	private JComboBox serverChoice=new JComboBox();
	private JTextField dirField=new JTextField(25);
	private JTextField binField=new JTextField(25);
	private JTextField scriptField=new JTextField(25);
	private JLabel errorLabel=new JLabel(" ");

	public AddWSConfigDialog(MacromediaInstallerWSConfigPanel panel,CustomCodePanelProxy proxy,boolean offerIIS)
	{
		this(panel,proxy,null,offerIIS);
	}

	/**
	 * info is the server to edit, or null to add a new one.
	 */
	public AddWSConfigDialog(MacromediaInstallerWSConfigPanel panel,CustomCodePanelProxy proxy,WebServerInfo info,boolean offerIIS)
	{
		// The dialog is modal, and its owner is the frame holding the panel.
		super(JOptionPane.getFrameForComponent(panel),true);
		this.panel=panel;
		editInfo=info;
		setTitle(info==null ? panel.getValue("WSConfig.AddTitle","Add Web Server Configuration") : panel.getValue("WSConfig.EditTitle","Edit Web Server Configuration"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		if(offerIIS)
			serverChoice.addItem(IIS_NAME);
		for(int i=0;i<OTHER_NAMES.length;i++)
			serverChoice.addItem(OTHER_NAMES[i]);
		if(info!=null)
		{
			// If the display name is not in the list, for example IIS when offerIIS is false, the
			// selection stays on the first entry.
			serverChoice.setSelectedItem(info.getWebServerDisplay());
			dirField.setText(info.getWebServerDir());
			binField.setText(info.getApacheBinPath());
			scriptField.setText(info.getApacheScriptPath());
		}
		JButton browseButton=new JButton(panel.getValue("WSConfig.Browse","Browse..."));
		JButton okButton=new JButton(panel.getValue("WSConfig.OK","OK"));
		JButton cancelButton=new JButton(panel.getValue("WSConfig.Cancel","Cancel"));
		errorLabel.setForeground(Color.red);

		JPanel p=new JPanel(new GridBagLayout());
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.anchor=GridBagConstraints.WEST;
		gbc.insets=new Insets(5,5,0,5);
		addRow(p,gbc,0,panel.getValue("WSConfig.WebServer","Web Server:"),serverChoice);
		addRow(p,gbc,1,panel.getValue("WSConfig.ConfigDir","Configuration Directory:"),dirField);
		// addRow left gridy at 1, so Browse sits in column 2 of the directory row.
		gbc.gridx=2;
		p.add(browseButton,gbc);
		addRow(p,gbc,2,panel.getValue("WSConfig.ApacheBin","Apache Program Binary:"),binField);
		addRow(p,gbc,3,panel.getValue("WSConfig.ApacheScript","Apache Control Script:"),scriptField);
		gbc.gridx=0;
		gbc.gridy=4;
		// With REMAINDER the error label and the button row span every column. gridwidth is not
		// reset for the button row.
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		p.add(errorLabel,gbc);
		JPanel buttons=new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		gbc.gridy=5;
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.insets=new Insets(5,5,5,5);
		p.add(buttons,gbc);
		setContentPane(p);

		serverChoice.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					enableApacheFields();
				}
			}
		);
		browseButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The chooser opens at the folder already typed in the field.
					JFileChooser chooser=new JFileChooser(dirField.getText());
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					if(chooser.showOpenDialog(AddWSConfigDialog.this)==JFileChooser.APPROVE_OPTION)
						dirField.setText(chooser.getSelectedFile().getPath());
				}
			}
		);
		okButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					ok();
				}
			}
		);
		cancelButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
				}
			}
		);
		getRootPane().setDefaultButton(okButton);
		// The item listener fires only on later changes, so this call sets the initial state, for
		// example enabled fields when editing an Apache server.
		enableApacheFields();
		pack();
	}

	private void addRow(JPanel p,GridBagConstraints gbc,int row,String label,java.awt.Component field)
	{
		gbc.gridy=row;
		gbc.gridx=0;
		p.add(new JLabel(label),gbc);
		gbc.gridx=1;
		p.add(field,gbc);
	}

	private void enableApacheFields()
	{
		// This compares the display string, not the type returned by getSelectedWebServer.
		boolean apache="Apache".equals(serverChoice.getSelectedItem());
		binField.setEnabled(apache);
		scriptField.setEnabled(apache);
	}

	/**
	 * Sets w from the fields. Throws, before anything else is set, when the folder is refused.
	 */
	private void fill(WebServerInfo w) throws ConnectorInstallerException
	{
		String type=w.getSelectedWebServer((String)serverChoice.getSelectedItem());
		// The directory is first checked on a scratch object. A refusal therefore throws before w
		// is touched, and an edited server keeps its old values.
		WebServerInfo check=new WebServerInfo();
		check.setWebServer(type);
		check.setWebServerDirectory(dirField.getText().trim());
		boolean apache=type.equals("Apache");
		w.setWebServer(type);
		// The stored folder is whatever the scratch object kept, not the raw field text.
		w.setWebServerDirectory(check.getWebServerDir());
		// Non-Apache servers always get empty paths, whatever the disabled fields hold.
		w.setApacheBinPath(apache ? binField.getText().trim() : "");
		w.setApacheScriptPath(apache ? scriptField.getText().trim() : "");
	}

	private void ok()
	{
		try
		{
			if(editInfo==null)
			{
				WebServerInfo w=new WebServerInfo();
				fill(w);
				panel.addConfig(w,w.getWebServer(),"",true);
			}
			else
			{
				fill(editInfo);
				panel.editConfig(editInfo);
			}
			// The dialog is disposed only after the panel call succeeds. A thrown exception skips
			// this line.
			dispose();
		}
		catch(ConnectorInstallerException e)
		{
			errorLabel.setText(e.getMessage());
			// Re-packing grows the dialog to fit the message.
			pack();
		}
	}
}
