/*
 * Callback passed to gotoTopLevel: when the top level is reached, it copies the config combo box's
 * modified flag into the outer listener's isModified field.
 */
package org.ixnomex.workflowui.gui;

import org.ixnomex.workflowui.workflow.CpmPanel;

class WorkflowMenuItem$4$1 implements CpmPanel.GotoTopLevelListener {
	final WorkflowMenuItem$4 outer;
	private final CpmPanel cpmPanel;

	WorkflowMenuItem$4$1(WorkflowMenuItem$4 outer, CpmPanel cpmPanel) {
		this.outer = outer;
		this.cpmPanel = cpmPanel;
	}

	@Override
	public void topLevelReached() {
		outer.isModified = cpmPanel.getEditButtonsPanel().getConfigComboBox().isModified();
	}
}
