/*
 * Vertical split pane with an HPSG derivation tree in the top half and its leaves in the bottom
 * half, each flanked on the west by a feature-list selector. One FeatureListFilter, built from the
 * tree, feeds both the tree viewer's node renderer and the top selector, so choices there change
 * what the tree view draws. The leaves view is built on the same tree viewer, its navigation panel
 * is linked to the tree's, and its scroll pane is given the tree view's scroll pane. main loads a
 * tree and shows the whole pane in a SearchFrame.
 */
package treeviewer.hpsg;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import calbezo.gui.InterlockedScrollPane;
import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.SearchFrame;

import treebank.hpsg.HPSGDerivationTree;

import treeviewer.DefaultTreeViewerBranchRenderer;

public class FilteredCompoundHPSGTreeViewer extends JSplitPane
{

	@Deprecated
	private void old(HPSGDerivationTree tree){
		
		FeatureFilter filter = new FeatureListFilter(tree, false);
		final HPSGTreeViewer treeViewer = new HPSGTreeViewer(tree,
				new HPSGFeatureStructureNodeRenderer(filter, HPSGFeatureStructurePanel.defaultCSS, true),
				new DefaultTreeViewerBranchRenderer());
		
		JSplitPane centerSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		
		JSplitPane filterSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(centerSplitPane, BorderLayout.CENTER);
		panel.add(filterSplitPane, BorderLayout.WEST);
		
		
		NavigationMenuPanel navPanel = new NavigationMenuPanel(treeViewer);
		centerSplitPane.add(new JScrollPane(navPanel), "top");
	
		final NullLayoutFeatureStructureViewer treeLeavesPanel = new TreeLeavesViewer(treeViewer);
		centerSplitPane.add(new JScrollPane( new NavigationMenuPanel(treeLeavesPanel) ), "bottom");
		FeatureListSelector selector = new FeatureListSelector((FeatureListFilter)filter, treeViewer);
		
		filterSplitPane.add(new JScrollPane(selector,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
			"top");
		filterSplitPane.add( new JScrollPane(treeLeavesPanel.getFeatureListSelector(),
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), "bottom");
	}
	
	public FilteredCompoundHPSGTreeViewer(HPSGDerivationTree tree){
		super(JSplitPane.VERTICAL_SPLIT);
		// Declared as FeatureFilter but must stay a FeatureListFilter, since the selector below
		// casts it back.
		FeatureFilter filter = new FeatureListFilter(tree, false);
		final HPSGTreeViewer treeViewer = new HPSGTreeViewer(tree,
				new HPSGFeatureStructureNodeRenderer(filter, HPSGFeatureStructurePanel.defaultCSS, true),
				new DefaultTreeViewerBranchRenderer());
		
		JSplitPane centerSplitPane = this;

		JPanel leavesPanel = new JPanel(new BorderLayout());
		centerSplitPane.add(leavesPanel, "bottom");

		JPanel panel = new JPanel(new BorderLayout());
		centerSplitPane.add(panel, "top");
		
		
		NavigationMenuPanel treeViewerNavigationMenuPanel = new NavigationMenuPanel(treeViewer);
		NavigationMenuPanel.OuterPanel outerPanel = new NavigationMenuPanel.OuterPanel(
				treeViewerNavigationMenuPanel,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Kept so the leaves view's InterlockedScrollPane can be tied to the tree view's scroll
		// pane.
		JScrollPane scrollPane = outerPanel.getScrollPane();
		panel.add(outerPanel, "Center");

		// Shares the filter with the renderer above, so both act on the same flags.
		FeatureListSelector selector = new FeatureListSelector((FeatureListFilter)filter, treeViewer);
		panel.add(new JScrollPane(selector,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
			BorderLayout.WEST);

		
		final NullLayoutFeatureStructureViewer treeLeavesPanel = new TreeLeavesViewer(treeViewer);
		NavigationMenuPanel treeLeavesNavigationMenuPanel = new NavigationMenuPanel(treeLeavesPanel);
		treeLeavesNavigationMenuPanel.setInterlockedNavigationMenuPanel(treeViewerNavigationMenuPanel, true, false);
		// Vertical scrollbar always shown, horizontal only as needed.
		leavesPanel.add(new InterlockedScrollPane(treeLeavesNavigationMenuPanel,
				scrollPane,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
				BorderLayout.CENTER);
		// The leaves viewer supplies its own feature list selector, separate from the tree's.
		leavesPanel.add( new JScrollPane(treeLeavesPanel.getFeatureListSelector(),
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.WEST);
		
		// A weight of 1.0 gives all extra height on resize to the top tree view; the leaves pane
		// keeps its size.
		centerSplitPane.setResizeWeight(1.0);
	}
	
	/**
	 * Loads one derivation tree and opens the combined viewer in a search frame.
	 */
	public static void main(String[] args) {
		HPSGDerivationTree tree = HPSGDerivationTree.loadHPSGDerivationTree(2, 0);
		new SearchFrame(new FilteredCompoundHPSGTreeViewer(tree));
	}
}
