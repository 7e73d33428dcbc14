/*
 * Gives each node a new NodeHolder built from that node and the viewer asking for it.
 */
package treeviewer;

import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultTreeViewerNodeHolderBoxRenderer implements TreeViewerNodeHolderBoxRenderer {
  public NodeHolder getTreeViewerNodeHolderBoxRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node) {
    return new NodeHolder(node, treeViewer);
  }
}
