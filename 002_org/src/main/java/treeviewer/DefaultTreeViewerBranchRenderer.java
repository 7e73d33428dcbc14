/*
 * Gives each node a new transparent BranchPanel of a fixed height for the lines to its children.
 */
package treeviewer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultTreeViewerBranchRenderer implements TreeViewerBranchRenderer {
  private static final int BRANCH_HEIGHT = 20;

  /**
   * A BranchPanel, which draws the lines down to the node's children.
   */
  public Component getTreeViewerBranchRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node) {
    BranchPanel branchPanel = new BranchPanel();
    // Not opaque, so the viewer's background shows around the lines.
    branchPanel.setOpaque(false);
    branchPanel.setPreferredSize(new Dimension(0, BRANCH_HEIGHT));
    return branchPanel;
  }
}
