package org.ixnomex.workflowui.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.ixnomex.workflowui.workflow.CpmPanel;
import org.ixnomex.workflowui.workflow.ExportDialog;

class ExportActionListener implements ActionListener
{
	boolean isModified;
	private final CpmPanel cpmPanel;

	ExportActionListener(CpmPanel panel) {
		this.cpmPanel = panel;
		isModified = false; // Keep track of any changes in meta data
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Reset on every export so a flag left from an earlier export cannot trigger a save.
		isModified = false;

		// The check below relies on the listener having set isModified by the time gotoTopLevel
		// returns.
		cpmPanel.gotoTopLevel(true, new ExportTopLevelListener(this, cpmPanel));
		// Check if any changes have been made to the meta data
		if (isModified)
		{
			// Saving and reloading happen before the ExportDialog is built, so the dialog reads
			// the reloaded configuration.
			String location = cpmPanel.saveCpeDescriptorFromPsuedoRoot(true, true);
			if (location == null) return;
			// Reload the configuration from the cpe file
			cpmPanel.setPsuedoRootImport(location);
		}
		ExportDialog exportDialog = new ExportDialog(cpmPanel);
		// It is not possible to export predefined configuration files
		if (exportDialog.isComponentListEmpty())
		{
			// Used only as a notice; the returned option is ignored.
			JOptionPane.showConfirmDialog(cpmPanel.getTopLevelAncestor(),
					"<html>It is not possible to export predefined workflows. <br>Please create a new workflow or make changes "
							+ "to the current workflow before attempting to export it.</html>",
							"Cannot Export Workflow", JOptionPane.DEFAULT_OPTION);
		}
		else
		{
			exportDialog.pack();
			exportDialog.setLocationRelativeTo(cpmPanel.getTopLevelAncestor());
			exportDialog.setVisible(true);
		}

	}
}
