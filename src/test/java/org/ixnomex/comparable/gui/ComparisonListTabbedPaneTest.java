/*
 * Builds a ComparisonListTabbedPane from a nested map of type, subtype, gold derivation, test
 * derivation and document to F1 counts, adds it to the session result frame on the EDT, and checks
 * its tabs, table columns and totals. It then clicks the "show" spot under doc1's column header
 * and polls the shared session window until a viewer tab for doc1.xmi appears. There it checks the
 * viewer's group check boxes and the per-document matched count. The viewer runs on a thread named
 * after the document, which the two helpers find by name; closing its tab must let that thread
 * end.
 */
package org.ixnomex.comparable.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import calbezo.FindComponents;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.F1ScoreResult;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.ID;
import org.ixnomex.workflowui.CpmFrame;
import org.ixnomex.workflowui.gui.CloseButtonTabbedPane;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** A session's comparison results in the Session Manager and the viewer a document's "show" opens. Needs a display (Xvfb). */
class ComparisonListTabbedPaneTest {

	/**
	 * An empty frame is contained in any stack string, so this checks only that a thread with the
	 * viewer's name exists and is alive.
	 */
	static boolean viewerThreadAlive(URL document) {
		return viewerThreadWaiting(document, "");
	}

	/** Whether the viewer's thread is alive and its stack holds the given frame. */
	static boolean viewerThreadWaiting(URL document, String frame) {
		// Thread.getAllStackTraces gives a snapshot of the live threads with their stacks;
		// Arrays.toString joins the frames into one string, so a part such as "Semaphore.acquire"
		// matches any frame naming that class and method.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			if (thread.getKey().getName().equals("Annotation viewer of " + document) && thread.getKey().isAlive()
					&& Arrays.toString(thread.getValue()).contains(frame)) return true;
		// False before the viewer's thread starts and after it has ended.
		return false;
	}

	@Test
	@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void showsATabPerTypeAndOpensADocumentInTheViewerUntilItsTabCloses(@TempDir Path dir) throws Exception {
		// Points user.home at a folder inside target, so anything the frames read or write under
		// the home folder stays in the build tree.
		File home = new File("target/test-home");
		home.mkdirs();
		System.setProperty("user.home", home.getAbsolutePath());
		System.setProperty("workflow-manager.jar.url", new File("pom.xml").toURI().toString());
		// Only doc1 is written as a real XMI, from the small CAS of AnnotationViewerTest, since
		// only doc1 is opened in the viewer; doc2's URL names a file that is never written.
		File xmi = new File(dir.toFile(), "doc1.xmi");
		try (OutputStream out = new FileOutputStream(xmi)) {
			XmiCasSerializer.serialize(AnnotationViewerTest.smallCas().getCas(), out);
		}
		URL doc1 = xmi.toURI().toURL(), doc2 = new File(dir.toFile(), "doc2.xmi").toURI().toURL();
		DerivationID gold = new DerivationID(new ID("reader"));
		DerivationID test = new DerivationID(new ID("tagger"), new DerivationID(new ID("tokenizer")));
		// The insertion order of this map fixes the order of the document columns, doc1 before
		// doc2.
		Map<URL, F1ScoreResult> documents = new LinkedHashMap<>();
		// Counts are gold, test and matched: doc1 has 3 gold and 3 test annotations with 2
		// matching; doc2 has 5 gold, 4 test and 4 matching.
		documents.put(doc1, new F1ScoreResult(3, 3, 2));
		documents.put(doc2, new F1ScoreResult(5, 4, 4));
		// A LinkedHashMap keeps Token as tab 0 and Syntax as tab 1; Token's subtype is the empty
		// key and Syntax's is "Dependency".
		LinkedHashMap<String, Map<String, Map<DerivationID, Map<DerivationID, Map<URL, F1ScoreResult>>>>> results = new LinkedHashMap<>();
		results.put("Token", Map.of("", Map.of(gold, Map.of(test, documents))));
		results.put("Syntax", Map.of("Dependency", Map.of(gold, Map.of(test, Map.of(doc1, new F1ScoreResult(1, 1, 1))))));

		// A one-element array lets the lambda run on the EDT hand the pane back to the test
		// thread.
		ComparisonListTabbedPane[] pane = new ComparisonListTabbedPane[1];
		SwingUtilities.invokeAndWait(() -> {
			pane[0] = new ComparisonListTabbedPane(results);
			CpmFrame.getCpmFrame(true).addSessionResult(pane[0], dir.toFile().getName(), dir.toFile());
		});
		// Checks that the pane is registered under its hash code.
		assertSame(pane[0], ComparisonListTabbedPane.getComparisonListTabbedPane(pane[0].hashCode()));
		assertEquals("Token", pane[0].getTitleAt(0));
		assertEquals("Syntax", pane[0].getTitleAt(1));
		ComparisonTable table = FindComponents.collect(pane[0].getComponentAt(0), ComparisonTable.class, new ArrayList<>()).get(0);
		List<String> columns = new ArrayList<>();
		for (int i = 0; i < table.getColumnCount(); i++) columns.add(table.getColumnName(i));
		// Two label columns, the matched count and the total F1, then one column per document URL
		// in map order.
		assertEquals(Arrays.asList("gold", "test", "matched", "F1__total", doc1.toString(), doc2.toString()), columns);
		// in total 6 of 7 test annotations match 6 of 8 gold ones
		assertEquals(0.8, (Double) table.getValueAt(0, 3), 1e-9);
		// The Syntax tab, whose subtype is not empty, starts with a "type" column instead of
		// "gold".
		assertEquals("type", FindComponents.collect(pane[0].getComponentAt(1), ComparisonTable.class, new ArrayList<>()).get(0).getColumnName(0));

		// the "show" button under doc1.xmi's header opens it in a tab of the Session Manager
		SwingUtilities.invokeAndWait(() -> {
			JTableHeader header = table.getTableHeader();
			// Column 4 is doc1's; the click goes to its horizontal middle, 8 px above the header's
			// bottom edge.
			Rectangle doc1Header = header.getHeaderRect(4);
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, doc1Header.x + doc1Header.width / 2,
					doc1Header.y + doc1Header.height - 8, 1, false, MouseEvent.BUTTON1));
		});
		CloseButtonTabbedPane tabs = null;
		// The viewer opens asynchronously, so the shared session window is polled for up to 300 ×
		// 100 ms = 30 s until a tab titled doc1.xmi shows up.
		for (int i = 0; i < 300; i++) {
			tabs = FindComponents.collect(CpmFrame.getSessionResultFrame(null), CloseButtonTabbedPane.class, new ArrayList<>()).get(0);
			if (tabs.indexOfTab("doc1.xmi") >= 0) break;
			Thread.sleep(100);
		}
		int viewerTab = tabs.indexOfTab("doc1.xmi");
		assertTrue(viewerTab >= 0);
		// the matched column now counts doc1's matches
		assertEquals(0, new ComparisonTable.MatchedDerivationID(2, test).compareTo((ComparisonTable.MatchedDerivationID) table.getValueAt(0, 2)));
		List<String> groups = new ArrayList<>();
		for (JCheckBox box : FindComponents.collect(tabs.getComponentAt(viewerTab), JCheckBox.class, new ArrayList<>())) groups.add(box.getText());
		// The order of the group check boxes is part of what is checked.
		assertEquals(Arrays.asList("POSToken", "Dependency", "Sentence"), groups);
		assertTrue(viewerThreadAlive(doc1));

		// closing the tab lets the viewer's process return, once it waits and its listener is on the tabs
		for (int i = 0; i < 100 && !viewerThreadWaiting(doc1, "Semaphore.acquire"); i++) Thread.sleep(100);
		// An empty task run with invokeAndWait returns only after every event already queued on
		// the EDT has run, including any the viewer posted to register its listener.
		SwingUtilities.invokeAndWait(() -> {});
		// Effectively final copy of tabs for the lambda below.
		CloseButtonTabbedPane viewerTabs = tabs;
		// other runs may add or close tabs of the shared window meanwhile: look the tab up again
		SwingUtilities.invokeAndWait(() -> viewerTabs.closeTab(viewerTabs.indexOfTab("doc1.xmi")));
		// Polls for up to 10 s for the viewer's thread to end after its tab closed.
		for (int i = 0; i < 100 && viewerThreadAlive(doc1); i++) Thread.sleep(100);
		assertFalse(viewerThreadAlive(doc1));
	}
}
