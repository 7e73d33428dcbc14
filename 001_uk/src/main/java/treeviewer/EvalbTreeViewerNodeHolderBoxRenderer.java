/*
 * Returns a new EvalbNodeHolder for each requested node, so each node whose label is unpaired gets
 * an outlined holder.
 */
package treeviewer;

import javax.swing.tree.DefaultMutableTreeNode;

public class EvalbTreeViewerNodeHolderBoxRenderer implements TreeViewerNodeHolderBoxRenderer
{
  public EvalbTreeViewerNodeHolderBoxRenderer ()
  {
    
  }
  
  public NodeHolder getTreeViewerNodeHolderBoxRendererComponent (TreeViewer treeViewer, DefaultMutableTreeNode node)
  {
    return new EvalbNodeHolder (node, treeViewer);
  }
}
