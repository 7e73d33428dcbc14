package org.ixnomex.workflowui.workflow;

import org.ixnomex.workflowui.gui.CheckBoxListDialog;

/**
 * Closes the check-box dialog on the Swing event thread after the timer fires.
 */
class ExportDialog$8$1 implements Runnable {
    final ExportDialog$8 timerTask;
    private final CheckBoxListDialog checkBoxListDialog;
    
    ExportDialog$8$1(final ExportDialog$8 timerTask, final CheckBoxListDialog checkBoxListDialog) {
        this.timerTask = timerTask;
        this.checkBoxListDialog = checkBoxListDialog;
    }
    
    @Override
    public void run() {
        // Hidden first, then disposed, so its window resources are released.
        this.checkBoxListDialog.setVisible(false);
        this.checkBoxListDialog.dispose();
    }
}
