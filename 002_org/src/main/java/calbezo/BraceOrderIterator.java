package calbezo;

import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Walks the subtree under a root in brace order, the order in which the nodes appear in the
 * bracketed form "(A (B c) (D e))": a node before its children, children left to right
 * (pre-order). The iterator is raw so that subclasses can hand it on as an iterator of any node
 * type.
 */
public class BraceOrderIterator implements Iterator {
	private DefaultMutableTreeNode root;
	private DefaultMutableTreeNode nextNode;

	public BraceOrderIterator(DefaultMutableTreeNode root) {
		this.root = root;
		nextNode = root;
	}

	public boolean hasNext() {
		return nextNode != null;
	}

	public DefaultMutableTreeNode next() {
		if (nextNode == null)
			throw new NoSuchElementException();
		DefaultMutableTreeNode node = nextNode;
		nextNode = successor(node);
		return node;
	}

	/**
	 * Called before next(): the level of the node after the one next() returns, less the level of
	 * that node. The end of the walk counts as the root's level. A positive value opens brackets
	 * before the node, a negative one closes brackets after it: for (A (B c) (D e)) the values are
	 * 1, 1, -1, 1, -2.
	 */
	public int getLevelDifference() {
		DefaultMutableTreeNode following = successor(nextNode);
		int followingLevel = (following == null) ? root.getLevel() : following.getLevel();
		return followingLevel - nextNode.getLevel();
	}

	/**
	 * @return the successor of node in brace order over its whole tree, or null after the last
	 *         node
	 */
	public static DefaultMutableTreeNode next(DefaultMutableTreeNode node) {
		return node.getNextNode();
	}

	private DefaultMutableTreeNode successor(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode following = next(node);
		if (following == null || !root.isNodeDescendant(following))
			return null;
		return following;
	}
}
