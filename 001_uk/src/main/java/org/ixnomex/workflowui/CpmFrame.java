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
import java.security.URIParameter;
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
import org.apache.uima.util.XMLParser;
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

/**
 * This is the main frame provider for this application. See main() for object creation and
 * display.
 */
@SuppressWarnings("serial")
public class CpmFrame extends JFrame implements ActionListener
{
	/**
	 * main recognises this only as the very first argument, and strips it before it checks for
	 * "-debug".
	 */
	public final static String APPLICATION_OPTION_RMI = "-rmi";

	private final static String IXNOMEX = "U-Compare";
	public final static String MAIN_FRAME_TITLE_BASE = IXNOMEX + ": Workflow Manager";
	
	private final static String FILE_MENU_TITLE = "File";
	private final static String WORKFLOW_MENU_TITLE = "Workflow";
	private final static String WORKFLOW_MENU_SHOW_PATH = "Show Current Workflow Path";
	private final static String LIBRARY_MENU_TITLE = "Library";
	private final static String LIBRARY_MENU_ADDEDIT_ITEM = "Register External Components (Edit Classpath)";	
	private final static String TOOLS_MENU_TITLE = "Tools";
	private final static String TOOLS_MENU_SESSIONMANAGER_ITEM = "Session Manager";
	private final static String TOOLS_MENU_TYPESYSTEMVIEWER_ITEM = "External Type System Viewer";
	private final static String HELP_MENU_TITLE = "Help";
	private final static String HELP_MENU_ABOUT_ITEM = "About";
	private final static String ABOUT_DIALOG_TITLE = "About " + IXNOMEX;
	private final static String HELP_MENU_HELP_ITEM = "Help";
	
	private final static String TYPE_SYSTEM_BROWSER_LOADING_APPROVE_MESSAGE = "Launch Type System Browser";
	private final static String TYPE_SYSTEM_BROWSER_LOADING_TITLE = "Select Type System Descriptor"; 
	
	private static final long serialVersionUID = 756368351780483658L;
	/**
	 * This is the primary panel showing the content (workflow) of the user's
	 * workflow.
	 */
	private CpmPanel cpmPanel;
	private JMenuBar menuBar;
	/**
	 * The Exit and About items report to this frame's actionPerformed, which tells them apart by
	 * comparing the event source against these fields.
	 */
	private JMenuItem exitMenuItem;
	private JMenuItem aboutMenuItem;
	private JMenuItem helpMenuItem;
	private JDialog aboutDialog;

	/**
	 * Only main assigns this field, and the windowOpened handler in initGUI hides it, so main must
	 * run before a frame is opened through initGUI.
	 */
	public static JWindow splashScreen;
	/**
	 * Replaced on every createSplashScreen call, including the one getCpmFrame makes.
	 */
	public static JProgressBar splashProgressBar;
	/**
	 * Shared frame instance, created lazily by getCpmFrame.
	 */
	static CpmFrame cpmFrame;

	/**
	 * Builds the frame with its workflow panel, menu bar and about dialog.
	 * Expects createSplashScreen() to have been called first.
	 */
	public CpmFrame() {
		super(MAIN_FRAME_TITLE_BASE);

		/* Fix for JFileChooser. */
		FileChooserBugWorkarounds.fix();

		try {
			this.setIconImage(Images.getImage("/org/ixnomex/resources/favicon.png"));
		} catch (IOException e) {
			// A missing icon is reported only in debug mode, and the frame is still built without
			// it.
			if (D.d) {
				System.err.println("Image could not be loaded: " + e.getMessage());
			}
		}

		getContentPane().setBackground(Color.WHITE);
		getContentPane().setLayout(new BorderLayout());
		// The panel must exist before createMenuBar runs, because the File, Workflow and View
		// menus are filled from its item lists and bound to it.
		this.cpmPanel = new CpmPanel();
		getContentPane().add(this.cpmPanel, BorderLayout.CENTER);
		setJMenuBar(createMenuBar());

		// A modal dialog owned by this frame. It is built once here, and each About click only
		// packs it and shows it again.
		this.aboutDialog = new JDialog(this, true) {
		};
		this.aboutDialog.setTitle(ABOUT_DIALOG_TITLE);
		this.aboutDialog.getContentPane().setLayout(new BorderLayout());
		this.aboutDialog.getContentPane().add(
			new JLabel(Resources.getImageIcon("/org/ixnomex/resources/logo423x100.jpg")),
			BorderLayout.NORTH);
		JTextArea aboutTextArea = new JTextArea(copyrightTextArea.getText());
		aboutTextArea.setLineWrap(true);
		aboutTextArea.setFont(copyrightTextArea.getFont());
		this.aboutDialog.getContentPane().add(aboutTextArea, BorderLayout.CENTER);
		
		JPanel linkPanel = new JPanel();
		// The HTML only makes the label look like a link; the mouse listener below opens the page.
		JLabel ucompareLinkLabel = new JLabel("<html><font color=blue><u>http://workflow-manager.example/</u></font></html>");
		ucompareLinkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent me) {
				super.mouseClicked(me);
				Desktop desktop = Desktop.getDesktop();
				// A failure to open the browser is only printed, and the dialog stays open.
				try {
					desktop.browse(new URI("http://workflow-manager.example/"));
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} catch (URISyntaxException use) {
					use.printStackTrace();
				}
			} 
		});
		linkPanel.add(new JLabel("Click to access the " + IXNOMEX + " web site: "));
		linkPanel.add(ucompareLinkLabel);
		this.aboutDialog.getContentPane().add(linkPanel, BorderLayout.SOUTH);

		// This runs on the event thread after the constructor returns. It clears the panel and
		// creates the shared session result frame with no directory, so later addSessionResult
		// calls normally reuse that frame.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cpmPanel.clearAll();
				sessionResultFrame = getSessionResultFrame(cpmPanel);
			}
		});

	}

	public CpmPanel getCpmPanel() {
		return this.cpmPanel;
	}

	/**
	 * createMenuBar assigns workflowMenu during construction, so callers get it from then on.
	 */
	public JMenu getWorkflowMenu() {
		return this.workflowMenu;
	}

	/**
	 * Initializes and loads the menu items; these menu items are hooked to
	 * perform their work.
	 * 
	 * @see CpmPanel#createFileMenuItems()
	 * @return the menu bar that is displayed at the top of the main frame.
	 */
	private JMenuBar createMenuBar() {
		this.menuBar = new JMenuBar();

		// Workflow menu
		this.workflowMenu = new JMenu(WORKFLOW_MENU_TITLE);
		// WorkflowMenuItem fills the menu with items that act on cpmPanel.
		WorkflowMenuItem.createWorkflowMenuItems(this.workflowMenu, this.cpmPanel);

		JMenu fileMenu = new JMenu(FILE_MENU_TITLE);		
		// This is a raw list, and each element is cast to JMenuItem, so an element of any other
		// type fails here with ClassCastException.
		List fileMenuItems = this.cpmPanel.createFileMenuItems();
		for (Iterator it = fileMenuItems.iterator(); it.hasNext();)
			fileMenu.add((JMenuItem)it.next());
		// Exit is added after the panel's own File items, so it is always the last entry in that
		// menu.
		this.exitMenuItem = new JMenuItem("Exit");
		this.exitMenuItem.addActionListener(this);
		fileMenu.add(this.exitMenuItem);

		JMenu viewMenu = new JMenu("View");
		List viewMenuItems = this.cpmPanel.createViewMenuItems();
		for (Iterator it = viewMenuItems.iterator(); it.hasNext();)
			viewMenu.add((JMenuItem)it.next());
		
		JMenu libraryMenu = new JMenu(LIBRARY_MENU_TITLE);
		JMenuItem libraryAddComponentMenuItem = new JMenuItem(LIBRARY_MENU_ADDEDIT_ITEM);
		libraryAddComponentMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev)
			{
				cpmPanel.registerComponentToLibraryByUserOperation();
			}
		});
		libraryMenu.add(libraryAddComponentMenuItem);
		
		// Tools menu
		JMenu toolsMenu = new JMenu(TOOLS_MENU_TITLE);		
		JMenuItem launchComparisonVisualizerMenuItem = new JMenuItem(TOOLS_MENU_SESSIONMANAGER_ITEM);
		toolsMenu.add(launchComparisonVisualizerMenuItem);
	
		launchComparisonVisualizerMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Reuses the shared session result frame. If the constructor's deferred step has
				// not run yet, it creates the frame with no directory.
				getSessionResultFrame(getCpmPanel()).setVisible(true);
			}
		});
		
		JMenuItem launchTypeSystemBrowserMenuItem = new JMenuItem(TOOLS_MENU_TYPESYSTEMVIEWER_ITEM);
		toolsMenu.add(launchTypeSystemBrowserMenuItem);
		// One chooser is built here and shared by every use of the menu item, so it keeps its
		// current directory between openings.
		final JFileChooser fileChooser = new JFileChooser();
	    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    fileChooser.setApproveButtonText(TYPE_SYSTEM_BROWSER_LOADING_APPROVE_MESSAGE);
	    fileChooser.setFileFilter(new CustomFileFilter("xml", "type system descriptor"));
	    fileChooser.setDialogTitle(TYPE_SYSTEM_BROWSER_LOADING_TITLE);
		launchTypeSystemBrowserMenuItem.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ev) {
	        	boolean showDialog = false;
	        	do {
	        		int selected = fileChooser.showOpenDialog(CpmFrame.this);
	        		// Cancelling or closing the chooser ends the action with nothing else done.
	        		if (selected == JFileChooser.APPROVE_OPTION) {					
	        			final File file = fileChooser.getSelectedFile();
		        		showDialog = false;
						// The browser gets a selection listener that does nothing. Its anonymous
						// subclass overrides createTypeSystemDescription to parse the chosen file.
						new TypeSystemBrowser(
							new TypeSystemSelectionListener() {
								@Override
								public void typeSelected(org.apache.uima.cas.Type type, TypeSystemBrowser sourceBrowser) {
									// No operation.									
								}
							}
						) {
							public TypeSystemDescription createTypeSystemDescription() {
								XMLParser xmlParser = UIMAFramework.getXMLParser(); 
								try {
									// Parsed with UIMA's XML parser. An invalid descriptor shows a
									// message dialog and an I/O error is printed; in both cases
									// the method returns null.
									TypeSystemDescription typeSystemDescription 
										= xmlParser.parseTypeSystemDescription(new XMLInputSource(file));
									return typeSystemDescription;
								} catch (InvalidXMLException ie) {
									JOptionPane.showConfirmDialog(CpmFrame.this, "not a valid type system descriptor", "not valid", JOptionPane.DEFAULT_OPTION);
								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
								return null;
							}
						};
					}
	        	} while (showDialog);
	        }
	    });
		
		// Look and feel menu
		JMenu lookAndFeelMenu = new JMenu("Look&Feel");
		ButtonGroup lookAndFeelButtonGroup = new ButtonGroup();
		// Adds one radio item for each installed look and feel. Items whose name contains "GTK"
		// are offered only in debug mode.
		for (int i = 0; i < lookAndFeelInfos.length; i++) {
			UIManager.LookAndFeelInfo info = lookAndFeelInfos[i];
			if (D.d || !info.getName().contains("GTK")) {
				LookAndFeelRadioButtonMenuItem lookAndFeelMenuItem = new LookAndFeelRadioButtonMenuItem(info);
				lookAndFeelButtonGroup.add(lookAndFeelMenuItem);
				lookAndFeelMenu.add(lookAndFeelMenuItem);
				// Pre-selects the item whose class matches the active look and feel, which is
				// usually the system one set in main. The ButtonGroup then keeps a single item
				// selected.
				if (info.getClassName().equals(UIManager.getLookAndFeel().getClass().getName())) {
					lookAndFeelMenuItem.setSelected(true);
				}
				lookAndFeelMenuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ev) {
						// Each item carries its own LookAndFeelInfo, so the listener reads it back
						// from the event source.
						changeLookAndFeel(((LookAndFeelRadioButtonMenuItem)ev.getSource()).getLookAndFeelInfo());
					}
				});
			}
		}
		if (D.d) {
			// Index 1 of the stack trace is the frame of the method that is running, which tags
			// the debug line with its location.
			System.out.println("UIManager.getLookAndFeel().getName() = " + UIManager.getLookAndFeel().getName() + " " + Thread.currentThread().getStackTrace()[1]);
		}

		// Help menu
		JMenu helpMenu = new JMenu(HELP_MENU_TITLE);
		this.aboutMenuItem = new JMenuItem(HELP_MENU_ABOUT_ITEM);
		aboutMenuItem.addActionListener(this); 
		this.helpMenuItem = new JMenuItem(HELP_MENU_HELP_ITEM);
		helpMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				// Without desktop support, the help address is shown in a message instead of
				// opening a browser.
				if (!Desktop.isDesktopSupported()) {
					JOptionPane.showMessageDialog(
						CpmFrame.this, 
						"Please access to our documents in our website, " + HELP_URL, 
						IXNOMEX + " Help", 
						JOptionPane.DEFAULT_OPTION
					);
					return;
				}
				Desktop desktop = Desktop.getDesktop();
				try {
					desktop.browse(new URI(HELP_URL));
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} catch (URISyntaxException use) {
					use.printStackTrace();
				}
			}
		});

		helpMenu.add(helpMenuItem);
		helpMenu.add(aboutMenuItem);
		
		// This sets the left-to-right order of the menus on the bar.
		this.menuBar.add(fileMenu);
		this.menuBar.add(this.workflowMenu);
		this.menuBar.add(viewMenu);
		this.menuBar.add(libraryMenu);
		this.menuBar.add(toolsMenu);
		this.menuBar.add(lookAndFeelMenu);
		this.menuBar.add(helpMenu);
		
		return this.menuBar;
	}

	public void actionPerformed(ActionEvent ev){
		Object source = ev.getSource();
		// Only the About and Exit items send events here; any other source is ignored.
		if (source == this.aboutMenuItem) {
			this.aboutDialog.pack();
			this.aboutDialog.setLocationRelativeTo(this);
			this.aboutDialog.setVisible(true);
		} else if (source == this.exitMenuItem) {
			// Exit fakes a window-closing event so the same confirm-and-exit listener from initGUI
			// decides. Because that frame uses DO_NOTHING_ON_CLOSE, nothing happens unless the
			// listener calls System.exit.
			this.processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	public Dimension getPreferredSize() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		
		// Uses the full screen width and the screen height less 65 pixels, for example 1920x1080
		// gives 1920x1015. The pack call in initGUI sizes the frame from this.
		return new Dimension(screenSize.width, screenSize.height - 65);
	}

	/**
	 * Builds the splash window with the given image, the copyright text and a
	 * progress bar. Also prepares the copyright text area used by the about dialog.
	 * 
	 * @param url the splash image, or null for none
	 */
	public static JWindow createSplashScreen(URL url) {
		// Set before the progress bar below is created, so its UI picks up a 60 ms repaint
		// interval and a 5000 ms cycle for the indeterminate animation.
		UIManager.put("ProgressBar.repaintInterval", new Integer(60));
		UIManager.put("ProgressBar.cycleTime", new Integer(5000));
		
		// The static panel is replaced on every call, and setImage needs it to be set before it
		// runs.
		panel = new JPanel(new BorderLayout());				
		// Set an image by default.
		setImage(url);
		
		// This local variable hides the static field of the same name; only main stores the
		// returned window in splashScreen.
		JWindow splashScreen = new JWindow();		
		JPanel statusPanel = new JPanel(new BorderLayout());
		
		String dateString = "";
		try {
			// getLastModified opens the connection; the timeouts keep an unreachable host from
			// holding up the splash. The system property workflow-manager.jar.url points it
			// elsewhere, e.g. at a file of this machine. An IOException leaves the suffix empty; a
			// missing header yields 0, which formats as the epoch.
			URL ucompareJarUrl = new URL(System.getProperty("workflow-manager.jar.url", "http://workflow-manager.example/lib/workflow-manager.jar"));
			URLConnection connection = ucompareJarUrl.openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			long lastModified = connection.getLastModified();
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
			Date date = new Date(lastModified);			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// Always uses the Tokyo zone, whatever the machine's zone is. For example, a
			// lastModified of 0 prints "1970/01/01 09:00 JST." because that zone is nine hours
			// ahead of UTC.
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			dateString = sdf.format(date) + " JST.";
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
		// The date suffix is empty when the lookup above failed.
		String text = "Copyright 2008-2010 " + IXNOMEX + " (c) All rights reserved. Version 1.1.8 " + dateString;
		// Stored in a static field so that the constructor can copy its text into the about
		// dialog.
		copyrightTextArea = new JTextArea();
		copyrightTextArea.setLineWrap(true);
		copyrightTextArea.setFont(copyrightTextArea.getFont().deriveFont(10.0f));
		SimpleAttributeSet sas = new SimpleAttributeSet();
		sas.addAttribute(StyleConstants.LineSpacing, new Float(-0.1f));
		try {
			copyrightTextArea.getDocument().insertString(0, text, sas);
		} catch(BadLocationException ble) {
			ble.printStackTrace();
		}
		statusPanel.add(copyrightTextArea, BorderLayout.CENTER);
		
		// Adjust a progress bar of splash window.
		splashProgressBar = new JProgressBar(0, 100);		
		splashProgressBar.setValue(50);
		splashProgressBar.setIndeterminate(true);
		splashProgressBar.setStringPainted(true);
		// This fixed string is drawn in place of the percentage text.
		splashProgressBar.setString("Loading classes and resources...");
		statusPanel.add(splashProgressBar, BorderLayout.SOUTH);

		panel.add(statusPanel, BorderLayout.SOUTH);
		splashScreen.getContentPane().add(panel);
		splashScreen.pack();
		// Passing null centres the window on the screen.
		splashScreen.setLocationRelativeTo(null);

		return splashScreen;
	}
	
	/**
	 * Does nothing when url is null. Otherwise it replaces any earlier splash label with a new one
	 * in the centre of the shared panel, so panel must already be set.
	 */
	static void setImage(URL url) {
		if (url != null) {
			ImageIcon img = new ImageIcon(url);
			if (splashLabel != null) {
				panel.remove(splashLabel);
			}
			splashLabel = new JLabel(img);
			panel.add(splashLabel, BorderLayout.CENTER);
		}
	}

	/**
	 * Returns the shared frame, creating it first if asked to and none exists.
	 * 
	 * @return the shared frame, or null
	 */
	public static CpmFrame getCpmFrame(boolean createIfNull) {
		if (createIfNull && (cpmFrame == null)) {
			// Prepares the static components the frame relies on.
			createSplashScreen(null);
			cpmFrame = new CpmFrame();
		}
		return cpmFrame;
	}

	/**
	 * main sets this to true when the "-rmi" option is given.
	 */
	public static boolean rmiControlled = false;
	
	/**
	 * Starts the application. Accepts the optional leading options "-rmi" and
	 * "-debug"; two remaining arguments are taken as the frame width and height.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// The options must come in this order. For example, {"-rmi","-debug","800","600"} sets
		// both flags and an 800x600 size, while {"-debug","-rmi"} sets only debug and leaves
		// "-rmi" as a single leftover argument, so no size is set.
		if ((args.length > 0) && (args[0].equals(APPLICATION_OPTION_RMI))) {
			rmiControlled = true;
			String[] argsNew = new String[args.length - 1];
			for (int i = 1; i < args.length; i++) {
				argsNew[i-1] = args[i];
			}
			args = argsNew;
		}

		if ((args.length > 0) && (args[0].equals("-debug"))) {
			D.d = true;
			String[] argsNew = new String[args.length - 1];
			for (int i = 1; i < args.length; i++) {
				argsNew[i-1] = args[i];
			}
			args = argsNew;
		} else {
			// The debug flag is reset explicitly whenever "-debug" is absent.
			D.d = false;
		}
		
		// If the resource is missing, url is null and url.toURI() throws. The catch below prints
		// the error, and the policy installed before stays in force.
		URL url = CpmFrame.class.getClassLoader().getResource("org/ixnomex/resources/policy");
		try {
			Policy.setPolicy(Policy.getInstance("JavaPolicy", new URIParameter(url.toURI())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Policy policy = Policy.getPolicy();		
		
		// Refreshes whichever policy is now active, the new one or the one that was already there.
		policy.refresh();
		if (D.d) {
			System.out.println("policyUrl = " + url + " " + Thread.currentThread().getStackTrace()[1]);
		}


		// Set look and feel of this application to the system default setting
		// for the used OS.
		try {
			// Set before any Swing component is built, so the splash window and the frame both
			// start in the system look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		} catch (InstantiationException ie) {
			ie.printStackTrace();
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (UnsupportedLookAndFeelException ulafe) {
			ulafe.printStackTrace();
		}

		splashScreen = createSplashScreen(Resources.getURL("/org/ixnomex/resources/logo423x100.jpg"));
		splashScreen.setVisible(true);
		splashScreen.pack();
				
		/*
		 * Images shown in turn on the splash screen.
		 */
		LinkedHashMap<URL, Integer> imageUrlToDelay = new LinkedHashMap<URL, Integer>();
		imageUrlToDelay.put(Resources.getURL("org/ixnomex/resources/splash_quicktour1.jpg"), 1);
		imageUrlToDelay.put(Resources.getURL("org/ixnomex/resources/splash_quicktour2.jpg"), 1);
		imageUrlToDelay.put(Resources.getURL("org/ixnomex/resources/splash_quicktour3.jpg"), 1);
		imageUrlToDelay.put(Resources.getURL("org/ixnomex/resources/splash_quicktour4.jpg"), 1);
		imageUrlToDelay.put(Resources.getURL("org/ixnomex/resources/splash_edit1.jpg"), 1);
		imageUrlToDelay.put(Resources.getURL("org/ixnomex/resources/splash_edit2.jpg"), 1);
		imageUrlToDelay.put(Resources.getURL("org/ixnomex/resources/splash_edit3.jpg"), 1);
		imageUrlToDelay.put(Resources.getURL("/org/ixnomex/resources/logo423x100.jpg"), 1);
		
		Iterator<URL> imageUrls = imageUrlToDelay.keySet().iterator();
			
		// Installed before the starter thread starts, so uncaught exceptions on that thread, and
		// on any thread without its own handler, reach MyUncaughtExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());

		Dimension dimension = null;
		// Only exactly two leftover arguments give a size; any other count leaves dimension null.
		// parseInt throws NumberFormatException if either value is not a number.
		if (args.length == 2) {
			dimension = new Dimension(
				Integer.parseInt(args[0]),
				Integer.parseInt(args[1])
			);
		}
		// main returns after this call; the rest of start-up runs on the new thread.
		new Thread(new CpmFrameStarter(dimension, imageUrls, imageUrlToDelay)).start();
	}
		 		
	
			
	/**
	 * Registers the given frame with RmiServer and reports on standard output that it is ready.
	 */
	public static void invokeInitializationSignalReciever(CpmFrame cpmFrame) {
		RmiServer.registerServer(cpmFrame);
		System.out.println("RMI server ready.");
	}

	/**
	 * Builds a new frame, not the cached one that getCpmFrame returns, and wires up its closing
	 * logic. Any Throwable is printed and the method returns null.
	 */
	static CpmFrame initGUI(final JWindow splash) {

		try {
			final CpmFrame frame = new CpmFrame();
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent ev) {
					// If the panel refuses the exit, nothing happens and the frame stays open.
					if (frame.cpmPanel.confirmExit()) {
						final CpmPanel cpmPanel = frame.getCpmPanel();
						// An open session result frame is asked to close first. The process exits
						// only if that frame is afterwards gone or no longer displayable, so that
						// frame can keep the application running.
						if ((getSessionResultFrame(cpmPanel) != null) && (getSessionResultFrame(cpmPanel).isDisplayable())) { 
							if (D.d) {
								System.out.println("diposing... " + Thread.currentThread().getStackTrace()[1]);
							}
						    getSessionResultFrame(cpmPanel).dispatchEvent(
								new WindowEvent(getSessionResultFrame(cpmPanel), WindowEvent.WINDOW_CLOSING));
							if ((getSessionResultFrame(cpmPanel) == null) || (!getSessionResultFrame(cpmPanel).isDisplayable())) {
							    System.exit(0);
					    	}
						} else {
						    // No session window is open, so the process exits at once.
						    System.exit(0);
						}
					}
				}
				@Override
				public void windowActivated(WindowEvent ev) { }
				@Override
				public void windowOpened(WindowEvent ev) {
					super.windowOpened(ev);
					// The splash window is hidden once the main frame is first opened.
					splashScreen.setVisible(false);
				}
			});
			frame.pack();
			frame.setVisible(true);
			// Called only after pack and setVisible.
			frame.cpmPanel.refreshSplitDivider();
			return frame;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
		
	/**
	 * Read once when the class loads, and the Look&Feel menu is built from this snapshot.
	 */
	private static UIManager.LookAndFeelInfo lookAndFeelInfos[]
	    = UIManager.getInstalledLookAndFeels();
	/**
	 * Static and shared. The constructor's deferred step, getSessionResultFrame and
	 * addSessionResult each create it if it is null.
	 */
	private static SessionResultFrame sessionResultFrame;
	private JMenu workflowMenu;
	public static final String HELP_URL = "http://workflow-manager.example/";
	private static JTextArea copyrightTextArea;
	
	/**
	 * The content panel of the splash window; setImage swaps its centre label.
	 */
	static JPanel panel;		
	static TimerTask timerTask;
	/**
	 * The splash image label now shown; it is removed before the next one is added.
	 */
	private static JLabel splashLabel;
	
	/**
	 * After the switch, updates the frame's tree and then panel parts that may not belong to it,
	 * such as the cell renderer's panel. It then updates each top-level processor and,
	 * recursively, its aggregates. Any exception is printed, which can leave some parts of the UI
	 * unchanged.
	 */
	private void changeLookAndFeel(UIManager.LookAndFeelInfo lookAndFeelInfo) {
		try {
			UIManager.setLookAndFeel(lookAndFeelInfo.getClassName());
			updateComponentTreeUI(this);
			updateComponentTreeUI(this.cpmPanel.getEditButtonsPanel());
			updateComponentTreeUI(this.cpmPanel.getCpmCellRendererForUIUpdate().getPanelForUIUpdate());
			updateComponentTreeUI(this.cpmPanel.getAEListForUIUpdate());
			for (Iterator iter = this.cpmPanel.getTopLevelProcessorsIterator(); iter.hasNext();) {
				AEDescriptionController aeDescriptionController = (AEDescriptionController)iter.next();
				updateUIs(aeDescriptionController);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Skips null components so that any optional panel can be passed.
	 */
	private static void updateComponentTreeUI(Component component) {
		if (component != null) {
			SwingUtilities.updateComponentTreeUI(component);
		}
	}

	/**
	 * Walks depth-first through a controller and its aggregates, updating each main panel. It also
	 * writes each non-null specifier as XML to standard output.
	 */
	private void updateUIs(AEDescriptionController aeDescriptionController) {
		SwingUtilities.updateComponentTreeUI(aeDescriptionController.getMainPanel());
		try {
			AnalysisEngineDescription specifier = aeDescriptionController.getSpecifier();
			if (specifier != null) {
				aeDescriptionController.getSpecifier().toXML(System.out, true);
			}
		} catch (SAXException saxe) {
			saxe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
		Vector<AEDescriptionController> aggregates = aeDescriptionController.getAggregates();
		if (aggregates != null) {
			for (Iterator<AEDescriptionController> iter = aggregates.iterator(); iter.hasNext();) {
				AEDescriptionController aggregate = iter.next();
				updateUIs(aggregate);
			}
		}
	}
	/**
	 * A radio menu item labelled with the look-and-feel name, which keeps the info it was built
	 * from.
	 */
	private class LookAndFeelRadioButtonMenuItem extends JRadioButtonMenuItem {
		private UIManager.LookAndFeelInfo info;
		private LookAndFeelRadioButtonMenuItem(UIManager.LookAndFeelInfo info) {
			super(info.getName());
			this.info = info;
		}
		private UIManager.LookAndFeelInfo getLookAndFeelInfo() {
			return this.info;
		}
	}

	public static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		/**
		 * Prints the stack trace, with a message first in debug mode, and starts the thread if its
		 * state is NEW.
		 */
		public void uncaughtException(Thread thread, Throwable throwable) {
			if (D.d) {System.out.println("例外が発生しました。");}
			throwable.printStackTrace();
			if (thread.getState() == Thread.State.NEW) {
				thread.start();
			}
		}
	}

	/**
	 * Adds a session result to the session result frame, creating the frame if needed.
	 * 
	 * @param performanceReportPanel
	 * @param tooltip
	 * @param dir 
	 */
	public synchronized void addSessionResult(JComponent performanceReportPanel, String tooltip, File dir) {
		// If the shared frame is missing, it is created with dir; otherwise dir only goes to the
		// added result.
		if (sessionResultFrame == null) {
			sessionResultFrame = new SessionResultFrame(cpmPanel, dir);
		}
		// Chooses the overload by the runtime type; a component of any other type is dropped
		// without an error.
		if (performanceReportPanel instanceof ComparisonListTabbedPane) {
			sessionResultFrame.addSessionResult((ComparisonListTabbedPane)performanceReportPanel, tooltip, dir);		
		} else if (performanceReportPanel instanceof PerformanceReportPanel) {
			sessionResultFrame.addSessionResult((PerformanceReportPanel)performanceReportPanel, tooltip, dir);
		}
	}

	/**
	 * Returns the shared session result frame, creating it if needed.
	 * 
	 * @param cpmPanel
	 * @return the session result frame
	 */
	public static SessionResultFrame getSessionResultFrame(CpmPanel cpmPanel) {
		// cpmPanel is used only when the frame is first created; later calls ignore the argument.
		if (sessionResultFrame == null) {
			sessionResultFrame = new SessionResultFrame(cpmPanel, null);
		}
		return sessionResultFrame;
	}

}
