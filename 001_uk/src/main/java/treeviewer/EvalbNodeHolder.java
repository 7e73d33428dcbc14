/*
 * Builds a node holder that outlines nodes whose label has no counterpart on the other tree, by
 * giving the node panel and the branch panel red matte borders when the label reports it is not
 * paired.
 */
package treeviewer;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class EvalbNodeHolder extends NodeHolder
{
  public static Color BORDER_COLOR_UNMATCHED = Color.RED;
  public EvalbNodeHolder (DefaultMutableTreeNode node, TreeViewer treeViewer)
  {
    super (node, treeViewer);
    // The cast assumes the holder's node renderer is a PairedNodeLabel.
    PairedNodeLabel label = (PairedNodeLabel)this.getNodeRendererComponent ();
    if (!label.isPaired ())
    {
      // The node panel gets top, left and right edges, and the branch panel only left and right
      // edges.
      this.getNodePanel ().setBorder (BorderFactory.createMatteBorder (1, 1, 0, 1, BORDER_COLOR_UNMATCHED));
      ((JPanel)this.getBranchRendererComponent ()).setBorder(BorderFactory.createMatteBorder (0, 1, 0, 1, BORDER_COLOR_UNMATCHED));
    }
  }
}
