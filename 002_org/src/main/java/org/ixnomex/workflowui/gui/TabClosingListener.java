package org.ixnomex.workflowui.gui;

/**
 * Told when a tab of a CloseButtonTabbedPane is about to close and when it has closed.
 */
public interface TabClosingListener {

	/**
	 * Called before the tab at index i is removed; returning false keeps it open.
	 */
	boolean tabClosing(int i);

	/**
	 * Called after the tab that was at index i has been removed.
	 */
	void tabClosed(int i);
}
