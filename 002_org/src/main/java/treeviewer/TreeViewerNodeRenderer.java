package treeviewer;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Makes the component that shows one node's label in a TreeViewer.
 */
public interface TreeViewerNodeRenderer {
  public Component getTreeViewerNodeRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node);
}
