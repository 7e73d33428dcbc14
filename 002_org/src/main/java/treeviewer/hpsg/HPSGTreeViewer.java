package treeviewer.hpsg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.SearchFrame;

import treebank.hpsg.HPSGDerivationTree;

import treeviewer.DefaultTreeViewerBranchRenderer;
import treeviewer.TreeViewer;
import treeviewer.TreeViewerBranchRenderer;
import treeviewer.TreeViewerNodeHolderBoxRenderer;
import treeviewer.TreeViewerNodeRenderer;

/**
 * A tree viewer whose nodes show their feature structures.
 */
public class HPSGTreeViewer extends TreeViewer {

	public HPSGTreeViewer(DefaultTreeModel tm, TreeViewerNodeRenderer nodeRenderer,
			TreeViewerBranchRenderer branchRenderer, TreeViewerNodeHolderBoxRenderer nodeHolderRenderer) {
		super(tm, nodeRenderer, branchRenderer, nodeHolderRenderer);
	}

	public HPSGTreeViewer(HPSGDerivationTree tree, TreeViewerNodeRenderer nodeRenderer,
			TreeViewerBranchRenderer branchRenderer) {
		super(tree, nodeRenderer, branchRenderer);
	}

	/**
	 * All features shown, in the default style sheet.
	 */
	public HPSGTreeViewer(HPSGDerivationTree tree) {
		this(tree, new HPSGFeatureStructureNodeRenderer(new FeatureListFilter(tree), HPSGFeatureStructurePanel.defaultCSS, true),
				new DefaultTreeViewerBranchRenderer());
	}

	/**
	 * Folds and unfolds the features of every node of the current tree as the filter says.
	 */
	public void applyExpansion(FeatureListFilter filter) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)getTreeModel().getRoot();
		for (Enumeration en = root.breadthFirstEnumeration(); en.hasMoreElements();) {
			Component renderer = getRenderer((DefaultMutableTreeNode)en.nextElement());
			if (renderer instanceof Container && ((Container)renderer).getComponentCount() > 0
					&& ((Container)renderer).getComponent(0) instanceof HPSGFeatureStructurePanel)
				applyExpansion(filter, (HPSGFeatureStructurePanel)((Container)renderer).getComponent(0));
		}
	}

	/**
	 * Applies the filter to the panel and to every feature structure nested in it.
	 */
	public static void applyExpansion(FeatureListFilter filter, HPSGFeatureStructurePanel panel) {
		panel.applyExpansion(filter);
		applyExpansionToNestedPanels(filter, panel.getMainPanel());
	}

	private static void applyExpansionToNestedPanels(FeatureListFilter filter, Container container) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof HPSGFeatureStructurePanel)
				applyExpansion(filter, (HPSGFeatureStructurePanel)components[i]);
			else if (components[i] instanceof Container)
				applyExpansionToNestedPanels(filter, (Container)components[i]);
		}
	}

	/**
	 * Opens a frame with a viewer of the tree, its features folded until they are chosen in the
	 * feature selector beside it.
	 */
	public static SearchFrame generateUtilizedHPSGTreeViewerFrame(HPSGDerivationTree tree) {
		FeatureListFilter filter = new FeatureListFilter(tree, false);
		HPSGTreeViewer treeViewer = new HPSGTreeViewer(tree,
				new HPSGFeatureStructureNodeRenderer(filter, HPSGFeatureStructurePanel.defaultCSS, true),
				new DefaultTreeViewerBranchRenderer());
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new NavigationMenuPanel.OuterPanel(new NavigationMenuPanel(treeViewer)));
		panel.add(new FeatureListSelector(filter, treeViewer), BorderLayout.WEST);
		return new SearchFrame(panel);
	}
}
