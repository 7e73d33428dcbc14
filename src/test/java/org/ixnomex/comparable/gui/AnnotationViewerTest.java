/*
 * Exercises the Swing annotation viewer over a small CAS. smallCas builds a sentence of three
 * POS-tagged tokens and an nsubj dependency, pool loads every indexed feature structure into an
 * AnnotationPool, and view fetches a type's entries by class name. The first test puts the viewer,
 * its type group panel and a navigation panel in a frame, then checks checkboxes, link structures,
 * a simulated click and "All Off". The second checks row geometry in EditorPaneLines, and the
 * third checks AnnotationTableTabbedPane's tabs and jumping to a linked token. All Swing work runs
 * through invokeAndWait, so values gathered there are ready when it returns.
 */
package org.ixnomex.comparable.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import calbezo.FindComponents;
import org.apache.uima.UIMAFramework;
import org.apache.uima.jcas.JCas;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.shared.label.UnknownDependencyLabel;
import org.ixnomex.shared.label.penn.pos.release.NNP;
import org.ixnomex.shared.label.penn.pos.release.VBZ;
import org.ixnomex.shared.syntactic.Dependency;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.junit.jupiter.api.Test;

import calbezo.gui.NavigationMenuPanel;
import treebank.DerivationNode;
import treebank.hpsg.Feature;

/** The annotation viewer over a small CAS, built as EmbeddedAnnotationViewer builds it. Needs a display (Xvfb). */
class AnnotationViewerTest {
	/**
	 * Offsets used below: John 0..4, loves 5..10, Mary 11..15, the period 15..16.
	 */
	static final String TEXT = "John loves Mary.";

	/** A sentence of three tagged tokens and a dependency labelled nsubj from "loves" to "John". */
	static JCas smallCas() throws Exception {
		JCas jcas = CasCreationUtils.createCas(UIMAFramework.getXMLParser().parseTypeSystemDescription(new XMLInputSource(
				AnnotationViewerTest.class.getResource("/jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypes.xml"))), null, null).getJCas();
		jcas.setDocumentText(TEXT);
		// The sentence spans the whole text including the period, so it covers Mary.
		new Sentence(jcas, 0, 16).addToIndexes();
		POSToken john = token(jcas, 0, 4, new NNP(jcas));
		POSToken loves = token(jcas, 5, 10, new VBZ(jcas));
		// Mary is indexed but not kept; the click test finds it by offset.
		token(jcas, 11, 15, new NNP(jcas));
		// The dependency takes the span of its source token "loves"; its label is not indexed and
		// appears only as a nested structure.
		Dependency dependency = new Dependency(jcas, 5, 10);
		dependency.setSource(loves);
		dependency.setTarget(john);
		UnknownDependencyLabel label = new UnknownDependencyLabel(jcas);
		label.setLabel("nsubj");
		dependency.setLabel(label);
		dependency.addToIndexes();
		return jcas;
	}

	/**
	 * Creates, tags and indexes a token; the POS label is not indexed itself and is reached only
	 * through the token's feature.
	 */
	static POSToken token(JCas jcas, int begin, int end, org.ixnomex.shared.label.POS pos) {
		POSToken token = new POSToken(jcas, begin, end);
		token.setPos(pos);
		token.addToIndexes();
		return token;
	}

	static AnnotationPool pool(JCas jcas) {
		AnnotationPool pool = new AnnotationPool();
		// Passing the top type gathers every indexed feature structure, the document annotation
		// included.
		pool.addAnnotations(jcas.getFSIndexRepository().getAllIndexedFS(jcas.getTypeSystem().getTopType()), null, jcas);
		return pool;
	}

	static AnnotationViewer.View view(AnnotationPool pool, Class<?> type) {
		// Keys a type by its fully qualified class name and leaves the other two parts of the key
		// null.
		return pool.getAnnotations(new AnnotationComparator.TypeIdkey(type.getName(), null, null));
	}

	static Feature child(DerivationNode node, String type) {
		// Looks up a named child feature of a derivation tree node, such as "source" or "pos".
		return Feature.getChildFeature(node, type);
	}

	@Test
	void theViewerShowsAGroupPerTypeAndAClickShowsTheStructuresUnderIt() throws Exception {
		JCas jcas = smallCas();
		JFrame frame = new JFrame();
		try {
			AnnotationPool pool = pool(jcas);
			// A one-element array lets the lambda run on the event thread hand the viewer back to
			// the test thread.
			AnnotationViewer[] viewer = new AnnotationViewer[1];
			SwingUtilities.invokeAndWait(() -> {
				viewer[0] = new AnnotationViewer(TEXT, null, pool, false, jcas);
				TypeGroupedAnnotationsControlPanel groups = new TypeGroupedAnnotationsControlPanel(viewer[0], pool);
				pool.clearAnnotationToFeatureStructureMap();
				NavigationMenuPanel navPanel = new NavigationMenuPanel(viewer[0]) {};
				NavigationMenuPanel.OuterPanel outerPanel = new NavigationMenuPanel.OuterPanel(navPanel, 22, 31);
				outerPanel.getButtonsPanel().getNorthPanel().add(viewer[0].getShowLinkArcButtonPanel());
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(outerPanel);
				panel.add(groups, BorderLayout.EAST);
				frame.getContentPane().add(panel);
				frame.setSize(700, 400);
				// Showing the frame gives the components real sizes, which the click coordinates
				// below rely on.
				frame.setVisible(true);
				viewer[0].setFrame(frame);
			});
			// one group a type; the document annotation and the label are no groups of their own
			List<String> boxes = new ArrayList<>();
			// collect appends the matching components found under the root to the given list and
			// returns that list.
			for (JCheckBox box : FindComponents.collect(frame, JCheckBox.class, new ArrayList<>())) boxes.add(box.getText());
			assertEquals(Arrays.asList("POSToken", "Dependency", "Sentence"), boxes);
			// With all three groups shown, the underline bias is three underline thicknesses;
			// hiding every group below brings it to 0.
			assertEquals(3 * viewer[0].getUnderlineThickness(), viewer[0].getUnderlineBias());

			// the dependency links its source and target, its arc to the source labelled
			AnnotationFeatureStructure dependency = view(pool, Dependency.class).get(0);
			// Tokens come back in text order, so index 0 is John and index 1 is loves.
			AnnotationFeatureStructure john = view(pool, POSToken.class).get(0), loves = view(pool, POSToken.class).get(1);
			// Links list the source, then the target; only the source arc carries the label, so
			// the target's entry is null.
			assertEquals(Arrays.asList(loves, john), dependency.getLinks());
			assertEquals(Arrays.asList("nsubj", null), dependency.getLinkLabels());
			// the feature refers to the tagged tree of "loves"; the tag's value is nested
			Feature.HPSGVariableValue source = (Feature.HPSGVariableValue) child(dependency.getRoot(), "source").getValue();
			// The source feature's value points at the root of the loves structure and shares its
			// tag variable.
			assertEquals(loves.getRoot(), source.getReferenceValue());
			assertEquals(loves.getRoot().getFeature().getReferredVariable(), source.getVariable());
			// The POS label is shown by its type name.
			assertEquals("NNP", child(john.getRoot(), "pos").getValue().toString());
			// The label feature is a node whose own "label" child holds the string.
			assertEquals("nsubj", child(Feature.getChildNode(dependency.getRoot(), "label"), "label").getValue().toString());

			// a click on "Mary" floats the structures covering it: the token and the sentence
			List<FloatingPanel> floating = new ArrayList<>();
			SwingUtilities.invokeAndWait(() -> {
				JEditorPane editorPane = FindComponents.collect(viewer[0], JEditorPane.class, new ArrayList<>()).get(0);
				// Offset 12 lies inside "Mary" (11..15); clicking 2 pixels into that character's
				// box keeps the click off its edge.
				Rectangle mary = viewer[0].editorPaneModelToView(12);
				editorPane.dispatchEvent(new MouseEvent(editorPane, MouseEvent.MOUSE_CLICKED, 0, 0, mary.x + 2, mary.y + 2, 1, false, MouseEvent.BUTTON1));
				// Collecting inside the same task, right after dispatch, finds the floating panels
				// the click opened.
				FindComponents.collect(frame, FloatingPanel.class, floating);
			});
			// Only the token and the sentence cover offset 12; the dependency spans 5..10.
			assertEquals(2, floating.size());
			assertEquals("POSToken", floating.get(0).getAnnotationFeatureStructure().toString());
			// The token's panel comes before the sentence's.
			assertEquals("Sentence", floating.get(1).getAnnotationFeatureStructure().toString());

			// "All Off" hides every group, so no underline rows are left
			SwingUtilities.invokeAndWait(() -> {
				for (AbstractButton button : FindComponents.collect(frame, AbstractButton.class, new ArrayList<>()))
					if ("All Off".equals(button.getText())) button.doClick();
			});
			assertEquals(0, viewer[0].getUnderlineBias());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void lineGeometryFollowsTheWrappedRowsAndTheUnderlineStrips() throws Exception {
		JCas jcas = smallCas();
		AnnotationPool pool = pool(jcas);
		SwingUtilities.invokeAndWait(() -> {
			AnnotationViewer viewer = new AnnotationViewer(TEXT, null, pool, false, jcas);
			// Ten short words in a pane that has no size yet.
			JEditorPane pane = new JEditorPane("text/plain", "one two three four five six seven eight nine ten");
			EditorPaneLines lines = new EditorPaneLines();
			lines.setLineBrokenEditorPanePanel(viewer);
			lines.analyzeLineHeights(pane);
			assertEquals(0, lines.size(), "a pane without a size has no rows yet");

			// A width of "one two three" plus two spaces forces the 48-character text to wrap
			// after a few words, giving more than two rows.
			pane.setSize(pane.getFontMetrics(pane.getFont()).stringWidth("one two three  "), 1000);
			lines.analyzeLineHeights(pane);
			assertTrue(lines.size() > 2, "rows: " + lines.size());
			assertEquals(0, lines.getBegin(0));
			assertEquals(pane.getDocument().getLength(), lines.getEnd(lines.size() - 1));
			// Rows are contiguous: each begins one offset past the previous row's end and sits
			// directly below it, and getRowOf maps a row's first offset back to that row.
			for (int row = 1; row < lines.size(); row++) {
				assertEquals(lines.getEnd(row - 1) + 1, lines.getBegin(row));
				assertEquals(lines.getYPosition(row - 1) + lines.getHeight(row - 1), lines.getYPosition(row));
				assertEquals(row, lines.getRowOf(lines.getBegin(row)));
			}
			// each row but the last is followed by the underline rows of the viewer's groups (none shown here)
			int last = lines.size() - 1;
			// With four rows, for example, three bias strips are added below the bottom of the
			// last row.
			assertEquals(lines.getYPosition(last) + lines.getHeight(last) + last * viewer.getUnderlineBias(), lines.getHeight());
		});
	}

	@Test
	void theTablesListEachGroupAndJumpToALinkedAnnotation() throws Exception {
		JCas jcas = smallCas();
		AnnotationPool pool = pool(jcas);
		SwingUtilities.invokeAndWait(() -> {
			AnnotationViewer viewer = new AnnotationViewer(TEXT, null, pool, false, jcas);
			NavigationMenuPanel navPanel = new NavigationMenuPanel(viewer) {};
			HashMap<DerivationID, ArrayList<AnnotationComparator.TypeIdkey>> keys = new HashMap<>();
			// Every pool key goes under the dummy derivation, so the tabbed pane gets one
			// derivation holding all groups.
			keys.put(DerivationID.getDummyId(), new ArrayList<AnnotationComparator.TypeIdkey>(pool.keySet()));
			AnnotationTableTabbedPane tables = new AnnotationTableTabbedPane(pool, keys, null, viewer, navPanel,
					new NavigationMenuPanel.OuterPanel(navPanel, 22, 31), jcas);
			// Tab 1 is Dependency, and tab 0 holds the tokens, which the jump below relies on.
			assertEquals("Dependency", tables.getTitleAt(1));
			JTable dependencies = FindComponents.collect(tables.getComponentAt(1), JTable.class, new ArrayList<>()).get(0);
			AnnotationFeatureStructure loves = view(pool, POSToken.class).get(1);
			// Row 0 is the only dependency; its text column shows its 5..10 span and its source
			// column holds the token's structure.
			assertEquals("loves", dependencies.getValueAt(0, dependencies.getColumnModel().getColumnIndex("text")));
			assertEquals(loves, dependencies.getValueAt(0, dependencies.getColumnModel().getColumnIndex("source")));
			assertEquals("nsubj", dependencies.getValueAt(0, dependencies.getColumnModel().getColumnIndex("label")));

			// Starting on the Dependency tab forces the jump to switch tabs.
			tables.setSelectedIndex(1);
			tables.jumpTo(loves);
			assertEquals(0, tables.getSelectedIndex());
			// loves is row 1 of the token table, after John.
			assertEquals(1, FindComponents.collect(tables.getComponentAt(0), JTable.class, new ArrayList<>()).get(0).getSelectedRow());
		});
	}
}
