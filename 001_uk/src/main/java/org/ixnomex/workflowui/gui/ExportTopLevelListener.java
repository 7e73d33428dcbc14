/*
 * Passed to CpmPanel.gotoTopLevel so that, once the top level is reached, the config combo box's
 * modified flag is copied into the export listener's isModified field.
 */
package org.ixnomex.workflowui.gui;

import org.ixnomex.workflowui.workflow.CpmPanel;

class ExportTopLevelListener implements CpmPanel.GotoTopLevelListener
{

	final private ExportActionListener outer;
	private final CpmPanel cpmPanel;

	ExportTopLevelListener(ExportActionListener o, CpmPanel panel) {
		outer = o;
		this.cpmPanel = panel;
	}

	@Override
	public void topLevelReached() {
		outer.isModified = cpmPanel.getEditButtonsPanel().getConfigComboBox().isModified();
	}

}
