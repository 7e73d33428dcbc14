package treeviewer.hpsg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;

import treebank.hpsg.HPSGFeatureStructure;

/**
 * The feature structures of a tree's leaves in a row, each one under its leaf in the tree viewer
 * as far as the ones before it leave room. Its own feature selector starts with every feature
 * shown.
 */
public class TreeLeavesViewer extends NullLayoutFeatureStructureViewer {
	private static final int GAP = 5;
	private HPSGTreeViewer treeViewer;
	private List<DefaultMutableTreeNode> leaves = new ArrayList<DefaultMutableTreeNode>();

	public TreeLeavesViewer(HPSGTreeViewer treeViewer) {
		super(null);
		this.treeViewer = treeViewer;
		StyleSheet css = HPSGFeatureStructurePanel.defaultCSS;
		if (treeViewer.getTreeViewerNodeRenderer() instanceof HPSGFeatureStructureNodeRenderer)
			css = ((HPSGFeatureStructureNodeRenderer)treeViewer.getTreeViewerNodeRenderer()).getCss();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeViewer.getTreeModel().getRoot();
		for (Enumeration en = root.depthFirstEnumeration(); en.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)en.nextElement();
			if (node.isLeaf() && node.getUserObject() instanceof HPSGFeatureStructure)
				leaves.add(node);
		}
		FeatureListFilter filter = new FeatureListFilter(leaves, true);
		for (DefaultMutableTreeNode leaf : leaves) {
			JPanel container = new JPanel(new BorderLayout());
			container.setOpaque(false);
			container.add(new HPSGFeatureStructurePanel((HPSGFeatureStructure)leaf.getUserObject(), leaf, filter, css, null, true, true));
			nodesToRenderersMap.put(leaf, container);
			add(container);
		}
		featureListSelector = new FeatureListSelector(filter, this);
		// the leaves move when the tree is laid out again
		treeViewer.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				revalidate();
				repaint();
			}
		});
		resetBounds();
	}

	/**
	 * Puts each leaf's structure at the x of the leaf's renderer in the tree viewer, or right of
	 * the one before it when that is further, at its preferred size.
	 */
	public void resetBounds() {
		int right = 0;
		int height = 0;
		for (DefaultMutableTreeNode leaf : leaves) {
			Component container = nodesToRenderersMap.get(leaf);
			Dimension size = container.getPreferredSize();
			int x = right;
			Component leafRenderer = treeViewer.getRenderer(leaf);
			if (leafRenderer != null && leafRenderer.getParent() != null) {
				Point p = SwingUtilities.convertPoint(leafRenderer, 0, 0, treeViewer);
				x = Math.max(x, p.x);
			}
			container.setBounds(x, 0, size.width, size.height);
			right = x + size.width + GAP;
			height = Math.max(height, size.height);
		}
		setPreferredSize(new Dimension(right, height));
	}

	public void doLayout() {
		resetBounds();
	}
}
