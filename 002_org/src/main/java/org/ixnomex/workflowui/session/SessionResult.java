package org.ixnomex.workflowui.session;

import java.io.File;
import java.io.Serializable;

import org.apache.uima.util.ProcessTrace;
import org.ixnomex.workflowui.workflow.CpmPanel;

/**
 * What a workflow run leaves in its session folder (session.srl): its performance report, the
 * number of documents processed and the workflow's name.
 */
public class SessionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ProcessTrace processTrace;
	private final int documentCount;
	private final String workflowName;

	public SessionResult(ProcessTrace processTrace, int documentCount, String workflowName) {
		this.processTrace = processTrace;
		this.documentCount = documentCount;
		this.workflowName = workflowName;
	}

	/**
	 * The report panel of this run.
	 *
	 * @param justCompleted the run has just finished; otherwise the session is reopened from sessionDir
	 */
	public PerformanceReportPanel createPerformanceReportPanel(File sessionDir, boolean justCompleted, CpmPanel cpmPanel) {
		String status = justCompleted ? "Processing completed successfully: " + workflowName
				: "Session " + sessionDir.getName() + " of " + workflowName;
		return new PerformanceReportPanel(processTrace, documentCount, status);
	}
}
