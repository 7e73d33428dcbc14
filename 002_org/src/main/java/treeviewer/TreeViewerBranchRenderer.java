package treeviewer;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Makes the component drawn between a node and the row of its children.
 */
public interface TreeViewerBranchRenderer {
  public Component getTreeViewerBranchRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node);
}
