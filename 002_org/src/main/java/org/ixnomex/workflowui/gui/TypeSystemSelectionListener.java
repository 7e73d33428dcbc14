package org.ixnomex.workflowui.gui;

/**
 * Told which type the user picked in a TypeSystemBrowser.
 */
public interface TypeSystemSelectionListener {
	void typeSelected(org.apache.uima.cas.Type type, TypeSystemBrowser sourceBrowser);
}
