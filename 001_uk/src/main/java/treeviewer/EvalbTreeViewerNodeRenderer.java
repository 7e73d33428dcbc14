/*
 * Builds a PairedNodeLabel for each node and records it in the viewer's node-to-renderer map. The
 * viewer must be a PairedTreeViewer and the node a DerivationNode, or the casts fail.
 */
package treeviewer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

import treebank.DerivationNode;

public class EvalbTreeViewerNodeRenderer implements TreeViewerNodeRenderer
{
  public static Color BORDER_COLOR_MATCHED = null;
  
  public Component getTreeViewerNodeRendererComponent (TreeViewer treeViewer, DefaultMutableTreeNode node)
  {
    PairedTreeViewer viewer = (PairedTreeViewer)treeViewer;
    PairedNodeLabel pairedNodeLabel = new PairedNodeLabel ((DerivationNode)node, viewer.getEvalbk(), viewer.isGold(), viewer.getController());
    treeViewer.putNodeToRendererMap (node, pairedNodeLabel);
    return pairedNodeLabel;
  }
}
