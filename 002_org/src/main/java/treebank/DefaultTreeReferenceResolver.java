package treebank;

import java.util.Collection;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Takes a reference to be nodes of the tree itself: a node, or a collection of nodes such as the
 * hits of a search, whose nulls and nodes of other trees are left out. It may refer to any tree.
 */
public class DefaultTreeReferenceResolver implements TreeReferenceResolver {
	public List<DefaultMutableTreeNode> resolveNodes(DefaultTreeModel tree, Object origin, List<DefaultMutableTreeNode> nodes) {
		if (origin instanceof Collection) {
			for (Object node : (Collection) origin) {
				resolveNodes(tree, node, nodes);
			}
		} else if (origin instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) origin).getRoot() == tree.getRoot()) {
			nodes.add((DefaultMutableTreeNode) origin);
		}
		return nodes;
	}

	public DefaultTreeModel getReferredTree(DefaultTreeModel tree) {
		return null;
	}
}
