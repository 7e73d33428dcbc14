/*
 * Export action. It first returns to the top level, recording through a callback whether the
 * configuration was changed. If it was changed, it saves the descriptor from the pseudo-root and
 * imports that location before opening the export dialog. If the export dialog has no components,
 * it only explains why nothing can be exported.
 */
package org.ixnomex.workflowui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.ixnomex.workflowui.workflow.CpmPanel;
import org.ixnomex.workflowui.workflow.ExportDialog;

class WorkflowMenuItem$4 implements ActionListener {
	/**
	 * Written by the WorkflowMenuItem$4$1 callback and read back in actionPerformed.
	 */
	boolean isModified;
	private final CpmPanel cpmPanel;

	WorkflowMenuItem$4(CpmPanel cpmPanel) {
		this.cpmPanel = cpmPanel;
		isModified = false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reset on each click so a flag left from an earlier export cannot force a save.
		isModified = false;
		cpmPanel.gotoTopLevel(true, new WorkflowMenuItem$4$1(this, cpmPanel));
		// Read right after gotoTopLevel returns, so this is true only if the callback has already
		// run by then.
		if (isModified) {
			String location = cpmPanel.saveCpeDescriptorFromPsuedoRoot(true, true);
			// A null location aborts the export entirely; the export dialog is never built.
			if (location == null) return;
			cpmPanel.setPsuedoRootImport(location);
		}
		ExportDialog d = new ExportDialog(cpmPanel);
		if (d.isComponentListEmpty()) {
			JOptionPane
					.showConfirmDialog(cpmPanel.getTopLevelAncestor(),
							"<html>It is not possible to export predefined workflows. <br>Please create a new workflow or make changes to the current workflow before attempting to export it.</html>",
							"Cannot Export Workflow", JOptionPane.DEFAULT_OPTION);
		}
		else {
			d.pack();
			d.setLocationRelativeTo(cpmPanel.getTopLevelAncestor());
			d.setVisible(true);
		}
	}
}
