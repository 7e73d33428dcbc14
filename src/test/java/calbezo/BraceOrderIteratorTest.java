/*
 * Walks a small tree with BraceOrderIterator and checks, for each node, the level change the
 * iterator reports along with it, and what the static successor method gives across the whole
 * tree.
 */
package calbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class BraceOrderIteratorTest {
	private static DefaultMutableTreeNode node(String label, DefaultMutableTreeNode... children) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);
		for (DefaultMutableTreeNode child : children)
			node.add(child);
		return node;
	}

	private static String walk(BraceOrderIterator iterator) {
		// getLevelDifference is read before next, so each entry pairs a node with the step from it
		// to the node after it; the -2 at e closes both levels opened below A.
		List<String> steps = new ArrayList<String>();
		while (iterator.hasNext()) {
			int difference = iterator.getLevelDifference();
			steps.add(iterator.next().getUserObject() + ":" + difference);
		}
		return String.join(" ", steps);
	}

	@Test
	void walksInPreOrderWithTheLevelChangeToTheFollowingNode() {
		DefaultMutableTreeNode c = node("c"), e = node("e");
		DefaultMutableTreeNode b = node("B", c);
		DefaultMutableTreeNode root = node("A", b, node("D", e));

		assertEquals("A:1 B:1 c:-1 D:1 e:-2", walk(new BraceOrderIterator(root)));
		// a walk from an inner node stays in its subtree and closes at its level
		assertEquals("B:1 c:-1", walk(new BraceOrderIterator(b)));
		// the static successor runs over the whole tree
		assertEquals("D", BraceOrderIterator.next(c).getUserObject());
		// e is last in pre-order, so it has no successor.
		assertNull(BraceOrderIterator.next(e));
	}
}
