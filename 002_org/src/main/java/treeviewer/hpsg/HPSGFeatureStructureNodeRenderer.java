package treeviewer.hpsg;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;

import treebank.hpsg.HPSGFeatureStructure;

import treeviewer.TreeViewer;
import treeviewer.TreeViewerNodeRenderer;

/**
 * Shows a node holding an HPSGFeatureStructure as a feature-structure panel, the features the
 * filter rejects folded, and any other node as a label of its user object.
 */
public class HPSGFeatureStructureNodeRenderer implements TreeViewerNodeRenderer {
	private FeatureFilter filter;
	private StyleSheet css;
	private boolean showTypes;

	/**
	 * @param showTypes values are shown in the style of the sheet's "type" rule
	 */
	public HPSGFeatureStructureNodeRenderer(FeatureFilter filter, StyleSheet css, boolean showTypes) {
		this.filter = filter;
		this.css = css;
		this.showTypes = showTypes;
	}

	public StyleSheet getCss() {
		return css;
	}

	/**
	 * The panel is the first component of the returned container, which is registered with the
	 * viewer under the node.
	 */
	public Component getTreeViewerNodeRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node) {
		Component renderer;
		if (node.getUserObject() instanceof HPSGFeatureStructure) {
			JPanel container = new JPanel(new BorderLayout());
			container.setOpaque(false);
			container.add(new HPSGFeatureStructurePanel((HPSGFeatureStructure)node.getUserObject(), node, filter, css, null, showTypes, true));
			renderer = container;
		} else {
			renderer = new JLabel(String.valueOf(node.getUserObject()));
		}
		treeViewer.putNodeToRendererMap(node, renderer);
		return renderer;
	}
}
