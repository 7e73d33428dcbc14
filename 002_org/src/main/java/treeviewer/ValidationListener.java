package treeviewer;

/**
 * Told each time a TreeViewer has revalidated its navigation panel.
 */
public interface ValidationListener {
  public void validationPeformed(TreeViewer treeViewer);
}
