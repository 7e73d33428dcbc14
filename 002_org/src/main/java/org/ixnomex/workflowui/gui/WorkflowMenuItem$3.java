/*
 * Shows the current workflow's import name, but only when the workflow has been saved. Otherwise
 * it just asks the user to save first. The name appears in a read-only text field inside a modal
 * dialog. The copy button's listener receives this listener, the name and the dialog, so it can
 * act on both.
 */
package org.ixnomex.workflowui.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.ixnomex.workflowui.workflow.CpmPanel;

class WorkflowMenuItem$3 implements ActionListener {
	private final CpmPanel cpmPanel;

	WorkflowMenuItem$3(CpmPanel cpmPanel) {
		this.cpmPanel = cpmPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (cpmPanel.isWorkflowUnsaved()) {
			// The dialog here only informs the user; nothing is saved and the path dialog is not
			// opened.
			JOptionPane
					.showConfirmDialog(cpmPanel.getTopLevelAncestor(),
							"Current workflow is unsaved. Please save the workflow first.", "Workflow Unsaved",
							JOptionPane.DEFAULT_OPTION);
		}
		else {
			// The dialog is created modal and owned by the panel's top-level window, so setVisible
			// below blocks until the user closes it.
			final JDialog d = new JDialog((Frame) cpmPanel.getTopLevelAncestor(), true);
			d.setTitle("Workflow Path");
			JPanel p = new JPanel(new BorderLayout());
			final String workflowImportName = cpmPanel.getWorkflowImportName();
			JTextField tf = new JTextField(workflowImportName);
			tf.setEditable(false);
			p.add(tf, BorderLayout.CENTER);
			JButton copyButton = new JButton("Copy workflow path to clipboard");
			copyButton.addActionListener(new WorkflowMenuItem$3$1(this, workflowImportName, d));
			p.add(copyButton, BorderLayout.SOUTH);
			d.getContentPane().add(p);
			d.pack();
			d.setLocationRelativeTo(cpmPanel.getTopLevelAncestor());
			d.setVisible(true);
		}
	}
}
