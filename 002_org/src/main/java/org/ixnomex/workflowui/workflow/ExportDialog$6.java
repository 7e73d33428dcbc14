package org.ixnomex.workflowui.workflow;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.ixnomex.workflowui.gui.CheckBoxListDialog;

/**
 * Timer task that closes the dialog later. It runs on the timer thread.
 */
class ExportDialog$6 extends TimerTask {
    private final CheckBoxListDialog checkBoxListDialog;
    
    ExportDialog$6(final CheckBoxListDialog checkBoxListDialog) {
        this.checkBoxListDialog = checkBoxListDialog;
        super();
    }
    
    @Override
    public void run() {
        // Swing components must be touched on the event thread, so the close is handed to
        // invokeLater.
        SwingUtilities.invokeLater(new ExportDialog$6$1(this, this.checkBoxListDialog));
    }
}
