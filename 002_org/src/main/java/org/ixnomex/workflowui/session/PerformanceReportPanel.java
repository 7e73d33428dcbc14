package org.ixnomex.workflowui.session;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.apache.uima.tools.cpm.PerformanceReportDialog;
import org.apache.uima.util.ProcessTrace;

/**
 * The performance report of a workflow run: status, documents processed, total time and the tree
 * of the components' times. The report is the one uimaj-tools' PerformanceReportDialog builds;
 * its content is shown in this panel instead of a dialog of its own.
 */
@SuppressWarnings("serial")
public class PerformanceReportPanel extends JPanel {

	public PerformanceReportPanel(ProcessTrace processTrace, int documentCount, String statusMessage) {
		super(new BorderLayout());
		PerformanceReportDialog dialog = new PerformanceReportDialog(null) {
			@Override
			public void setVisible(boolean visible) {
				// displayStats shows the dialog; its content goes into the panel instead
			}
		};
		dialog.displayStats(processTrace, documentCount, statusMessage);
		add(dialog.getContentPane(), BorderLayout.CENTER);
		dialog.dispose();
	}
}
