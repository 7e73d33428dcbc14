package treeviewer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import treebank.TreeReferenceResolver;

/**
 * Keeps the viewers of several trees and shows a reference made from a node of one of them in the
 * others: the resolver turns the reference into nodes of the other tree, and the painter marks
 * their renderers.
 */
public class MultipleTreeViewerController {
  private TreeReferenceResolver resolver;
  private TreeViewerGenerator generator;
  private ReferencePainter painter;
  private List<TreeViewer> treeViewers = new ArrayList<TreeViewer>();

  public MultipleTreeViewerController(TreeReferenceResolver resolver, TreeViewerGenerator generator, ReferencePainter painter) {
    this.resolver = resolver;
    this.generator = generator;
    this.painter = painter;
  }

  /**
   * Makes the viewer through the generator and keeps it as a target of references.
   */
  public TreeViewer generateTreeViewer(DefaultTreeModel tree) {
    TreeViewer treeViewer = generator.generateTreeViewer(tree);
    treeViewers.add(treeViewer);
    return treeViewer;
  }

  public void showReference(TreeViewer fromTreeViewer, DefaultMutableTreeNode node, Object reference, Object attributes) {
    paintReference(true, fromTreeViewer, node, reference, attributes);
  }

  public void clearReference(TreeViewer fromTreeViewer, DefaultMutableTreeNode node, Object reference, Object attributes) {
    paintReference(false, fromTreeViewer, node, reference, attributes);
  }

  private void paintReference(boolean show, TreeViewer fromTreeViewer, DefaultMutableTreeNode node, Object reference, Object attributes) {
    List<TreeViewer> toTreeViewers = getReferredTreeViewers(fromTreeViewer);
    for (int i = 0; i < toTreeViewers.size(); i++) {
      TreeViewer toTreeViewer = toTreeViewers.get(i);
      List<DefaultMutableTreeNode> nodes = resolver.resolveNodes((DefaultTreeModel)toTreeViewer.getTreeModel(), reference, new ArrayList<DefaultMutableTreeNode>());
      List<Component> toRenderers = toTreeViewer.getRenderers(nodes, new ArrayList<Component>());
      if (show) {
        painter.showReferences(fromTreeViewer, toTreeViewer, node, fromTreeViewer.getRenderer(node), toRenderers, reference, attributes);
      } else {
        painter.clearReferences(fromTreeViewer, toTreeViewer, node, fromTreeViewer.getRenderer(node), toRenderers, reference, attributes);
      }
    }
  }

  /**
   * The viewer of the tree the resolver names for the viewer's tree, made on demand when no kept
   * viewer shows it; where the resolver names none, every other kept viewer.
   */
  private List<TreeViewer> getReferredTreeViewers(TreeViewer fromTreeViewer) {
    List<TreeViewer> toTreeViewers = new ArrayList<TreeViewer>();
    DefaultTreeModel referredTree = resolver.getReferredTree((DefaultTreeModel)fromTreeViewer.getTreeModel());
    for (int i = 0; i < treeViewers.size(); i++) {
      TreeViewer treeViewer = treeViewers.get(i);
      if (treeViewer != fromTreeViewer && (referredTree == null || treeViewer.getTreeModel() == referredTree)) {
        toTreeViewers.add(treeViewer);
      }
    }
    if (referredTree != null && toTreeViewers.isEmpty()) {
      toTreeViewers.add(generateTreeViewer(referredTree));
    }
    return toTreeViewers;
  }
}
