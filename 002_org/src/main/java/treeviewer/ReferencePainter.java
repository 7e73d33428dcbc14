package treeviewer;

import java.awt.Component;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Marks, and unmarks, the renderers that a reference from one node of a viewer points to in
 * another viewer.
 */
public interface ReferencePainter {
  public void showReferences(TreeViewer fromTreeViewer, TreeViewer toTreeViewer,
      DefaultMutableTreeNode fromNode, Component fromRenderer,
      List<Component> toRenderers, Object reference, Object link);

  public void clearReferences(TreeViewer fromTreeViewer, TreeViewer toTreeViewer,
      DefaultMutableTreeNode fromNode, Component fromRenderer,
      List<Component> toRenderers, Object reference, Object link);
}
