/*
 * Wraps the default node renderer so that each component it builds is also passed, tagged as gold
 * or test, to an HPSGPairedTreeController. The default branch renderer draws the lines between
 * nodes.
 */
package treeviewer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import treebank.DerivationNode;
import treebank.DerivationTree;

import treeviewer.hpsg.HPSGPairedTreeController;

/**
 * Shows a "regular" tree without contrastive display, registering each
 * node renderer with the paired tree controller.
 */
public class PairedDefaultTreeViewer extends TreeViewer
{
  /**
   * The controller and the side are fixed when the renderer is created and apply to every node of
   * this viewer.
   */
  private static class PairedDefaultTreeViewerNodeRenderer extends DefaultTreeViewerNodeRenderer
  {
    HPSGPairedTreeController controller;
    boolean isGold;
    
    public PairedDefaultTreeViewerNodeRenderer (boolean isGold, HPSGPairedTreeController controller)
    {
      super ();
      this.isGold = isGold;
      this.controller = controller;
    }
    
    /**
     * The component is registered after the default renderer builds it and before it is returned,
     * so the controller has it before the viewer places it. The node must be a DerivationNode and
     * the component a JComponent.
     */
    public Component getTreeViewerNodeRendererComponent (TreeViewer treeViewer, DefaultMutableTreeNode node)
    {
      Component c = super.getTreeViewerNodeRendererComponent (treeViewer, node);
      controller.registerNodeRenderer (isGold, (DerivationNode)node, (JComponent)c);
      return c;
    }
  }
  
  public PairedDefaultTreeViewer (DerivationTree tree, boolean isGold, HPSGPairedTreeController controller)
  {
    super (tree, new PairedDefaultTreeViewerNodeRenderer (isGold, controller), new DefaultTreeViewerBranchRenderer ());
  }
}
