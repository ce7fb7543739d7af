/*
 * Shows a panel where the user chooses how web requests reach the server: every IIS website, a
 * list of configured web servers, or the built-in server. setupUI builds the widgets once and
 * fills the list from PropertyFileEditor entries through addConfig. The Add and Edit buttons open
 * AddWSConfigDialog with this panel as owner. listModel holds display strings and configList the
 * matching WebServerInfo objects, and CheckEnabled derives button, list and Next-button state from
 * the radio buttons and configList. okToContinue turns the choice into installer variables,
 * including a derived web root folder and the server list.
 */
package coldfusion.install;

import coldfusion.install.wsconfigwrapper.AddWSConfigDialog;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.customcode.win32.registry.SimpleRegistryManagerPlus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import solberel.connectorinstaller.ConnectorInstallerException;
import solberel.connectorinstaller.PropertyFileEditor;
import solberel.connectorinstaller.WebServerInfo;

public class MacromediaInstallerWSConfigPanel extends MacromediaGeneralPanel implements ItemListener
{    
	private JPanel configPanel=null;
	private JPanel buttonsPanel=null;
	private JButton addButton=null;
	private JButton editButton=null;
	private JButton removeButton=null;
	
	/**
	 * listModel and configList stay index-aligned: addConfig appends to both and
	 * RemoveSelectedConfigs removes from both at the same index, so a list index also picks the
	 * WebServerInfo.
	 */
	private DefaultListModel listModel=new DefaultListModel();
	private JList list=new JList(listModel);
	private ArrayList configList=new ArrayList(5);
	
	/**
	 * Installed on the list as single-selection in getConfigList; the Add handler clears it before
	 * opening the dialog.
	 */
	private DefaultListSelectionModel listSelectionModel=new DefaultListSelectionModel();
	private JRadioButton cbAllIISWebsites=null;
	private JRadioButton cbOtherWebserver=null;
	private JRadioButton cbBuiltinWebserver=null;
	
	private String AddButtonPrompt="WSConfig.Add";
	private String EditButtonPrompt="WSConfig.Edit";
	private String RemoveButtonPrompt="WSConfig.Remove";
	private String ConfiguredServers="WSConfig.ConfiguredServers";
	private String sAllIISWebsites="WSConfig.AllIISWebsites";
	private String sOtherWebservers="WSConfig.OtherWebserver";
	private String sSpecificIISOrOther="WSConfig.SpecificIISOrOther";
	private String sBuiltin="WSConfig.InternalServer";
	private SimpleRegistryManagerPlus rm;
	private GUIAccess gui=null;
	/**
	 * okToContinue uses defaulthtdocs as the Apache web root only when the configured directory
	 * equals defaultconf and defaulthtdocs exists as a directory.
	 */
	private String defaulthtdocs="/var/www/html";
	private String defaultconf="/etc/httpd/conf";
	public MacromediaInstallerWSConfigPanel()
	{
		super();
		GeneralPrompt="WSConfig.Prompt";
		GeneralTitle="WebServer.Title";
		// rm is used only by IISWebRoot to read registry values.
		rm=new SimpleRegistryManagerPlus(customCodePanelProxy);
	}
	
	/**
	*	Adds a line to the Webserver Info list and optionally selects it.
	*	webserverType and webserverPort are not used.
	*/
	public void addConfig(WebServerInfo w,String webserverType,String webserverPort,boolean selectLast) throws ConnectorInstallerException
	{
		addConfig(w,webserverType,webserverPort);
		// The new row is last only if addConfig appended it; when the display text was a
		// duplicate, this selects whatever row is last.
		if(selectLast)
		{
			list.setSelectedIndex((listModel.getSize()-1));
			editButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
	}
	public void addConfig(WebServerInfo w,String webserverType,String webserverPort) throws ConnectorInstallerException
	{
		String dir=w.formatWebServerDir();
		String display=w.getWebServerDisplay()+" : "+dir;
		// Entries are deduplicated by display text (display name, " : ", formatted directory), so
		// adding the same server and directory twice leaves one row and one WebServerInfo.
		if(listModel.contains(display))
			return;
		listModel.addElement(display);
		configList.add(w);
		// configList may have just become non-empty, so the Next button can now be enabled.
		CheckEnabled();
	}
	public void editConfig(WebServerInfo w) throws ConnectorInstallerException
	{
		String dir=w.formatWebServerDir();
		String display=w.getWebServerDisplay()+" : "+dir;
		// Needs a selected row; only the display text is replaced here.
		listModel.set(list.getSelectedIndex(),display);
	}
	
	private void addUIListeners() 
	{
		// cbAllIISWebsites exists only when setupUI created the all-websites option.
		if(cbAllIISWebsites != null)
		cbAllIISWebsites.addItemListener(this);
		cbOtherWebserver.addItemListener(this);
		cbBuiltinWebserver.addItemListener(this);
		CheckEnabled();
		addButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Clearing the selection fires the selection listener, which disables Edit and
					// Remove while the dialog is open.
					listSelectionModel.clearSelection();
					setBusy(true);
					// The last argument tells the dialog whether the all-websites option is
					// present.
					AddWSConfigDialog dialog=new AddWSConfigDialog(MacromediaInstallerWSConfigPanel.this,customCodePanelProxy,cbAllIISWebsites!= null);
					dialog.setLocationRelativeTo(MacromediaInstallerWSConfigPanel.this);
					dialog.setVisible(true);
					setBusy(false);
				}
			}
		);
		editButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(!list.isSelectionEmpty())
					{
						int index=list.getSelectedIndex();
						setBusy(true);
						// Passes the WebServerInfo at the selected index, relying on the
						// listModel/configList alignment.
						AddWSConfigDialog dialog=new AddWSConfigDialog(MacromediaInstallerWSConfigPanel.this,customCodePanelProxy,(WebServerInfo)configList.get(index),cbAllIISWebsites!= null);
						dialog.setLocationRelativeTo(MacromediaInstallerWSConfigPanel.this);
						dialog.setVisible(true);
						setBusy(false);
					}
				}
			}
		);
		removeButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
 					RemoveSelectedConfigs();
 				}
 			}
 		);
 		list.addListSelectionListener
 		(
 			new ListSelectionListener()
 			{
 				public void valueChanged(ListSelectionEvent e)
 				{
 					// Events fired while the selection is still changing are skipped; the buttons
 					// follow only the settled selection.
 					if(!e.getValueIsAdjusting())
 					{
	 					editButton.setEnabled(!list.isSelectionEmpty());
 						removeButton.setEnabled(!list.isSelectionEmpty());
 					}
 				}
 			}
 		);
	}
	public boolean setupUI(CustomCodePanelProxy c)
	{
		// Widgets are built only while doneInit is false; later calls just return true.
		if(!doneInit)
		{
			DefaultHeight=55;
			super.setupUI(c);
			gui=(GUIAccess)c.getService(GUIAccess.class);
			GridBagLayout gbl=null;
			Container gnc=null;
			gnc=new Panel(gbl=new GridBagLayout());
			add(gnc,BorderLayout.CENTER);
			GridBagConstraints gbc=new GridBagConstraints();
			gbc.anchor=GridBagConstraints.WEST;
			gbc.fill=GridBagConstraints.BOTH;
			gbc.gridwidth=GridBagConstraints.REMAINDER; //Each panel takes a whole line
			gbc.gridx=0;
			gbc.gridy=0;
			gbc.weightx=0;
			gbc.weighty=0;
			gbc.insets=new Insets(5,0,0,0);
			ButtonGroup bg=new ButtonGroup();
			// On systems whose separator is not '/', the all-websites button is offered, and
			// preselected, only if IISWebRoot("All") finds a web root.
			if(java.io.File.separatorChar != '/')
			{
				String w=IISWebRoot("All");
				if((w !=null) && !w.equals(""))
				{
				    cbAllIISWebsites=new JRadioButton(getValue(sAllIISWebsites,"All IIS Websites"),true);
					cbAllIISWebsites.setBackground(Color.white);
					bg.add(cbAllIISWebsites);
					gnc.add(cbAllIISWebsites,gbc);
					gbc.gridy++;
				}
			}
			String ts="";
			// cbOtherWebserver starts selected only when there is no all-websites button, and its
			// label changes to match.
			if(cbAllIISWebsites==null)
					ts=getValue(sOtherWebservers,"Configure webserver connector for ColdFusion MX");
			else
					ts=getValue(sSpecificIISOrOther,"Configure Specific IIS website or another webserver");
			cbOtherWebserver=new JRadioButton(ts,(cbAllIISWebsites==null));

			cbOtherWebserver.setBackground(Color.white);
			bg.add(cbOtherWebserver);
			gnc.add(cbOtherWebserver,gbc);
			// The buttons must exist before getConfigPanel, because getConfigList and the
			// CheckEnabled call in addConfig set their enabled state.
			buttonsPanel=getButtonsPanel(c);
			configPanel=getConfigPanel();
			gbc.gridy++;
			// Only the list row gets weight, so it takes the extra space when the panel grows.
			gbc.weightx=1;
			gbc.weighty=1;
			gnc.add(configPanel,gbc);
			gbc.gridy++;
			gbc.weightx=0;
			gbc.weighty=0;
			gnc.add(buttonsPanel,gbc);
			cbBuiltinWebserver=new JRadioButton(getValue(sBuiltin,"Built-in web server (for development use only)"),false);
			cbBuiltinWebserver.setBackground(Color.white);
			gbc.gridy++;
			bg.add(cbBuiltinWebserver);
			gnc.add(cbBuiltinWebserver,gbc);
			// Listeners are attached last, once every radio button, button and the list exist for
			// CheckEnabled.
			addUIListeners();
		}
		return true;
	}
	private JPanel getButtonsPanel(CustomCodePanelProxy cppp)
	{
		JPanel	buttonsPanel	= null;
		buttonsPanel = new JPanel() ;
		buttonsPanel.setBackground(Color.white);
		String AddButtonTitle=getValue(AddButtonPrompt,"Add");
		addButton = new JButton( AddButtonTitle );
		addButton.setEnabled( true );
		String EditButtonTitle=getValue(EditButtonPrompt,"Edit");
		editButton = new JButton( EditButtonTitle );
		editButton.setEnabled( false );
		String RemoveButtonTitle=getValue(RemoveButtonPrompt,"Remove");
		removeButton = new JButton( RemoveButtonTitle );
		removeButton.setEnabled( false );
		buttonsPanel.add( addButton );
		buttonsPanel.add( editButton );
		buttonsPanel.add( removeButton );
		return buttonsPanel;
	}
	public static TitledBorder SetTitledBorder(JPanel panel,String title)
	{
		float[] hsb = Color.RGBtoHSB( 103, 101, 98, null );
		LineBorder line = new LineBorder(	Color.getHSBColor( hsb[0], hsb[1], hsb[2] ));
		// Non-empty titles are padded with three spaces on each side; an empty title stays empty.
		if (!title.equals(""))
		{
			title="   "+title+"   ";
		}
		TitledBorder border = new TitledBorder( line, title, TitledBorder.LEFT, TitledBorder.TOP  );
		border.setTitleColor( Color.black );
		Font f = panel.getFont();
		border.setTitleFont( f.deriveFont( Font.BOLD, f.getSize() ));
		panel.setBorder( border );
		return border;
	}

	// Enables or disables every component inside the container, recursively
	public static void setUIState(Container container,boolean enabled)
	{
		Component[] components=container.getComponents();
		for(int i=0;i<components.length;i++)
		{
			// Recurses into nested containers first, then sets the container itself, so the whole
			// tree ends in the same state.
			if(components[i] instanceof Container)
			{
				setUIState((Container)components[i],enabled);
			}
			setTextEnable(components[i],enabled);
		}
	}

	public static void setTextEnable(Component component,boolean enabled)
	{
		component.setEnabled(enabled);
		// Disabled text components get the system control background and enabled ones white; other
		// components only change enabled state.
		if(component instanceof JTextComponent && !enabled)
		{
			component.setBackground(SystemColor.control);
		}
		else if(component instanceof JTextComponent)
		{
			component.setBackground(Color.white);
		}
	}

	private JPanel getConfigPanel()
	{
		JPanel p=new JPanel();
		p.setBackground(Color.white);
		SetTitledBorder(p,getValue(ConfiguredServers,"Configured Web Servers"));
		list=getConfigList();
		JComponent js=new JScrollPane(list);
		js.setBorder(null);
		p.setLayout(new BorderLayout());
		p.add(js,BorderLayout.CENTER);
		return p;
	}
	
	private JList getConfigList()
	{
		// Both buttons start disabled because no row is selected yet.
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
		try
		{
			PropertyFileEditor pfe = new PropertyFileEditor();
			// Read each configured entry and add it to the list
			Object entry[] = null;
			// Reads entries until nextFullEntry returns null; each entry is a WebServerInfo, a
			// type and a port. Any exception ends reading silently and keeps the rows already
			// added.
			while((entry = pfe.nextFullEntry()) != null)
			{
				addConfig( (WebServerInfo)entry[0], (String)entry[1], (String)entry[2]);
			}
		}
		catch(Exception e)
		{
		}
		listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectionModel(listSelectionModel);
		list.setBorder(null);
		return list;

	}
		
	public void setBusy(boolean b)
	{
		if (b)
		{
			setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
		}
		else
		{
			setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
		}
	}
	
	private void RemoveSelectedConfigs()
	{
		int[] inds=list.getSelectedIndices();	//Use this method since we're going to remove multiple elements.
		if(inds.length==0)
			return;
		setBusy(true);
		WebServerInfo tWebServerInfo=null;
		// Removes from the highest index down so earlier removals do not shift indices still
		// pending; for {1,3}, removing 3 first leaves 1 valid.
		for(int index=inds.length-1;index>=0;index--)
		{
			tWebServerInfo = (WebServerInfo)configList.get(inds[index]);
			listModel.remove(inds[index]);
			configList.remove(inds[index]);
		}
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
		setBusy(false);
		// Removing the last entry can disable Next through CheckEnabled.
		CheckEnabled();
	}
	public String IISWebRoot(String w)
	{
		Object o=null;
		// "All" skips the per-site lookup; other names read their value under the W3SVC Virtual
		// Roots key.
		if (!w.equals("All"))
		{
			o=rm.getRegistryKeyValue("\\HKEY_LOCAL_MACHINE\\System\\CurrentControlSet\\Services\\W3SVC\\Parameters\\Virtual Roots",w);
		}
		if((o==null) || o.equals(""))
		{
			// Falls back to PathWWWRoot, appending ",,201" so it has the same comma-separated form
			// as a Virtual Roots value.
			o=rm.getRegistryKeyValue("\\HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\InetStp","PathWWWRoot");
			if((o != null) && !o.equals(""))
			{
				o=((String)o)+",,201";
			}
		}
		if((o==null) || o.equals(""))
		{
			return "";
		}
		String t=(String)o;
		StringTokenizer st=new StringTokenizer(t,",");
		// Returns the text before the first comma, e.g. "C:\\root,,201" gives "C:\\root"; "" when
		// neither registry value is found.
		return st.nextToken();
	}

	public boolean okToContinue()
	{
		// Internal port is 8300 when $INSTALLER_TYPE$ is "3", otherwise 8500; the built-in branch
		// below uses the same rule.
		if(customCodePanelProxy.getVariable("$INSTALLER_TYPE$").equals("3"))
			customCodePanelProxy.setVariable("$INTERNAL_PORT_NUMBER$","8300");
		else
			customCodePanelProxy.setVariable("$INTERNAL_PORT_NUMBER$","8500");
		ArrayList al=null;
		// For all websites, a single WebServerInfo with directory "0" stands for every site; the
		// IIS branch below maps "0" to IISWebRoot("All"). A ConnectorInstallerException leaves it
		// partly set.
		if(cbAllIISWebsites != null && cbAllIISWebsites.isSelected())
		{
			al=new ArrayList(1);
			WebServerInfo tempInfo=new WebServerInfo();
			try
			{
				tempInfo.setWebServer(tempInfo.getSelectedWebServer("Internet Information Server (IIS)"));
				tempInfo.setWebServerDirectory("0");
			}
			catch(ConnectorInstallerException e)
			{
			}
			al.add(tempInfo);
		}
		else
		{
			al=configList;
		}
		// Built-in server: no web root folder is passed and the web root chooser is hidden.
		if(cbBuiltinWebserver.isSelected())
		{
			customCodePanelProxy.setVariable("$WEB_SERVER_SELECTION$","internal");
			if(customCodePanelProxy.getVariable("$INSTALLER_TYPE$").equals("3"))
				customCodePanelProxy.setVariable("$PORT_NUMBER_STRING$",":8300");
			else
				customCodePanelProxy.setVariable("$PORT_NUMBER_STRING$",":8500");
			customCodePanelProxy.setVariable("$USER_MAGIC_FOLDER_2$","");
			customCodePanelProxy.setVariable("$DISPLAY_WEBROOT_CHOOSER$","false");
		}
		else
		{
			customCodePanelProxy.setVariable("$WEB_SERVER_SELECTION$","custom");
			customCodePanelProxy.setVariable("$PORT_NUMBER_STRING$","");
			customCodePanelProxy.setVariable("$DISPLAY_WEBROOT_CHOOSER$","true");
			// al is non-empty here: with the other-webserver option selected, Next stays disabled
			// while configList is empty. Only its first entry sets the web root.
			WebServerInfo w=(WebServerInfo)al.get(0);
			String display=w.getWebServer();
			String mydir="";
			if ((display.equals("iPlanet")) || (display.equals("NES")))
			{
				String tdir=w.getWebServerDir();
				// Drops the last path part, then replaces the next one with "docs":
				// "/opt/srv/https-a/config" gives "/opt/srv/https-a", then "/opt/srv/docs".
				tdir=tdir.substring(0,tdir.lastIndexOf("/"));
				mydir=tdir.substring(0,(tdir.lastIndexOf("/")+1))+"docs";
			}
			else if (display.equals("Apache"))
			{
				String tdir=w.getWebServerDir();
				File f=new File(defaulthtdocs);
				if (f.exists() && f.isDirectory() && tdir.equals(defaultconf))
				{
					mydir=defaulthtdocs;
				}
				else
				{
					// Uses the directory's parent plus "htdocs": "/usr/local/apache/conf" gives
					// "/usr/local/apache/htdocs".
					mydir=tdir.substring(0,(tdir.lastIndexOf("/")+1))+"htdocs";
				}
			}
			else
			{
				if (w.getWebServerDir().equals("0"))
					mydir=IISWebRoot("All");
				else
					mydir=IISWebRoot(w.getWebServerDisplay());
			}
			// On backslash-separator systems the derived path is converted to backslashes.
			if(File.separatorChar == '\\')
			{
				mydir=mydir.replace('/','\\');
			}
			customCodePanelProxy.setVariable("$USER_MAGIC_FOLDER_2$",mydir);
		}
		// Set in all three cases, so later steps always receive a list.
		customCodePanelProxy.setVariable("$WEB_SERVER_LIST$",al);
		return true;
	}

	public void itemStateChanged(ItemEvent e)
	{
		CheckEnabled();
	}
	protected void CheckEnabled()
	{
		addButton.setEnabled(cbOtherWebserver.isSelected());
		editButton.setEnabled(cbOtherWebserver.isSelected() && !list.isSelectionEmpty());
		removeButton.setEnabled(cbOtherWebserver.isSelected() && !list.isSelectionEmpty());
		list.setEnabled(cbOtherWebserver.isSelected());
		// Next is allowed when the other-webserver option is not chosen, or when at least one
		// server is configured.
		gui.setNextButtonEnabled( (!cbOtherWebserver.isSelected()) || (configList.size()>0));
	}
	public void panelIsDisplayed()
	{
		// Reapplies the CheckEnabled rule for the Next button each time the panel is shown.
		gui.setNextButtonEnabled( (!cbOtherWebserver.isSelected()) || (configList.size()>0));
	}
}
