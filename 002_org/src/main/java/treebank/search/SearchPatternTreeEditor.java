/*
 * Keeps a text area's tree search pattern in step with a viewer window that draws the parsed
 * pattern and highlights its matches in a list of derivation trees. Each typed key reparses the
 * text and, once the viewer exists, resets the feature filter and redraws the pattern. The window
 * is built lazily on the first getTreeViewer call and holds this editor beside a search button.
 * Pressing the button clears the previous search's highlights through the shared controller,
 * matches the current pattern against the trees given to setTrees, and highlights each hit tree in
 * its own color.
 */
package treebank.search;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.SearchFrame;
import calbezo.gui.SwingHighlighter;
import calbezo.gui.TestFrame;

import treebank.DerivationTree;
import treebank.hpsg.HPSGDerivationTree;

import treeviewer.MultipleTreeViewerController;
import treeviewer.SampleTreeViewerBranchRenderer;
import treeviewer.TreeViewerBranchRenderer;
import treeviewer.TreeViewerNodeHolderBoxRenderer;
import treeviewer.TreeViewerNodeRenderer;
import treeviewer.hpsg.FeatureListFilter;
import treeviewer.hpsg.FeatureListSelector;
import treeviewer.hpsg.HPSGFeatureStructureNodeRenderer;
import treeviewer.hpsg.HPSGFeatureStructurePanel;
import treeviewer.hpsg.HPSGTreeViewer;

public class SearchPatternTreeEditor extends JTextArea {
	/**
	 * Pattern used by the last search press; kept separately because the current pattern may have
	 * been reparsed since, and the old highlights must be cleared from the tree that produced
	 * them.
	 */
	private SearchPatternTree previouslySearchedPatternTree;
	private MultipleTreeViewerController multipleTreeViewerController;

	public List<DerivationTree> getTrees() {
		return trees;
	}

	public void setTrees(List<DerivationTree> trees) {
		this.trees = trees;
	}

	private List<DerivationTree> trees;
	/**
	 * Parses the initial text at once, so getSearchPatternTree has a value before any key is
	 * typed; the controller can also be set later through its setter, and the search button calls
	 * into it.
	 */
	public SearchPatternTreeEditor(String string, MultipleTreeViewerController multipleTreeViewerController) {
		super(string);
		this.multipleTreeViewerController = multipleTreeViewerController;
		generateSearchPatternTree();
		
		super.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				e.getKeyChar();
				
				// regenerate the pattern tree after the typed character has been inserted
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						generateSearchPatternTree();
					}
				});
			}
		});
	}
	/**
	 * Reparses the whole text each time; while no viewer exists only the field changes. A null
	 * parse result leaves the viewer showing its last pattern, and the filter is reset to the new
	 * pattern's features before the viewer is given the new tree.
	 */
	private void generateSearchPatternTree() {
		searchPatternTree = SearchPatternTree.generateSearchPatternTree(getText());
		if(treeViewer != null) {
			if(searchPatternTree != null) {
				filter.clearAndRegisterFeature(searchPatternTree);
				treeViewer.setTree(searchPatternTree);	
				treeViewer.validateNavigationMenuPanel();
			}
		}
	}
	private SearchPatternTree searchPatternTree;
	public SearchPatternTree getSearchPatternTree() {
		return searchPatternTree;
	}
	/**
	 * Assigned only by getTreeViewer, and always holds a SearchPatternHPSGTreeViewer, which the
	 * search button's cast depends on.
	 */
	private HPSGTreeViewer treeViewer;
	/**
	 * Viewer subclass that hands out a new highlight color on each getNextHue call, from a
	 * SwingHighlighter built with fixed arguments.
	 */
	public static class SearchPatternHPSGTreeViewer extends HPSGTreeViewer {
		private SwingHighlighter swingHighlighter = new SwingHighlighter(0.4f, 0.5f);
		public Color getNextHue() {
			return swingHighlighter.getNextColor();
		}
		
		public SearchPatternHPSGTreeViewer(DefaultTreeModel tm,
				TreeViewerNodeRenderer nodeRenderer,
				TreeViewerBranchRenderer branchRenderer,
				TreeViewerNodeHolderBoxRenderer nodeHolderRenderer) {
			super(tm, nodeRenderer, branchRenderer, nodeHolderRenderer);
		}
		public SearchPatternHPSGTreeViewer(HPSGDerivationTree tree,
				TreeViewerNodeRenderer nodeRenderer,
				TreeViewerBranchRenderer branchRenderer) {
			super(tree, nodeRenderer, branchRenderer);
		}
		public SearchPatternHPSGTreeViewer(HPSGDerivationTree tree) {
			super(tree);
		}
	}
	/**
	 * Feature filter shared by the node renderer and the selector panel; it is created in
	 * generateViewerFrame, and generateSearchPatternTree only uses it after the viewer exists.
	 */
	private FeatureListFilter filter; 
	/**
	 * Builds and shows the window and returns the viewer without storing it; getTreeViewer stores
	 * it. The two CSS rules color the tags that the branch renderer below wraps around labels.
	 */
	private HPSGTreeViewer generateViewerFrame() {
		HPSGFeatureStructurePanel.defaultCSS.addRule("anscestor{color: red;}");
		HPSGFeatureStructurePanel.defaultCSS.addRule("siblings{color: red;}");

		filter= new FeatureListFilter(searchPatternTree, true);
		
		// Branch and top labels are wrapped in anscestor or siblings tags, painted red by the
		// rules above, when the pattern node has no explicit branch or top-of-node string.
		HPSGTreeViewer treeViewer = new SearchPatternHPSGTreeViewer(searchPatternTree, new HPSGFeatureStructureNodeRenderer(filter, HPSGFeatureStructurePanel.defaultCSS, true),
				new SampleTreeViewerBranchRenderer(HPSGFeatureStructurePanel.defaultCSS) {
					@Override
					public String getBranchLabel(Object userObject) {
						SearchPatternHPSGFeatureStructure structure = (SearchPatternHPSGFeatureStructure)userObject;
						String anscestorRelationLabel= structure.getAnscestorRelationLabel();
						if(!structure.hasBranchString()) {
							anscestorRelationLabel  = "<anscestor>" + anscestorRelationLabel + "</anscestor>";
						} 
						return anscestorRelationLabel;
					}
					@Override
					public boolean drawMultipleNodeTriangle(Object userObject) {
						SearchPatternHPSGFeatureStructure structure = (SearchPatternHPSGFeatureStructure)userObject;
						// True whenever the node may occur other than exactly once, e.g. minimum 0
						// and maximum 1 gives true; only minimum 1 with maximum 1 gives false.
						return structure.getMinimumRepeats() != 1 || structure.getMaximumRepeats() != 1;
					}
					@Override
					public String pickTopLabel(Object userObject) {
						SearchPatternHPSGFeatureStructure structure = (SearchPatternHPSGFeatureStructure)userObject;
						String topOfNodeLabel= structure.getTopOfNodeLabel();
						if(!structure.hasTopOfNodeString()) {
							topOfNodeLabel	= "<siblings>" + topOfNodeLabel + "</siblings>";
						}
						return topOfNodeLabel;
					}
		});

		// replaceAll removes every backslash from each delimiter literal before it goes into the
		// label, e.g. the literal \= is shown as =.
		JLabel symbolExplanationLabel = new JLabel("<html>Node: x[...]y  Bracket for trees: []([] ...)<br>Escape: " 
				+ "\\\\".replaceAll("\\\\", "") + "  Feature Delimiter: " +
						",".replaceAll("\\\\", "") + "  Nested Type Delimiter: " +
						"\\=".replaceAll("\\\\", "") + "</html>");
		symbolExplanationLabel.setBorder(BorderFactory.createEtchedBorder());
		JButton addToNode = new JButton("Search Tree");
		addToNode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Reads the stored previous pattern rather than the current one, since the text
				// may have been reparsed into a new tree after that search.
				SearchPatternTree prevSearchTree = previouslySearchedPatternTree;
				
				// clear the highlights left by the previous search
				if(prevSearchTree != null) {
					for(int i = 0; i < prevSearchTree.getHitTreeSize(); i++) {
						Map<DefaultMutableTreeNode, Object> map = prevSearchTree.traceHitNodesMap(i);
						Iterator<DefaultMutableTreeNode> searchNodesIt = map.keySet().iterator();
						
						while(searchNodesIt.hasNext()) {
							DefaultMutableTreeNode searchNode = searchNodesIt.next();
							Object reference = map.get(searchNode);
							multipleTreeViewerController.clearReference(getTreeViewer(), searchNode, reference, null);
						}
					}
				}
				SearchPatternTree searchTree = getSearchPatternTree();
				List<DerivationTree> trees = getTrees();
				// Matches are kept inside the pattern tree and read back below by hit index; the
				// trees list must have been set before the button is pressed.
				searchTree.findAllMatches(trees);
				// Stored before highlighting so the next press clears exactly these hits.
				previouslySearchedPatternTree = searchTree;

				for(int i = 0; i < searchTree.getHitTreeSize(); i++) {
					SearchPatternHPSGTreeViewer viewer = (SearchPatternHPSGTreeViewer)getTreeViewer();
					// One color per hit tree, shared by every node of that hit.
					Color color = viewer.getNextHue();
					Map<DefaultMutableTreeNode, Object> map = searchTree.traceHitNodesMap(i);
					Iterator<DefaultMutableTreeNode> searchNodesIt = map.keySet().iterator();
					
					while(searchNodesIt.hasNext()) {
						DefaultMutableTreeNode searchNode = searchNodesIt.next();
						Object reference = map.get(searchNode);
						multipleTreeViewerController.showReference(getTreeViewer(), searchNode, reference, color);
					}
				}
			}
			
		});
		 
		JPanel textAreaPanel = new JPanel();
		BoxLayout textAreaBoxLayout = new BoxLayout(textAreaPanel, BoxLayout.X_AXIS);
		textAreaPanel.setLayout(textAreaBoxLayout);
		// The editor itself is placed in the window beside the button, so the pattern is typed and
		// viewed in one frame.
		textAreaPanel.add(this);
		textAreaPanel.add(addToNode);
		
		JPanel panel = new JPanel();
		 
		BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(boxLayout);
		panel.add(symbolExplanationLabel);
		panel.add(textAreaPanel);
		// treeViewer here is the local viewer built above; the field stays null until
		// getTreeViewer stores the return value.
		NavigationMenuPanel navPanel = new NavigationMenuPanel(treeViewer);
		
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(new NavigationMenuPanel.OuterPanel(navPanel));
		System.out.println("tree viewer made.");
		FeatureListSelector selector = new FeatureListSelector(filter, treeViewer);
		panel1.add(selector, BorderLayout.WEST);
		panel1.add(panel, BorderLayout.NORTH);
		TestFrame frame = new SearchFrame(panel1);
		frame.pack();
		frame.setVisible(true);

		return treeViewer;
	}
	
	/**
	 * The first call opens the window; later calls return the same viewer, and from then on
	 * generateSearchPatternTree pushes each reparsed pattern to it.
	 */
	public HPSGTreeViewer getTreeViewer() {
		if(treeViewer == null) {
			treeViewer = generateViewerFrame();
		}
		return treeViewer;
	}
	
	/**
	 * Demo entry that opens the window for a sample pattern, with no controller and no trees set.
	 */
	public static void main(String args[]) {
		String string = "[NP] []* [NP,CAT=VP,COMMA=\\,,EQUAL=\\=] []*";
		SearchPatternTree.generateSearchPatternTree(string);
		
		SearchPatternTreeEditor editor = new SearchPatternTreeEditor(string, null);
		editor.getTreeViewer();
	}
	public MultipleTreeViewerController getMultipleTreeViewerController() {
		return multipleTreeViewerController;
	}
	public void setMultipleTreeViewerController(
			MultipleTreeViewerController multipleTreeViewerController) {
		this.multipleTreeViewerController = multipleTreeViewerController;
	}

	
}
