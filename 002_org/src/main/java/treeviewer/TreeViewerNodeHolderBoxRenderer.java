package treeviewer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Makes the box that holds a node, its branch and the boxes of its children.
 */
public interface TreeViewerNodeHolderBoxRenderer {
  public NodeHolder getTreeViewerNodeHolderBoxRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node);
}
