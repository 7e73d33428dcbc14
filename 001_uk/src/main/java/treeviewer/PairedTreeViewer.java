/*
 * A TreeViewer set up with the Evalb node, branch and holder renderers. It also carries the
 * EvalbK, its gold or test side and the controller, which EvalbTreeViewerNodeRenderer reads back
 * when it builds each label.
 */
package treeviewer;

import javax.swing.tree.DefaultTreeModel;

import treebank.EvalbK;

public class PairedTreeViewer extends TreeViewer
{
  DefaultTreeModel                pairedTree;
  EvalbK                     evalbk;
  boolean                         isGold;
  PairedTreeController controller;
  /**
   * The fields are assigned before setTree. EvalbTreeViewerNodeRenderer reads them through
   * getEvalbk, isGold and getController.
   */
  public PairedTreeViewer (DefaultTreeModel tm, EvalbK evalbk, boolean isGold, PairedTreeController controller)
  {
    super (new EvalbTreeViewerNodeRenderer(), new DefaultTreeViewerBranchRenderer(), new EvalbTreeViewerNodeHolderBoxRenderer ());
    this.evalbk = evalbk;
    this.isGold = isGold;
    this.controller = controller;
    super.setTree (tm);
  }
  
  public EvalbK getEvalbk ()
  {
    return evalbk;
  }
  
  public boolean isGold ()
  {
    return isGold;
  }
  
  public boolean isTest ()
  {
    return !isGold;
  }
  
  public DefaultTreeModel getPairedTree ()
  {
    return pairedTree;
  }
  
  public PairedTreeController getController ()
  {
    return controller;
  }
}
