package org.ixnomex.workflowui;

import d.D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Policy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import calbezo.CustomFileFilter;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.Type;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.tools.images.Images;
import org.apache.uima.tools.util.gui.FileChooserBugWorkarounds;
import org.apache.uima.util.InvalidXMLException;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.comparable.gui.ComparisonListTabbedPane;
import org.ixnomex.rmi.RmiServer;
import org.ixnomex.workflowui.gui.TypeSystemBrowser;
import org.ixnomex.workflowui.gui.TypeSystemSelectionListener;
import org.ixnomex.workflowui.gui.WorkflowMenuItem;
import org.ixnomex.workflowui.session.PerformanceReportPanel;
import org.ixnomex.workflowui.session.SessionResultFrame;
import org.ixnomex.workflowui.workflow.AEDescriptionController;
import org.ixnomex.workflowui.workflow.CpmPanel;
import org.xml.sax.SAXException;

import sun.misc.VM;
import sun.security.provider.PolicyFile;

/**
 * The main window frame of U-Compare Workflow Manager. This is the class with
 * main method.
 */
public class CpmFrame extends JFrame implements ActionListener {
	
	/**
	 * Leading command-line option. When it is the first argument, main strips it and sets
	 * rmiControlled, and after the frame is built it registers the frame with the RMI server.
	 */
	public static final String APPLICATION_OPTION_RMI = "-rmi";

	private static final String IXNOMEX = "U-Compare";

	public static final String MAIN_FRAME_TITLE_BASE = IXNOMEX + ": Workflow Manager";

	private static final String FILE_MENU_TITLE = "File";

	private static final String WORKFLOW_MENU_TITLE = "Workflow";

	private static final String WORKFLOW_MENU_SHOW_PATH = "Show Current Workflow Path";

	private static final String LIBRARY_MENU_TITLE = "Library";

	private static final String LIBRARY_MENU_ADDEDIT_ITEM = "Register External Components (Edit Classpath)";

	private static final String TOOLS_MENU_TITLE = "Tools";

	private static final String TOOLS_MENU_SESSIONMANAGER_ITEM = "Session Manager";

	private static final String TOOLS_MENU_TYPESYSTEMVIEWER_ITEM = "External Type System Viewer";

	private static final String HELP_MENU_TITLE = "Help";

	private static final String HELP_MENU_ABOUT_ITEM = "About";

	private static final String ABOUT_DIALOG_TITLE = "About U-Compare";

	private static final String HELP_MENU_HELP_ITEM = "Help";

	private static final String TYPE_SYSTEM_BROWSER_LOADING_APPROVE_MESSAGE = "Launch Type System Browser";

	private static final String TYPE_SYSTEM_BROWSER_LOADING_TITLE = "Select Type System Descriptor";

	private static final long serialVersionUID = 756368351780483658L;

	/**
	 * Central workflow panel, created in the constructor before createMenuBar, which depends on it
	 * for the file, view and workflow items.
	 */
	private CpmPanel cpmPanel;

	private JMenuBar menuBar;

	private JMenuItem exitMenuItem;

	private JMenuItem aboutMenuItem;

	private JMenuItem helpMenuItem;

	private JDialog aboutDialog;
	
	/**
	 * Window returned by createSplashScreen in main. The slideshow thread re-packs it, and the
	 * frame's windowOpened listener hides it.
	 */
	public static JWindow splashScreen;
	
	public static JProgressBar splashProgressBar;
		
   /**
    * Single frame instance, assigned either by the slideshow thread in main or lazily by
    * getCpmFrame.
    */
   static CpmFrame cpmFrame;

	/**
	 * Constructor.
	 */
	public CpmFrame() {
		super(MAIN_FRAME_TITLE_BASE);

		FileChooserBugWorkarounds.fix();

		try {
			// A missing icon is not fatal: the frame keeps the default icon, and the error is
			// printed only when D.d is set.
			setIconImage(Images
			        .getImage("/org/ixnomex/resources/favicon.png"));
		} catch (IOException e) {
			if (D.d) {
			    System.err.println("Image could not be loaded: " + e.getMessage());   
		    }
		}
		
		getContentPane().setBackground(Color.WHITE);
		getContentPane().setLayout(new BorderLayout());

		cpmPanel = new CpmPanel();

		getContentPane().add(cpmPanel, BorderLayout.CENTER);

		setJMenuBar(createMenuBar());

		// Modal About dialog; the empty subclass body adds no behaviour.
		aboutDialog = new JDialog(this, true) {			
		};
		aboutDialog.setTitle(ABOUT_DIALOG_TITLE);
		aboutDialog.getContentPane().setLayout(new BorderLayout());
	    aboutDialog.getContentPane().add(new JLabel(
	            Resources.getImageIcon("/org/ixnomex/resources/logo423x100.jpg")), BorderLayout.NORTH);
		JTextArea aboutTextArea = new JTextArea(copyrightTextArea.getText());
		aboutTextArea.setLineWrap(true);
		aboutTextArea.setFont(copyrightTextArea.getFont());
		aboutDialog.getContentPane().add(aboutTextArea, BorderLayout.CENTER);
		
		JPanel linkPanel = new JPanel();
		// Clicking the underlined label opens HELP_URL in the desktop browser; failures are only
		// printed.
		JLabel ucompareLinkLabel = new JLabel("<html><font color=blue><u>" + HELP_URL + "</u></font></html>");
		ucompareLinkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				try {
					Desktop.getDesktop().browse(new URI(HELP_URL));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		});
		linkPanel.add(new JLabel("Click to access the " + IXNOMEX + " web site: "));
		linkPanel.add(ucompareLinkLabel);
		aboutDialog.getContentPane().add(linkPanel, BorderLayout.SOUTH);
			
		// Runs on the event thread after construction returns, resetting the panel and creating
		// the shared session result frame that later menu and close handlers reuse.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				cpmPanel.clearAll();				
				sessionResultFrame = getSessionResultFrame(cpmPanel);
			}

		});
		
	}

	public CpmPanel getCpmPanel() {
		return cpmPanel;
	}

	public JMenu getWorkflowMenu() {
		return workflowMenu;
	}

	private JMenu workflowMenu;
	
	/**
	 * Creates the menu bar of this frame.
	 */
	private JMenuBar createMenuBar() {
		// Menus are added to the bar at the end in a fixed order (File, Workflow, View, Library,
		// Tools, Look&Feel, Help), whatever order they are created in here.
		menuBar = new JMenuBar();

		// ** Workflow Menu Bar (JMenu) **
		workflowMenu = new JMenu(WORKFLOW_MENU_TITLE);
				// WorkflowMenuItem fills workflowMenu with entries bound to cpmPanel;
				// getWorkflowMenu exposes this menu to other code.
				WorkflowMenuItem.createWorkflowMenuItems(workflowMenu ,cpmPanel);

		// ** File menu bar (JMenu) **
		JMenu fileMenu = new JMenu(FILE_MENU_TITLE);
		// The panel supplies its own file actions; this frame only appends them and adds Exit
		// last, which is handled in actionPerformed.
		List fileMenuItems = cpmPanel.createFileMenuItems();
		for (Iterator iter = fileMenuItems.iterator(); iter.hasNext();) {
			JMenuItem menuItem = (JMenuItem) iter.next();
			fileMenu.add(menuItem);
		}
		exitMenuItem = new JMenuItem("Exit");
		exitMenuItem.addActionListener(this);
		fileMenu.add(exitMenuItem);

		// ** view menu bar(JMenu) **
		JMenu viewMenu = new JMenu("View");
		List viewMenuItems = cpmPanel.createViewMenuItems();
		for (Iterator iter = viewMenuItems.iterator(); iter.hasNext();) {
			JMenuItem menuItem = (JMenuItem) iter.next();
			viewMenu.add(menuItem);
		}

		// ** library menu bar (JMenu) **
		JMenu libraryMenu = new JMenu(LIBRARY_MENU_TITLE);
		JMenuItem libraryAddComponentMenuItem = new JMenuItem(LIBRARY_MENU_ADDEDIT_ITEM);
		libraryAddComponentMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cpmPanel.registerComponentToLibraryByUserOperation();
			}
		});
		libraryMenu.add(libraryAddComponentMenuItem);

		// ** tools menu bar (JMenu) **
		JMenu toolsMenu = new JMenu(TOOLS_MENU_TITLE);
		// Session Manager shows the shared SessionResultFrame, creating it lazily if the deferred
		// constructor step has not run yet.
		JMenuItem launchComparisonVisualizerMenuItem = new JMenuItem(TOOLS_MENU_SESSIONMANAGER_ITEM);
		toolsMenu.add(launchComparisonVisualizerMenuItem);
		launchComparisonVisualizerMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getSessionResultFrame(getCpmPanel()).setVisible(true);

			}
		});

		JMenuItem launchTypeSystemBrowserMenuItem = new JMenuItem(TOOLS_MENU_TYPESYSTEMVIEWER_ITEM);
		toolsMenu.add(launchTypeSystemBrowserMenuItem);
		// A single chooser is reused for every opening, so it keeps its last directory and the xml
		// filter between uses.
		final JFileChooser fileChooser = new JFileChooser();

		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setApproveButtonText(TYPE_SYSTEM_BROWSER_LOADING_APPROVE_MESSAGE);
		fileChooser.setFileFilter(new CustomFileFilter("xml", "type system descriptor"));
		fileChooser.setDialogTitle(TYPE_SYSTEM_BROWSER_LOADING_TITLE);
		launchTypeSystemBrowserMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean showDialog = false;
				do {
					final int selected = fileChooser.showOpenDialog(CpmFrame.this);
					if (selected == JFileChooser.APPROVE_OPTION) {
						final File file = fileChooser.getSelectedFile();
						showDialog = false;
							// On approval a TypeSystemBrowser is built with an empty selection
							// listener. Its createTypeSystemDescription override parses the chosen
							// file with the UIMA XML parser.
							new TypeSystemBrowser(new TypeSystemSelectionListener() {
															public void typeSelected(Type type,	TypeSystemBrowser sourceBrowser) {
															}
							})
								{
									public TypeSystemDescription createTypeSystemDescription() {
										try {
											TypeSystemDescription typeSystemDescription =
												UIMAFramework
										        	.getXMLParser()
										        	.parseTypeSystemDescription(
										                new XMLInputSource(file));
											return typeSystemDescription;
										} catch (InvalidXMLException e1) {
											// An invalid descriptor shows a message and falls
											// through to return null; an IOException is only
											// printed and also yields null.
											JOptionPane
									                .showConfirmDialog(
									                        CpmFrame.this,
									                        "not a valid type system descriptor",
									                        "not valid",
									                        JOptionPane.DEFAULT_OPTION);
										} catch (IOException e1) {
											e1.printStackTrace();
										}
									return null;								
									}
									
								};
						
					}
				} while (showDialog);
			}
		});


		// ** look and feel menu bar (JMenu) **
		JMenu lookAndFeelMenu = new JMenu("Look&Feel");
		
		ButtonGroup lookAndFeelButtonGroup = new ButtonGroup();
		
		// Adds one radio item per installed look and feel, grouped so at most one is selected. The
		// item whose class name matches the current look and feel starts selected.
		for (int i = 0; i < lookAndFeelInfos.length; i++) {
			UIManager.LookAndFeelInfo info = lookAndFeelInfos[i];
			
			// GTK entries are left out of the menu unless D.d is set.
			if (!D.d && info.getName().contains("GTK")) {
				continue;
			}
			
			JRadioButtonMenuItem lookAndFeelItem = new LookAndFeelRadioButtonMenuItem(info);
			lookAndFeelButtonGroup.add(lookAndFeelItem);
			lookAndFeelMenu.add(lookAndFeelItem);
			if (info.getClassName().equals(UIManager.getLookAndFeel().getClass().getName())) {
				lookAndFeelItem.setSelected(true);
			}
			
			lookAndFeelItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The event source is cast back to the custom item to recover the
					// LookAndFeelInfo it carries.
					LookAndFeelRadioButtonMenuItem lookAndFeelItem =
						(LookAndFeelRadioButtonMenuItem)e.getSource();
					changeLookAndFeel(lookAndFeelItem.getLookAndFeelInfo());
				}
			});
		}
		if (D.d) {
		    System.out.println("UIManager.getLookAndFeel().getName() = " + UIManager.getLookAndFeel().getName() + " "
					        + Thread.currentThread().getStackTrace()[1]);

		}
		
		// ** help menu bar (JMenu) **
		JMenu helpMenu = new JMenu(HELP_MENU_TITLE);

		aboutMenuItem = new JMenuItem(HELP_MENU_ABOUT_ITEM);

		// About and Exit share this frame as their listener, and actionPerformed tells them apart
		// by event source.
		aboutMenuItem.addActionListener(this);

		helpMenuItem = new JMenuItem(HELP_MENU_HELP_ITEM);
		helpMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Without Desktop support, the help address is shown in a message instead of being
				// opened.
				if (!Desktop.isDesktopSupported()) {
					JOptionPane.showMessageDialog(CpmFrame.this, "Please access to our documents in our website, " + HELP_URL, 
							IXNOMEX + " Help", JOptionPane.PLAIN_MESSAGE);
					return;
				}
					
				try {
					Desktop.getDesktop().browse(new URI(HELP_URL));
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} catch (URISyntaxException use) {
					use.printStackTrace();
				}
			}
		});
		helpMenu.add(helpMenuItem);

		helpMenu.add(aboutMenuItem);

		// * add all menubar *
		menuBar.add(fileMenu);
		menuBar.add(workflowMenu);
		menuBar.add(viewMenu);
		menuBar.add(libraryMenu);
		menuBar.add(toolsMenu);
		menuBar.add(lookAndFeelMenu);
		menuBar.add(helpMenu);

		return menuBar;
	}
	
	/**
	 * Radio item labelled with a look and feel's display name. It keeps the full info so the
	 * listener can apply its class name.
	 */
	private class LookAndFeelRadioButtonMenuItem extends JRadioButtonMenuItem {
		private UIManager.LookAndFeelInfo info;
		
		private LookAndFeelRadioButtonMenuItem(UIManager.LookAndFeelInfo info) {
			super(info.getName());
			this.info = info;
		}
		
		private UIManager.LookAndFeelInfo getLookAndFeelInfo() {
			return info;
		}
	}
	
    /**
     * Applies the chosen look and feel, then refreshes this frame's tree and, separately, panel
     * parts that a refresh of the frame may not reach. Any exception is only printed, and the
     * UIManager setting may already have changed by then.
     */
    private void changeLookAndFeel(UIManager.LookAndFeelInfo lookAndFeelInfo) {
    	try {
			UIManager.setLookAndFeel(lookAndFeelInfo.getClassName());
	    	updateComponentTreeUI(this);
	    	
	    	updateComponentTreeUI(cpmPanel.getEditButtonsPanel());
	    	updateComponentTreeUI(cpmPanel.getCpmCellRendererForUIUpdate().getPanelForUIUpdate());
			
			updateComponentTreeUI(cpmPanel.getAEListForUIUpdate());
			

	    	// Each top-level processor controller is refreshed recursively through updateUIs.
	    	for (Iterator iter = cpmPanel.getTopLevelProcessorsIterator(); iter.hasNext();) {
	    		AEDescriptionController aeCtrNode =
	    			(AEDescriptionController)iter.next();
	    		updateUIs(aeCtrNode);
	    	}

    	} catch (Exception ex) {
			ex.printStackTrace();
		}    	        	
    }
    
    /**
     * Null-tolerant wrapper, so panel parts that do not exist yet are skipped instead of aborting
     * the whole switch.
     */
    private static void updateComponentTreeUI(Component component) {
    	if (component != null) {
    		SwingUtilities.updateComponentTreeUI(component);
    	}    	
    }

	/**
	 * Depth-first walk: refreshes this controller's main panel, then recurses into each aggregate
	 * child. A null aggregate vector ends the branch.
	 */
	private void updateUIs(AEDescriptionController nd) {
		
		SwingUtilities.updateComponentTreeUI(nd.getMainPanel());

		try {
			AnalysisEngineDescription spe = nd.getSpecifier();
			if (spe != null) {
				nd.getSpecifier().toXML(System.out, true);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Vector<AEDescriptionController> aggregates = nd.getAggregates();
		if (aggregates != null) {
			for (Iterator<AEDescriptionController> iter = aggregates.iterator(); iter.hasNext();) {
				AEDescriptionController node = iter.next();
				updateUIs(node);
			}
		}		
	}
	
	/**
	 * Captured once at class initialization, so look and feels installed later never appear in the
	 * menu.
	 */
	private static UIManager.LookAndFeelInfo[] lookAndFeelInfos = UIManager.getInstalledLookAndFeels();

	public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();
		if (source == aboutMenuItem) {
			aboutDialog.pack();
			aboutDialog.setLocationRelativeTo(this);
			aboutDialog.setVisible(true);
		} else if (source == exitMenuItem) {
			// Exit posts WINDOW_CLOSING so it takes the same confirm-and-close path as the
			// window's close button. With DO_NOTHING_ON_CLOSE, the frame stays open unless that
			// listener exits.
			this.processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Takes the full screen width and the screen height minus a fixed margin.
	 */
	@Override
    public Dimension getPreferredSize() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1920x1080 screen gives 1920x1015, because 5 and 60 pixels are taken off the
		// height.
		return new Dimension(screenSize.width, screenSize.height - 5 - 60);
    }
	
	public static JWindow createSplashScreen(URL imageUrl) {
		
		  // These defaults must be set before the progress bar is created so that its
		  // indeterminate animation uses them.
		  UIManager.put("ProgressBar.repaintInterval", new Integer(60));
		  UIManager.put("ProgressBar.cycleTime", new Integer(5000));
		
		// panel and splashLabel are static so setImage can swap the image after the window is
		// built. Each call here replaces the shared panel.
		panel = new JPanel(new BorderLayout());
		setImage(imageUrl);
		
		JWindow splashScreen = new JWindow();
		JPanel statusPanel = new JPanel(new BorderLayout());
		
		String dateString = "";
		try {
			URL ucompareLibUrl = new URL("http://toolkit.example/lib/toolkit.jar");
			URLConnection connection = ucompareLibUrl.openConnection();
			long lastModifiedLong = connection.getLastModified();
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
			Date lastModifiedDate = new Date(lastModifiedLong);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// The time is formatted in a fixed zone so that it matches the zone suffix appended
			// after it.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			dateString = simpleDateFormat.format(lastModifiedDate) + " JST.";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String copyrightText = "Copyright 2008-2010 " + IXNOMEX + " (c) All rights reserved. Version 1.1.6.2 " + dateString;
		// The About dialog built in the constructor shows a copy of this static text area, so the
		// splash status panel keeps it.
		copyrightTextArea = new JTextArea();
		copyrightTextArea.setLineWrap(true);
		
		copyrightTextArea.setFont(copyrightTextArea.getFont().deriveFont(10f));
		SimpleAttributeSet simpleAttributeSet = new SimpleAttributeSet();
		simpleAttributeSet.addAttribute(StyleConstants.LineSpacing, -0.1f);
		try {
			copyrightTextArea.getDocument().insertString(0, copyrightText, simpleAttributeSet);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		statusPanel.add(copyrightTextArea, BorderLayout.CENTER);

		// In indeterminate mode the bar animates whatever its value, so the value 50 is not shown;
		// the painted string is the status text the user sees.
		splashProgressBar = new JProgressBar(0, 100);
		splashProgressBar.setValue(50);
		splashProgressBar.setIndeterminate(true);
		splashProgressBar.setStringPainted(true);

		splashProgressBar.setString("Loading classes and resources...");
		
		statusPanel.add(splashProgressBar, BorderLayout.SOUTH);

		panel.add(statusPanel, BorderLayout.SOUTH);

		splashScreen.getContentPane().add(panel);

		splashScreen.pack();
		// A null reference component centres the splash on the screen.
		splashScreen.setLocationRelativeTo(null);
		
		return splashScreen;
	}
	
	/**
	 * Replaces the splash image with the one at the given URL; a null URL is ignored.
	 * 
	 * @param imageURL the image to show
	 */
	static void setImage(URL imageURL) {
		if (imageURL != null) {
			ImageIcon img = new ImageIcon(imageURL);
			// The old label is removed first so that only one image occupies the CENTER slot.
			if (splashLabel != null) {
				panel.remove(splashLabel);
			}
			splashLabel = new JLabel(img);
			panel.add(splashLabel, BorderLayout.CENTER);
		}
	}

	public static final String HELP_URL = "http://toolkit.example/";

	private static JTextArea copyrightTextArea;

	static JPanel panel;

	static TimerTask timerTask;

	private static JLabel splashLabel;

	public static CpmFrame getCpmFrame(boolean createIfNull) {
		if (createIfNull && cpmFrame == null) {
		    createSplashScreen(null);
		    cpmFrame = new CpmFrame();			
		}
		return cpmFrame;
	}

	/**
	 * Set by main from the -rmi option and read by the slideshow thread after the frame is built.
	 */
	public static boolean rmiControlled = false;
	
	public static void main(String[] args) {
		// Options are consumed in a fixed order, and -rmi must come before -debug. Example: -rmi
		// -debug 800 600 sets rmiControlled and D.d and leaves 800 600 as the frame size. With
		// -debug -rmi, the -rmi is left as a lone argument and no size is applied.
		if (args.length > 0 && args[0].equals(APPLICATION_OPTION_RMI)) {
			rmiControlled = true;
			final String[] argsNew = new String[args.length - 1];
			for (int i = 1; i < args.length; i++) {
				argsNew[i - 1] = args[i];
			}
			args = argsNew;
		} 
		if (args.length > 0 && args[0].equals("-debug")) {
			D.d = true;
			final String[] argsNew = new String[args.length - 1];
			for (int i = 1; i < args.length; i++) {
				argsNew[i - 1] = args[i];
			}
			args = argsNew;
		} else {
			// D.d is set false whenever -debug is absent, rather than keeping its earlier value.
			D.d = false;
		}

		// The security policy is loaded from a classpath resource, installed for the whole
		// process, then refreshed.
		URL policyUrl = CpmFrame.class.getClassLoader().getResource("org/ixnomex/resources/policy");
		
        Policy.setPolicy(new PolicyFile(policyUrl));
        Policy.getPolicy().refresh();
        
        if (D.d) {
    		System.out.println("policyUrl = " + policyUrl + " " + Thread.currentThread().getStackTrace()[1]);        	
        }
        
        boolean allowArraySyntax = VM.allowArraySyntax();
        if (D.d) {
    		System.out.println("allowArraySyntax = " + allowArraySyntax + " " + Thread.currentThread().getStackTrace()[1]);        	
        }

        try {
	    	// The system look and feel is set before any Swing component is built; on failure the
	    	// default remains and the error is printed.
	    	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	    } catch (InstantiationException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    } catch (UnsupportedLookAndFeelException e) {
	        e.printStackTrace();
	    }
		
	    
	  splashScreen = createSplashScreen(Resources.getURL("/org/ixnomex/resources/logo423x100.jpg"));
	  splashScreen.setVisible(true);
	  splashScreen.pack(); // re-pack the layout
	  
	  // LinkedHashMap keeps insertion order, so the images show in the order listed. Each value is
	  // a delay in seconds, here 1 each, so eight images give roughly eight seconds before the
	  // frame is built.
	  final LinkedHashMap<URL, Integer> imageUrlToDelay = new LinkedHashMap<URL, Integer>();
	  
	  imageUrlToDelay.put(
			  Resources.getURL("org/ixnomex/resources/splash_quicktour1.jpg"),
			  1);
	  imageUrlToDelay.put(
			  Resources.getURL("org/ixnomex/resources/splash_quicktour2.jpg"),
			  1);
	  imageUrlToDelay.put(
			  Resources.getURL("org/ixnomex/resources/splash_quicktour3.jpg"),
			  1);
	  imageUrlToDelay.put(
			  Resources.getURL("org/ixnomex/resources/splash_quicktour4.jpg"),
			  1);
	  imageUrlToDelay.put(
			  Resources.getURL("org/ixnomex/resources/splash_edit1.jpg"),
			  1);
	  imageUrlToDelay.put(
			  Resources.getURL("org/ixnomex/resources/splash_edit2.jpg"),
			  1);
	  imageUrlToDelay.put(
			  Resources.getURL("org/ixnomex/resources/splash_edit3.jpg"),
			  1);
	  imageUrlToDelay.put(
			  Resources.getURL("/org/ixnomex/resources/logo423x100.jpg"),
			  1);
	  final Iterator<URL> imageUrls = imageUrlToDelay.keySet().iterator();
	  
	  // Installed as the default for all threads, so every uncaught exception has its stack trace
	  // printed.
	  MyUncaughtExceptionHandler myUncaughtExceptionHandler = new MyUncaughtExceptionHandler();
	  Thread.setDefaultUncaughtExceptionHandler(myUncaughtExceptionHandler);
	  
	  final Dimension size;
	  // Exactly two remaining arguments are read as width and height. A non-numeric value throws
	  // NumberFormatException here, before the slideshow starts.
	  if (args.length == 2) {
		  size = new Dimension(Integer.parseInt(args[0]), Integer.parseInt(args[1]));  
	  } else {
		  size = null;
	  }
	  
	  // The slideshow and frame construction run on a separate thread, so main returns once that
	  // thread is started. The frame is built only after the last image's delay.
	  new Thread(new Runnable() {
		  public void run() {
			  // shows each splash image for its delay in seconds, then builds the main frame
			  while (imageUrls.hasNext()) {
				  URL imageUrl = imageUrls.next();
				  setImage(imageUrl);
				  splashScreen.pack();
				  try {
					  Thread.sleep(imageUrlToDelay.get(imageUrl) * 1000L);
				  } catch (InterruptedException e) {
					  e.printStackTrace();
				  }
			  }
			  cpmFrame = initGUI(splashScreen);
			  // initGUI returns null on failure, so the size is applied only to a frame that was
			  // built.
			  if (cpmFrame != null && size != null) {
				  cpmFrame.setSize(size);
			  }
			  if (rmiControlled) {
				  invokeInitializationSignalReciever(cpmFrame);
			  }
		  }
	  }).start();
	  
	}
	
	/**
	 * Prints the stack trace of each uncaught exception, with an extra line when D.d is set. A
	 * thread still in the NEW state is started.
	 */
	public static class MyUncaughtExceptionHandler 
	implements Thread.UncaughtExceptionHandler {
	
		public void uncaughtException(Thread t, Throwable e) {
			if (D.d)
	    	System.out.println("例外が発生しました。");
	    	e.printStackTrace();
	    	if (t.getState() == Thread.State.NEW) {
	    		t.start();
	    	}
	    }
	
	}

	/**
	 * Registers the given frame with the RMI server.
	 * 
	 * @param cpmFrame
	 */
	public static void invokeInitializationSignalReciever(CpmFrame cpmFrame) {		
		RmiServer.registerServer(cpmFrame);
		System.out.println("RMI server ready.");
		
	}

	/**
	 * Builds and shows the frame on the calling thread and wires its closing behaviour. Any
	 * Throwable is printed and null returned, so callers must check the result.
	 */
	static CpmFrame initGUI(final JWindow splash) {
		try {
			final CpmFrame frame = new CpmFrame();

			// Closing is handled entirely by the listener below, so the window stays open when the
			// user declines confirmExit.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

			frame.addWindowListener(new WindowAdapter() {
				public void windowActivated(WindowEvent e) {
					
				}

				public void windowOpened(WindowEvent e) {
					super.windowOpened(e);
					// The splash is hidden only once the main frame has actually opened.
					splashScreen.setVisible(false);
				}

				@Override
	            public void windowClosing(WindowEvent e) {
		            // Exiting needs the panel's confirmation. If the session result frame is still
		            // displayable, it is sent its own WINDOW_CLOSING first. The JVM exits only if
		            // that frame is no longer displayable afterwards, so the session frame can
		            // keep the application open.
		            if (frame.cpmPanel.confirmExit()) {

			            CpmPanel cpmPanel = frame.getCpmPanel();
						if (CpmFrame.getSessionResultFrame(cpmPanel) != null
							&& CpmFrame.getSessionResultFrame(cpmPanel).isDisplayable()) {
			                if (D.d) {
								System.out.println("diposing... "
						                + Thread.currentThread()
						                        .getStackTrace()[1]);
			                    
		                    }
			                CpmFrame.getSessionResultFrame(cpmPanel)
			                        .dispatchEvent(
			                                new WindowEvent(CpmFrame
			                                        .getSessionResultFrame(cpmPanel),
			                                        WindowEvent.WINDOW_CLOSING));
			                if (CpmFrame.getSessionResultFrame(cpmPanel) == null
					                || !CpmFrame.getSessionResultFrame(cpmPanel)
					                        .isDisplayable()) {
			                    System.exit(0);
			                }
		                } else {
		                	System.exit(0);
		                }
		            }
	            }
			});

			frame.pack();
			frame.setVisible(true);
			
			// The divider is refreshed after pack and setVisible, once the panel has real sizes.
			frame.cpmPanel.refreshSplitDivider();
			
			return frame;
		} catch (Throwable e) {
			e.printStackTrace();						
		}
		return null;
	}

	/**
	 * One session frame shared by the whole application, created lazily by getSessionResultFrame
	 * or addSessionResult.
	 */
	private static SessionResultFrame sessionResultFrame;

	/**
	 * Synchronized on this frame. The first call creates the session frame with the given
	 * serialization file if none exists. Only ComparisonListTabbedPane and PerformanceReportPanel
	 * are forwarded; other component types are ignored.
	 */
	public synchronized void addSessionResult(JComponent sessionResultComponent, String comparisonName, File serializationFile) { 
		if (sessionResultFrame == null) {
			sessionResultFrame = new SessionResultFrame(cpmPanel, serializationFile);
		}
		
		if (sessionResultComponent instanceof ComparisonListTabbedPane) {
			sessionResultFrame.addSessionResult((ComparisonListTabbedPane)sessionResultComponent, comparisonName, serializationFile);		
		} else if (sessionResultComponent instanceof PerformanceReportPanel) {
			sessionResultFrame.addSessionResult((PerformanceReportPanel)sessionResultComponent, comparisonName, serializationFile);
		}
	}
	
	/**
	 * Returns the shared frame, creating it with no serialization file on first use. The cpmPanel
	 * argument is used only at creation.
	 */
	public static SessionResultFrame getSessionResultFrame(CpmPanel cpmPanel) {
		if (sessionResultFrame == null) {
			sessionResultFrame = new SessionResultFrame(cpmPanel, null);
		}
		return sessionResultFrame;
	}

}
