package treeviewer.hpsg;

import java.awt.Component;

import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;

import treeviewer.TreeViewer;

/**
 * HPSGFeatureStructureNodeRenderer renders a node in HPSGTreeViewer. This
 * particular implementation registers each rendered component in the tree
 * viewer's node-to-renderer map.
 *
 */
@Deprecated
public class PairedHPSGFeatureStructureNodeRenderer extends HPSGFeatureStructureNodeRenderer {

    @Deprecated
    public PairedHPSGFeatureStructureNodeRenderer(FeatureFilter filter, StyleSheet css, boolean showTypes) {
        super(filter, css, showTypes);
    }

    @Override
    public Component getTreeViewerNodeRendererComponent( TreeViewer treeViewer, DefaultMutableTreeNode node) {
        Component renderer = super.getTreeViewerNodeRendererComponent(treeViewer, node);
        // Records the component under its tree node so the viewer can later look up the renderer
        // for a node. The component returned is the same one the superclass built.
        treeViewer.putNodeToRendererMap(node, renderer);
        return renderer;
    }
}
