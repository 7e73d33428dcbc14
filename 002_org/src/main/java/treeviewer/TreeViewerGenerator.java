package treeviewer;

import javax.swing.tree.DefaultTreeModel;

import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.SearchFrame;

/**
 * Makes the viewer for a tree. This one shows it in a frame of its own; a subclass may build or
 * place the viewer otherwise.
 */
public class TreeViewerGenerator {
  public TreeViewer generateTreeViewer(DefaultTreeModel tree) {
    TreeViewer treeViewer = new TreeViewer(tree);
    new SearchFrame(new NavigationMenuPanel.OuterPanel(new NavigationMenuPanel(treeViewer))).setVisible(true);
    return treeViewer;
  }
}
