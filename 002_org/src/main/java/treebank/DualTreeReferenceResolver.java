package treebank;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Links two trees over the same words: references from one point into the other, and a node of the
 * other tree resolves to the nodes over the same leaf positions, leaves to leaves and inner nodes
 * to inner nodes.
 */
public class DualTreeReferenceResolver extends DefaultTreeReferenceResolver {
	private DefaultTreeModel tree1;
	private DefaultTreeModel tree2;

	public DualTreeReferenceResolver(DefaultTreeModel tree1, DefaultTreeModel tree2) {
		this.tree1 = tree1;
		this.tree2 = tree2;
	}

	/**
	 * Any tree but tree2, such as a pattern tree made anew on each key typed, refers to tree2.
	 */
	public DefaultTreeModel getReferredTree(DefaultTreeModel tree) {
		return tree == tree2 ? tree1 : tree2;
	}

	public List<DefaultMutableTreeNode> resolveNodes(DefaultTreeModel tree, Object origin, List<DefaultMutableTreeNode> nodes) {
		if (!(origin instanceof DefaultMutableTreeNode) || ((DefaultMutableTreeNode) origin).getRoot() == tree.getRoot()) {
			return super.resolveNodes(tree, origin, nodes);
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) origin;
		int[] span = getLeafSpan(node);
		Enumeration candidates = ((DefaultMutableTreeNode) tree.getRoot()).preorderEnumeration();
		while (candidates.hasMoreElements()) {
			DefaultMutableTreeNode candidate = (DefaultMutableTreeNode) candidates.nextElement();
			if (candidate.isLeaf() == node.isLeaf() && Arrays.equals(getLeafSpan(candidate), span)) {
				nodes.add(candidate);
			}
		}
		return nodes;
	}

	/**
	 * @return the positions of the node's first and last leaf among the leaves of its tree
	 */
	private static int[] getLeafSpan(DefaultMutableTreeNode node) {
		int first = 0;
		for (DefaultMutableTreeNode leaf = ((DefaultMutableTreeNode) node.getRoot()).getFirstLeaf(); leaf != node.getFirstLeaf(); leaf = leaf.getNextLeaf()) {
			first++;
		}
		return new int[] {first, first + node.getLeafCount() - 1};
	}
}
