package treeviewer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultTreeViewerNodeRenderer implements TreeViewerNodeRenderer {
  /**
   * A new label with the user object's text, registered with the viewer under this node.
   */
  public Component getTreeViewerNodeRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node) {
    JLabel nodeLabel = new JLabel(String.valueOf(node.getUserObject()));
    treeViewer.putNodeToRendererMap(node, nodeLabel);
    return nodeLabel;
  }
}
