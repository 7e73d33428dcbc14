package org.ixnomex.workflowui.gui;

import javax.swing.JTextField;

import org.ixnomex.workflowui.workflow.CpmPanel;

/**
 * The editor of a file or folder parameter: UIMA's text field with a Browse button, which
 * UIMA's ConfigField reads and writes.
 */
@SuppressWarnings("serial")
public class FileSelector extends org.apache.uima.tools.util.gui.FileSelector {

	public FileSelector(String initialValue, String fileChooserTitle, int selectionMode, CpmPanel cpmPanel,
			String parameterName) {
		super(initialValue, fileChooserTitle, selectionMode);
	}

	/**
	 * The text field that holds the path (UIMA's selector adds it first).
	 */
	public JTextField getField() {
		return (JTextField) getComponent(0);
	}
}
