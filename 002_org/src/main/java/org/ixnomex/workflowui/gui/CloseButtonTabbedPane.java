package org.ixnomex.workflowui.gui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs, when added with addClosableTab, carry a close button. Closing a tab
 * asks every TabClosingListener first; any of them may keep the tab open.
 */
@SuppressWarnings("serial")
public class CloseButtonTabbedPane extends JTabbedPane {

	private final List<TabClosingListener> tabClosingListeners = new ArrayList<TabClosingListener>();

	public void addTabClosingListeners(TabClosingListener listener) {
		tabClosingListeners.add(listener);
	}

	/**
	 * Adds a tab at the end whose title carries a close button.
	 */
	public void addClosableTab(String title, final Component component, String tip) {
		addTab(title, null, component, tip);
		JPanel tabPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		tabPanel.setOpaque(false);
		tabPanel.add(new JLabel(title));
		JButton closeButton = new JButton("x");
		closeButton.setToolTipText("Close " + title);
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		closeButton.setFocusable(false);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = indexOfComponent(component);
				if (index != -1) {
					closeTab(index);
				}
			}
		});
		tabPanel.add(closeButton);
		setTabComponentAt(getTabCount() - 1, tabPanel);
	}

	/**
	 * Removes the tab at index i unless a listener keeps it open. Returns whether it was removed.
	 */
	public boolean closeTab(int i) {
		for (TabClosingListener listener : new ArrayList<TabClosingListener>(tabClosingListeners)) {
			if (!listener.tabClosing(i)) {
				return false;
			}
		}
		removeTabAt(i);
		for (TabClosingListener listener : new ArrayList<TabClosingListener>(tabClosingListeners)) {
			listener.tabClosed(i);
		}
		return true;
	}
}
