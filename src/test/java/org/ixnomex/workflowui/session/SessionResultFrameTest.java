/*
 * Runs a small workflow through a CpmPanel and drives the session manager from the test thread.
 * The frame lists the run's session, opens its performance report, and then deletes the session
 * after confirmation. A second test adds a session folder whose statistics file cannot be
 * deserialized and expects a notice dialog and a normal cursor afterward. Swing objects are built
 * on the event thread, and the results are passed out through one-element arrays.
 */
package org.ixnomex.workflowui.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import calbezo.FindComponents;
import org.ixnomex.workflowui.DialogDriver;
import org.ixnomex.workflowui.PropertiesManager;
import org.ixnomex.workflowui.workflow.CpmPanel;
import org.junit.jupiter.api.Test;

class SessionResultFrameTest {

	@Test
	void theSessionManagerListsTheSessionOfARunOpensItsReportAndDeletesIt() throws Exception {
		// Moves the user folder into target and resets the custom class loader, so the panel reads
		// that folder anew.
		DialogDriver.useUserFolder(new File("target/test-home").getAbsolutePath());
		final CpmPanel[] panel = new CpmPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					panel[0] = new CpmPanel();
					panel[0].addAE("um.mt.paragraphSplitter.ParagraphSplitterAnnotator", 0);
					panel[0].setInputText("One paragraph.\n\nAnother one.");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		panel[0].startProcessing(null, null);
		// Waits before polling so the run has time to start; the loop then waits up to about 30 s
		// for a status starting with "Completed".
		Thread.sleep(300);
		for (int i = 0; i < 300 && !panel[0].getStatus().startsWith("Completed"); i++) {
			Thread.sleep(100);
		}
		// The folder this run wrote, which the frame must show as one of its rows.
		final File session = panel[0].getSessionDirectory();

		final SessionResultFrame[] frame = new SessionResultFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = new SessionResultFrame(panel[0], null);
				frame[0].setVisible(true);
				TableModel model = FindComponents.collect(frame[0], SessionResultTable.class,
						new ArrayList<SessionResultTable>()).get(0).getModel();
				for (int row = 0; row < model.getRowCount(); row++) {
					// Ticks column 0 only in the row whose column 1 is this run's session folder,
					// and unticks all others, so only that session is acted on.
					model.setValueAt(session.equals(model.getValueAt(row, 1)), row, 0);
				}
			}
		});
		// Run and waited for on the event thread, since opening shows no modal dialog here.
		DialogDriver.click(frame[0], "Open Selected Sessions", false);
		// Opening adds an outer tab for the session at an index above 0.
		assertTrue(frame[0].getOuterTabIndexOf(session) > 0);
		PerformanceReportPanel report = FindComponents.collect(frame[0], PerformanceReportPanel.class,
				new ArrayList<PerformanceReportPanel>()).get(0);
		List<String> labels = new ArrayList<String>();
		for (JLabel label : FindComponents.collect(report, JLabel.class, new ArrayList<JLabel>())) {
			labels.add(label.getText());
		}
		// The report must count the single document that the typed text makes.
		assertTrue(labels.contains("Documents Processed: 1"), labels.toString());
		JTree tree = FindComponents.collect(report, JTree.class, new ArrayList<JTree>()).get(0);
		Object root = tree.getModel().getRoot();
		assertTrue(root.toString().endsWith("Collection Processing Engine"), root.toString());
		assertTrue(tree.getModel().getChildCount(root) > 0);

		// Clicked later, because deleting opens a modal confirmation, and waiting for the click
		// would block until that dialog is answered.
		DialogDriver.click(frame[0], "Delete Selected Sessions", true);
		// Confirms the deletion with OK.
		DialogDriver.answer(null);
		// An empty task on the event thread, run so that the events queued by the deletion are
		// handled before the checks.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertFalse(session.exists());
		// A deleted session no longer has an outer tab.
		assertEquals(-1, frame[0].getOuterTabIndexOf(session));
		frame[0].dispose();
	}

	@Test
	void aSessionWhoseStatisticsCannotBeReadEndsWithTheNotice() throws Exception {
		DialogDriver.useUserFolder(new File("target/test-home").getAbsolutePath());
		final SessionResultFrame[] frame = new SessionResultFrame[1];
		final File[] session = new File[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CpmPanel panel = new CpmPanel();
				// A session folder created by hand in the output directory, holding a statistics
				// file that is plain text rather than a serialized object.
				session[0] = new File(panel.getPropertiesManager().getOutputDirectory(), "unreadable-statistics");
				session[0].mkdirs();
				try {
					Files.write(new File(session[0], "statistics.srl").toPath(), "not serialized".getBytes());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				frame[0] = new SessionResultFrame(panel, null);
				frame[0].setVisible(true);
				TableModel model = FindComponents.collect(frame[0], SessionResultTable.class,
						new ArrayList<SessionResultTable>()).get(0).getModel();
				for (int row = 0; row < model.getRowCount(); row++) {
					model.setValueAt(session[0].equals(model.getValueAt(row, 1)), row, 0);
				}
			}
		});
		// Clicked later, because the failed open shows a modal notice that the next line answers.
		DialogDriver.click(frame[0], "Open Selected Sessions", true);
		String message = DialogDriver.answer(null);
		assertTrue(message.contains("Cannot find valid information"), message);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// After the failure, the frame's cursor must be the default cursor again.
		assertEquals(Cursor.DEFAULT_CURSOR, frame[0].getCursor().getType());
		// Removes the hand-made session so later listings do not include it.
		PropertiesManager.deleteFileRecursively(session[0]);
		frame[0].dispose();
	}
}
