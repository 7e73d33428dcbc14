/*
 * Drives the HPSG viewer components on the Swing event thread and inspects the component tree they
 * build through FindComponents. Each test parses a model from an XML string, builds the viewer
 * inside onEdt, puts it in a fresh JFrame with show, and then collects labels, brackets or feature
 * rows to check what is showing. onEdt has to return before any check so that the frame has been
 * packed and laid out. closeWindows disposes every frame after each test so that windows do not
 * pile up.
 */
package treeviewer.hpsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import calbezo.FindComponents;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import treebank.hpsg.HPSGDerivationTree;
import treebank.hpsg.HPSGFeatureStructure;
import treeviewer.BracketPanel;

class HPSGTreeViewerTest {
	@AfterEach
	void closeWindows() throws Exception {
		// invokeAndWait makes disposal finish before the next test starts, and Frame.getFrames
		// also returns the frames that show created.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) f.dispose();
		});
	}

	/** Runs the task on the event thread, then lets the tasks it scheduled run too. */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		// The empty task runs only after everything r queued with invokeLater ahead of it, because
		// the event queue runs tasks in order.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/**
	 * Must run on the event thread; pack gives the component its preferred size, so isShowing and
	 * heights can be checked afterwards.
	 */
	static void show(Component c) {
		JFrame frame = new JFrame();
		frame.add(c);
		frame.pack();
		frame.setVisible(true);
	}

	/** Values are kept by name across structures, so the words here are used by no other test. */
	@Test
	void aPanelShowsTheLabelsOfItsFeaturesInBrackets() throws Exception {
		HPSGFeatureStructure fs = new HPSGFeatureStructure("<fs>word<feat edge=\"PHON\">kittens</feat><feat edge=\"SYNSEM\">"
				+ "<fs shared_id=\"1\">synsem<feat edge=\"HEAD\">noun</feat></fs></feat><feat edge=\"MOD\"><fs shared_id=\"1\"></fs></feat></fs>");
		// A one-element array lets the lambda, which can only capture effectively final locals,
		// hand the panel back out of the event thread.
		HPSGFeatureStructurePanel[] panel = new HPSGFeatureStructurePanel[1];
		onEdt(() -> {
			panel[0] = new HPSGFeatureStructurePanel(fs, null, null);
			show(panel[0]);
		});

		List<String> texts = new ArrayList<String>();
		// The expected list below follows the order in which collect yields the labels, which puts
		// MOD before PHON rather than following the XML.
		for (HPSGFeatureLabel label : FindComponents.collect(panel[0], HPSGFeatureLabel.class, new ArrayList<HPSGFeatureLabel>())) {
			assertTrue(label.isShowing(), label.getText());
			texts.add(label.getText());
			// values take the style sheet's "type" rule
			if (label.getText().equals("kittens")) assertTrue((label.getFont().getStyle() & Font.ITALIC) != 0);
		}
		assertEquals(List.of("word", "MOD", "1", "PHON", "kittens", "SYNSEM", "1", "synsem", "HEAD", "noun"), texts);
		// the tag of MOD refers to the structure of SYNSEM
		assertEquals("1", panel[0].getReferringPanels().get(0).getText());
		// Each bracket must have a positive height after pack, so none of them has collapsed to
		// nothing.
		List<BracketPanel> brackets = FindComponents.collect(panel[0], BracketPanel.class, new ArrayList<BracketPanel>());
		assertEquals(4, brackets.size());
		for (BracketPanel bracket : brackets) assertTrue(bracket.isShowing() && bracket.getHeight() > 0);
	}

	/**
	 * Returns the first showing TypeToggleButton whose text is the type, skipping hidden ones; if
	 * none is found, the test fails with an AssertionError naming the type.
	 */
	static AbstractButton toggle(FeatureListSelector selector, String type) {
		for (FeatureListSelector.TypeToggleButton b : FindComponents.collect(selector, FeatureListSelector.TypeToggleButton.class, new ArrayList<FeatureListSelector.TypeToggleButton>())) {
			if (b.isShowing() && b.getText().equals(type)) return b;
		}
		throw new AssertionError("no toggle " + type);
	}

	/** The rows of a type in the structures under the container, each with its labels while shown. */
	static List<Integer> rows(Container in, String type) {
		List<Integer> sizes = new ArrayList<Integer>();
		for (HPSGFeatureStructurePanel.InnerPanel row : FindComponents.collect(in, HPSGFeatureStructurePanel.InnerPanel.class, new ArrayList<HPSGFeatureStructurePanel.InnerPanel>())) {
			if (row.getFeature().getType().toString().equals(type)) sizes.add(row.isShowing() ? row.getComponentCount() : 0);
		}
		return sizes;
	}

	@Test
	void togglingAFeatureTypeShowsOrHidesItsRows() throws Exception {
		HPSGDerivationTree tree = new HPSGDerivationTree(new HPSGFeatureStructure("<tree>hpsg_tree<dtr edge=\"L_TREE\"><tree>term_tree"
				+ "<feat edge=\"INPUT\">Go</feat><feat edge=\"SYNSEM\"><fs>synsem<feat edge=\"HEAD\">verb</feat></fs></feat></tree></dtr>"
				+ "<dtr edge=\"R_TREE\"><tree>term_tree<feat edge=\"INPUT\">home</feat></tree></dtr></tree>"));
		FilteredCompoundHPSGTreeViewer[] compound = new FilteredCompoundHPSGTreeViewer[1];
		onEdt(() -> {
			compound[0] = new FilteredCompoundHPSGTreeViewer(tree);
			show(compound[0]);
		});
		// get(0) takes the first viewer found, and the checks below assume there is exactly one of
		// each kind.
		HPSGTreeViewer treeViewer = FindComponents.collect(compound[0], HPSGTreeViewer.class, new ArrayList<HPSGTreeViewer>()).get(0);
		TreeLeavesViewer leavesViewer = FindComponents.collect(compound[0], TreeLeavesViewer.class, new ArrayList<TreeLeavesViewer>()).get(0);
		// The tree's selector is found by elimination: any FeatureListSelector that is not the
		// leaves viewer's own, with the last one winning if there are several.
		FeatureListSelector treeSelector = null;
		for (FeatureListSelector selector : FindComponents.collect(compound[0], FeatureListSelector.class, new ArrayList<FeatureListSelector>())) {
			if (selector != leavesViewer.getFeatureListSelector()) treeSelector = selector;
		}

		// the tree starts with every feature folded, the leaves with every feature shown
		assertEquals(List.of(0), rows(treeViewer, "HEAD"));
		assertEquals(List.of(4, 4), rows(leavesViewer, "INPUT"));

		// Copied into a local that is never reassigned so the lambda can capture it, since
		// treeSelector is assigned inside the loop.
		FeatureListSelector selector = treeSelector;
		onEdt(() -> toggle(selector, "HEAD").doClick());
		assertEquals(List.of(4), rows(treeViewer, "HEAD"));

		// The height is read before the click so the later check can show that hiding the INPUT
		// rows shrinks the preferred size.
		int height = leavesViewer.getPreferredSize().height;
		onEdt(() -> toggle(leavesViewer.getFeatureListSelector(), "INPUT").doClick());
		assertEquals(List.of(0, 0), rows(leavesViewer, "INPUT"));
		assertTrue(leavesViewer.getPreferredSize().height < height);
	}
}
