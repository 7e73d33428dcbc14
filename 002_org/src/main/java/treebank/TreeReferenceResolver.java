package treebank;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Finds the nodes of a tree that a reference made from another tree points to. The
 * MultipleTreeViewerController asks it for the tree to show a reference in, and for the nodes of
 * that tree whose renderers are marked.
 */
public interface TreeReferenceResolver {
	/**
	 * Adds the nodes of tree that origin refers to to nodes, and returns the list.
	 */
	public List<DefaultMutableTreeNode> resolveNodes(DefaultTreeModel tree, Object origin, List<DefaultMutableTreeNode> nodes);

	/**
	 * The tree that references from the nodes of tree point into, or null where any other tree may
	 * be meant.
	 */
	public DefaultTreeModel getReferredTree(DefaultTreeModel tree);
}
