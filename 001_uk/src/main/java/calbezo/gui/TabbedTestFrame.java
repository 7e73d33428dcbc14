/*
 * A TestFrame placed at the screen's top-left corner whose content is one JTabbedPane; addTab
 * forwards to that pane, and exitOnClose chooses between ending the program and only disposing of
 * the frame on close.
 */
package calbezo.gui;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class TabbedTestFrame extends TestFrame {
	
	private JTabbedPane tabbedPane;
	
	public TabbedTestFrame(String title, boolean exitOnClose) throws HeadlessException {
		super(title, true, null);
		setLocation(0, 0);
		if( exitOnClose ) {
			setDefaultCloseOperation(EXIT_ON_CLOSE);
		} else {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}
		
		tabbedPane = new JTabbedPane();
		addComponent(tabbedPane);
	}
	
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	
	public void addTab(String title, Component component) {
		tabbedPane.addTab(title, component);
	}
	
	/**
	 * Demo: one labelled tab, with the frame sized by pack.
	 */
	public static void main(String[] args) {
		final TabbedTestFrame frame = new TabbedTestFrame("",true);
		frame.addTab("tab", new JLabel("label"));
		frame.pack();
	}
	
}
