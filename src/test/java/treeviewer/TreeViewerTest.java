/*
 * Exercises the tree viewer on screen. A single TreeViewer is checked for one label per node, each
 * placed below its parent and right of its elder sibling. The TreebankSingleSelectorPanel and
 * TreeSearchTextArea programs are started through main and driven by their spinners, buttons and a
 * mouse click. Those programs read a fixed corpus folder, so a two-tree WSJ file is written there
 * before all tests, and the folder is removed afterwards only if this run created it. Each Swing
 * step runs on the event thread, and all frames are disposed after each test.
 */
package treeviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.FindComponents;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import calbezo.gui.ScrollTestFrame;
import treebank.DerivationTree;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;

/**
 * The Penn browsing programs read their hard-coded folder, which on Linux lies under the working
 * directory: the tests put one small WSJ file there and take it away afterwards.
 */
class TreeViewerTest {
	/**
	 * The second tree, with Mary, is the one the spinner picks and the one shown after binarizing.
	 */
	static final String TREES = "( (S (NP-SBJ (DT The) (NN dog))\n    (VP (VBD saw) (NP (DT a) (JJ big) (NN cat)))\n    (. .)) )\n"
			+ "( (S (NP-SBJ (NNP Mary))\n    (VP (VBZ reads) (NP (DT the) (NN book)))\n    (. .)) )\n";
	static final File PENN = new File("c:");
	static boolean madePenn;

	@BeforeAll
	static void writePennFile() throws Exception {
		// The folder is removed after the tests only when this run created it, so a corpus that
		// was already there is left alone.
		madePenn = !PENN.exists();
		File mrg = new File("c:/corpora/penn/PARSED/MRG/WSJ/02/WSJ_0200.MRG");
		mrg.getParentFile().mkdirs();
		Files.writeString(mrg.toPath(), TREES);
	}

	@AfterAll
	static void removePennFile() throws Exception {
		if (madePenn) {
			// Reverse order deletes files before the folders that hold them, because File.delete
			// does not remove a folder that is not empty.
			Files.walk(PENN.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
		}
	}

	@AfterEach
	void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) f.dispose();
		});
	}

	/** Runs the task on the event thread, then lets the tasks it scheduled run too. */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		// The empty task is queued after r, so it runs only once everything r scheduled with
		// invokeLater ahead of it has run.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/**
	 * Gathers components of the given type from all showing frames.
	 */
	static <T> List<T> findShown(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) FindComponents.collect(f, type, found);
		}
		return found;
	}

	/**
	 * Throws an AssertionError naming the text when no shown button has it.
	 */
	static JButton button(String text) {
		for (JButton b : findShown(JButton.class)) {
			if (b.getText().equals(text)) return b;
		}
		throw new AssertionError("no button " + text);
	}

	static String evalb(TreeViewer viewer) {
		return ((DerivationTree) viewer.getTreeModel()).toEvalbFormat();
	}

	@Test
	void aShownTreeHasOneRendererPerNodeEachChildBelowItsParent() throws Exception {
		DerivationTree tree = new PennTreeBuffer<LCRuleSet>(TREES, PennTreeBuffer.COMBINED, true, new LCRuleSet()).getTrees(1)[0];
		TreeViewer[] viewer = new TreeViewer[1];
		onEdt(() -> {
			viewer[0] = new TreeViewer(tree);
			new ScrollTestFrame(viewer[0]);
		});

		int nodes = 0;
		// Walks the nodes breadth first, counting them so the total can be compared with the
		// number of holders and labels.
		for (Enumeration<?> e = tree.getRoot().breadthFirstEnumeration(); e.hasMoreElements(); nodes++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			// Each node's renderer is a JLabel whose text is the node's user object.
			JLabel label = (JLabel) viewer[0].getRenderer(node);
			assertEquals(node.getUserObject().toString(), label.getText());
			assertTrue(label.isShowing());
			Point at = label.getLocationOnScreen();
			if (node.getParent() != null) {
				Point parentAt = viewer[0].getRenderer((DefaultMutableTreeNode) node.getParent()).getLocationOnScreen();
				assertTrue(at.y > parentAt.y, node + " lies below its parent");
			}
			DefaultMutableTreeNode previous = (DefaultMutableTreeNode) node.getPreviousSibling();
			if (previous != null) {
				assertTrue(at.x > viewer[0].getRenderer(previous).getLocationOnScreen().x, node + " lies right of its elder sibling");
			}
		}
		// There is exactly one NodeHolder and one JLabel per node, so the viewer adds no other
		// labels.
		assertEquals(nodes, FindComponents.collect(viewer[0], NodeHolder.class, new ArrayList<NodeHolder>()).size());
		assertEquals(nodes, FindComponents.collect(viewer[0], JLabel.class, new ArrayList<JLabel>()).size());
	}

	@Test
	void thePickedTreeIsShownAndABinarizedCopyGoesToTheSecondViewer() throws Exception {
		TreebankSingleSelectorPanel.main(new String[0]);
		List<TreeViewer> viewers = findShown(TreeViewer.class);
		assertEquals(2, viewers.size());

		// Setting the third spinner to 2 makes the first viewer show the second tree of the file.
		onEdt(() -> findShown(JSpinner.class).get(2).setValue(2));
		assertEquals("(ROOT (S (NP (NNP Mary))(VP (VBZ reads)(NP (DT the)(NN book)))(. .)))\n", evalb(viewers.get(0)));

		// binarize puts a copy in the second viewer, where the children of S after NP are grouped
		// under a new S_NP node.
		onEdt(() -> button("binarize").doClick());
		assertEquals("(ROOT (S (NP (NNP Mary))(S_NP (VP (VBZ reads)(NP (DT the)(NN book)))(. .))))\n", evalb(viewers.get(1)));
		DefaultMutableTreeNode binarized = (DefaultMutableTreeNode) viewers.get(1).getTreeModel().getRoot();
		// The first leaf of the binarized tree is on screen, so the second viewer was laid out
		// after the change.
		assertTrue(viewers.get(1).getRenderer(binarized.getFirstLeaf()).isShowing());
	}

	@Test
	void aSearchListsItsHitsAndAClickShowsTheHitInTheViewer() throws Exception {
		TreeSearchTextArea.main(new String[0]);
		onEdt(() -> {
			// The pattern text is typed and the search started in the same event-thread step.
			findShown(JTextArea.class).get(0).setText("((NP))\n((DT)) NN");
			button("search").doClick();
		});

		List<PopupPartialTreePanel> hits = findShown(PopupPartialTreePanel.class);
		assertEquals(2, hits.size());
		// Each hit panel's first label shows its partial tree, and a word the pattern does not
		// cover, such as big, shows without a tag.
		assertEquals("(NP/NP (DT/DT The )(NN/NN dog ))", FindComponents.collect(hits.get(0), JLabel.class, new ArrayList<JLabel>()).get(0).getText());
		assertEquals("(NP/NP (DT/DT a )(big )(NN/NN cat ))", FindComponents.collect(hits.get(1), JLabel.class, new ArrayList<JLabel>()).get(0).getText());

		// A left click inside the second hit shows that hit in the viewer.
		onEdt(() -> hits.get(1).dispatchEvent(new MouseEvent(hits.get(1), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		TreeViewer viewer = findShown(TreeViewer.class).get(0);
		DefaultMutableTreeNode marked = null;
		// The marked node is the one whose renderer has a border; if several have one, the last
		// found is kept.
		for (DefaultMutableTreeNode node : keys(viewer)) {
			if (((JComponent) viewer.getRenderer(node)).getBorder() != null) marked = node;
		}
		assertNotNull(marked);
		// The outline lands on the object NP of the first tree, the one ending in cat.
		assertEquals("NP", marked.toString());
		assertEquals("cat", marked.getLastLeaf().toString());
	}

	/**
	 * Copies the viewer's node keys into a list so they can be looped over.
	 */
	static List<DefaultMutableTreeNode> keys(TreeViewer viewer) {
		List<DefaultMutableTreeNode> keys = new ArrayList<DefaultMutableTreeNode>();
		viewer.getNodeToRendererKeySetIterator().forEachRemaining(keys::add);
		return keys;
	}
}
