package org.ixnomex.workflowui.session;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.ixnomex.comparable.gui.AnnotationViewer;
import org.ixnomex.comparable.gui.ComparatorTableModel;
import org.ixnomex.comparable.gui.ComparisonListTabbedPane;
import org.ixnomex.workflowui.gui.CloseButtonTabbedPane;
import org.ixnomex.workflowui.workflow.CpmPanel;

/**
 * The Session Manager window. Its first tab lists the session folders of the user's output
 * folder; each session opened from there, or whose run has just finished, gets a closable tab of
 * its own with its performance report and comparison results. Closing the window disposes it.
 */
@SuppressWarnings("serial")
public class SessionResultFrame extends JFrame {

	private static final String SESSION_DIRECTORY = "sessionDirectory";

	private final CpmPanel cpmPanel;
	private final CloseButtonTabbedPane outerTabbedPane = new CloseButtonTabbedPane();
	private SessionResultTable sessionResultTable;
	/** The annotation viewers shown in this window; each holds its CPE until its tab closes. */
	private final List<AnnotationViewer> annotationViewers = new ArrayList<AnnotationViewer>();

	/**
	 * @param serializationFileOrDir a session folder whose result is about to be added, left out
	 * of the listing until then; null for none
	 */
	public SessionResultFrame(CpmPanel cpmPanel, File serializationFileOrDir) {
		super("Session Manager");
		this.cpmPanel = cpmPanel;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		List<File> excludeDirs = serializationFileOrDir == null ? null : Collections.singletonList(serializationFileOrDir);
		JPanel historyPanel = new JPanel();
		SessionHistoryDialog.createSessionHistoryPanel(this, cpmPanel.getPropertiesManager().getOutputDirectory(),
				historyPanel, excludeDirs);
		outerTabbedPane.addTab("Session History", historyPanel);
		getContentPane().add(outerTabbedPane);
		setSize(800, 600);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeAnnotationViewerTabs();
			}
		});
	}

	public void registerAnnotationViewer(AnnotationViewer annotationViewer) {
		annotationViewers.add(annotationViewer);
	}

	public void unregisterAnnotationViewer(AnnotationViewer annotationViewer) {
		annotationViewers.remove(annotationViewer);
	}

	/**
	 * Closes the tab of every registered annotation viewer, so that the runs waiting on them go on
	 * when the window closes.
	 */
	private void closeAnnotationViewerTabs() {
		for (int i = outerTabbedPane.getTabCount() - 1; i >= 0; i--) {
			for (AnnotationViewer annotationViewer : new ArrayList<AnnotationViewer>(annotationViewers)) {
				if (SwingUtilities.isDescendingFrom(annotationViewer, outerTabbedPane.getComponentAt(i))) {
					outerTabbedPane.closeTab(i);
					break;
				}
			}
		}
	}

	public void addSessionResult(ComparisonListTabbedPane comparisonListTabbedPane, String title, File sessionDir) {
		addSessionResult(comparisonListTabbedPane, "Comparison", title, sessionDir);
	}

	public void addSessionResult(PerformanceReportPanel performanceReportPanel, String title, File sessionDir) {
		addSessionResult(performanceReportPanel, "Performance Report", title, sessionDir);
	}

	/**
	 * Shows a result in the session's tab (made when missing), replacing an earlier result of the
	 * same kind, lists the session if it is not listed yet, and brings the window up.
	 */
	private void addSessionResult(JComponent result, String kind, String title, File sessionDir) {
		if (sessionResultTable != null && !isListed(sessionDir)) {
			SessionHistoryDialog.addRow((ComparatorTableModel) sessionResultTable.getModel(), SessionHistoryDialog.filter,
					sessionDir);
		}
		int index = getOuterTabIndexOf(sessionDir);
		JTabbedPane sessionTabs;
		if (index == -1) {
			sessionTabs = new JTabbedPane();
			sessionTabs.putClientProperty(SESSION_DIRECTORY, sessionDir);
			outerTabbedPane.addClosableTab(title, sessionTabs, sessionDir.getPath());
			index = outerTabbedPane.getTabCount() - 1;
		} else {
			sessionTabs = (JTabbedPane) outerTabbedPane.getComponentAt(index);
		}
		int kindIndex = sessionTabs.indexOfTab(kind);
		if (kindIndex != -1) {
			sessionTabs.removeTabAt(kindIndex);
		}
		sessionTabs.addTab(kind, result);
		sessionTabs.setSelectedComponent(result);
		outerTabbedPane.setSelectedIndex(index);
		setVisible(true);
	}

	private boolean isListed(File sessionDir) {
		TableModel model = sessionResultTable.getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			if (sessionDir.equals(model.getValueAt(row, 1))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a closable tab, e.g. an annotation viewer opened from a comparison, and returns the
	 * tabbed pane that holds it.
	 */
	public CloseButtonTabbedPane addComponent(JComponent component, String title, String tooltip) {
		outerTabbedPane.addClosableTab(title, component, tooltip);
		setVisible(true);
		return outerTabbedPane;
	}

	public void setSessionResultTable(SessionResultTable sessionResultTable) {
		this.sessionResultTable = sessionResultTable;
	}

	/**
	 * The index of the tab of that session folder, -1 when it has none.
	 */
	public int getOuterTabIndexOf(File sessionDir) {
		for (int i = 0; i < outerTabbedPane.getTabCount(); i++) {
			if (outerTabbedPane.getComponentAt(i) instanceof JComponent
					&& sessionDir.equals(((JComponent) outerTabbedPane.getComponentAt(i)).getClientProperty(SESSION_DIRECTORY))) {
				return i;
			}
		}
		return -1;
	}

	public void closeOuterTab(int index) {
		outerTabbedPane.closeTab(index);
	}

	public CpmPanel getCpmPanel() {
		return cpmPanel;
	}
}
