/*
 * Marks each renderer that MultipleTreeViewerController resolved for a reference. It ignores the
 * source viewer, node, renderer, reference and link it is given.
 */
package treeviewer;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Outlines the referred renderers in red, and takes the border off again when cleared.
 */
public class DefaultReferencePainter implements ReferencePainter {
  public void showReferences(TreeViewer fromTreeViewer, TreeViewer toTreeViewer,
      DefaultMutableTreeNode fromNode, Component fromRenderer,
      List<Component> toRenderers, Object reference, Object link) {
    // Each renderer must be a JComponent, or the cast throws, and an empty list marks nothing.
    for (int i = 0; i < toRenderers.size(); i++) {
      ((JComponent)toRenderers.get(i)).setBorder(BorderFactory.createLineBorder(Color.RED));
    }
  }

  public void clearReferences(TreeViewer fromTreeViewer, TreeViewer toTreeViewer,
      DefaultMutableTreeNode fromNode, Component fromRenderer,
      List<Component> toRenderers, Object reference, Object link) {
    // Setting null drops any border the renderer had, not only the red one.
    for (int i = 0; i < toRenderers.size(); i++) {
      ((JComponent)toRenderers.get(i)).setBorder(null);
    }
  }
}
