/*
 * Checks MultipleTreeViewerController on two small trees that differ in where dog attaches. One
 * test shows a reference from a node of one tree to a node of the other. The other tree must open
 * in a second viewer with only the resolved node outlined red, and clearReference must remove the
 * outline while both viewers stay open. The other test checks that an EvalbReferencePainter
 * outlines unmatched brackets red and the gold period node green. Each test works on the Swing
 * event thread and disposes every frame afterwards.
 */
package treeviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import treebank.DerivationNode;
import treebank.DerivationTree;
import treebank.EvalbK;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;
import treebank.TreeReferenceResolver;

class MultipleTreeViewerControllerTest {
	/**
	 * In TEST, dog leaves the subject NP and moves into VP, and the final period is gone; the rest
	 * matches GOLD.
	 */
	static final String GOLD = "( (S (NP (DT The) (NN dog)) (VP (VBD saw) (NP (DT a) (NN cat))) (. .)) )\n";
	static final String TEST = "( (S (NP (DT The)) (VP (NN dog) (VBD saw) (NP (DT a) (NN cat)))) )\n";

	static DerivationTree read(String bracketed) {
		// Reads the first tree of a string with a new LCRuleSet.
		return new PennTreeBuffer<LCRuleSet>(bracketed, PennTreeBuffer.COMBINED, true, new LCRuleSet()).getTrees(1)[0];
	}

	/** As SearchPatternTree.main's resolver: the reference is the node of the other tree itself. */
	static TreeReferenceResolver resolver(final DefaultTreeModel tree1, final DefaultTreeModel tree2) {
		// origin is the node the reference points at, so it is appended to nodes unchanged.
		return new TreeReferenceResolver() {
			public List<DefaultMutableTreeNode> resolveNodes(DefaultTreeModel tree, Object origin, List<DefaultMutableTreeNode> nodes) {
				nodes.add((DefaultMutableTreeNode) origin);
				return nodes;
			}

			public DefaultTreeModel getReferredTree(DefaultTreeModel tree) {
				// Given tree2 this returns tree1, and for any other model it returns tree2.
				return tree == tree2 ? tree1 : tree2;
			}
		};
	}

	/**
	 * Returns the colour of the node's outline, or null when its renderer has no border. The cast
	 * expects any border set here to be a LineBorder.
	 */
	static Color borderColor(TreeViewer viewer, DefaultMutableTreeNode node) {
		LineBorder border = (LineBorder) ((JComponent) viewer.getRenderer(node)).getBorder();
		return border == null ? null : border.getLineColor();
	}

	/**
	 * Collects viewers from all showing frames by searching their containers recursively, so
	 * viewers the controller opened are found too.
	 */
	static List<TreeViewer> shownViewers() {
		List<TreeViewer> viewers = new ArrayList<TreeViewer>();
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) findViewers(f, viewers);
		}
		return viewers;
	}

	static void findViewers(Container in, List<TreeViewer> viewers) {
		for (Component c : in.getComponents()) {
			if (c instanceof TreeViewer) viewers.add((TreeViewer) c);
			else if (c instanceof Container) findViewers((Container) c, viewers);
		}
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposing on the event thread after each test keeps one test's windows out of the frame
		// lists of the next.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) f.dispose();
		});
	}

	@Test
	void aReferenceOpensTheOtherTreeAndMarksTheResolvedNodeUntilCleared() throws Exception {
		DerivationTree pattern = read(TEST);
		DerivationTree tree = read(GOLD);
		MultipleTreeViewerController controller = new MultipleTreeViewerController(resolver(pattern, tree), new TreeViewerGenerator(), new DefaultReferencePainter());
		DerivationNode subject = tree.getRoot().getFirstChild().getFirstChild();
		TreeViewer[] viewers = new TreeViewer[1];
		SwingUtilities.invokeAndWait(() -> {
			viewers[0] = controller.generateTreeViewer(pattern);
			// The reference goes from the pattern root to the gold subject, and the controller
			// itself opens the gold tree to show it.
			controller.showReference(viewers[0], pattern.getRoot(), subject, null);
		});

		List<TreeViewer> shown = shownViewers();
		assertEquals(2, shown.size());
		// The viewer that is not the pattern's is the one the controller opened.
		TreeViewer treeViewer = shown.get(shown.get(0) == viewers[0] ? 1 : 0);
		assertTrue(treeViewer.getTreeModel() == tree);
		assertEquals(Color.RED, borderColor(treeViewer, subject));
		assertNull(borderColor(treeViewer, subject.getFirstChild()));
		// Only the target node is outlined; its child and the source node are not.
		assertNull(borderColor(viewers[0], pattern.getRoot()));

		SwingUtilities.invokeAndWait(() -> controller.clearReference(viewers[0], pattern.getRoot(), subject, null));
		assertNull(borderColor(treeViewer, subject));
		// Clearing removes the outline but leaves both windows open.
		assertEquals(2, shownViewers().size());
	}

	@Test
	void theEvalbPainterOutlinesUnmatchedNodesRedAndDeletedOnesGreen() throws Exception {
		DerivationTree gold = read(GOLD);
		DerivationTree test = read(TEST);
		// The period label is given in the first list, and the green outline on the gold period
		// below follows from that.
		EvalbK evalbk = new EvalbK(gold, test, Arrays.asList("."), Collections.<String>emptyList(), Collections.<String>emptyList(), false);
		EvalbReferencePainter painter = new EvalbReferencePainter(evalbk);
		MultipleTreeViewerController controller = new MultipleTreeViewerController(resolver(gold, test), new TreeViewerGenerator(), painter);
		TreeViewer[] viewers = new TreeViewer[2];
		SwingUtilities.invokeAndWait(() -> {
			viewers[0] = controller.generateTreeViewer(gold);
			viewers[1] = controller.generateTreeViewer(test);
			// The painter must know both viewers before enableRendererBorders draws the outlines.
			painter.setTreeViewers(viewers[0], viewers[1]);
			painter.enableRendererBorders();
		});

		DerivationNode goldSentence = gold.getRoot().getFirstChild();
		// the gold subject has lost "dog" in the test tree
		assertEquals(Color.RED, borderColor(viewers[0], goldSentence.getFirstChild()));
		assertEquals(Color.RED, borderColor(viewers[1], test.getRoot().getFirstChild().getFirstChild()));
		// The period, which the test tree lacks, is outlined green.
		assertEquals(Color.GREEN, borderColor(viewers[0], goldSentence.getLastChild()));
		// The object NP under VP matches in both trees, so it has no outline.
		assertNull(borderColor(viewers[0], goldSentence.getChildAt(1).getLastChild()));
		// The word The, the first leaf, carries no outline.
		assertNull(borderColor(viewers[1], test.getRoot().getFirstLeaf()));
	}
}
