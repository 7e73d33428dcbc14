/*
 * Builds a one-path search tree R, P, T, X ending in a count map, then converts it to
 * pre-terminal-last style and merges nodes. The path under the new root must become X, P, T, with
 * the map still at the leaf.
 */
package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import calbezo.UtilTreeNode;

class SearchTreeTest {
	@Test
	void aTreeInPreTerminalLastStyleCanStillMergeItsNodes() {
		UtilTreeNode root = new UtilTreeNode("R");
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		counts.put("a", 1);
		DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(counts);
		root.addLeafNode(Arrays.asList("P", "T", "X")).add(leaf);
		SearchTree tree = new SearchTree(root, false);

		tree.convertToPreTerminalLastStyle();
		tree.mergeNodes();

		assertEquals(Arrays.asList("New Root", "X", "P", "T", counts), Arrays.asList(leaf.getUserObjectPath()));
	}
}
