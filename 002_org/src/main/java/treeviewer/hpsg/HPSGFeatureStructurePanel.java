/*
 * Renders a feature structure tree as nested Swing panels framed by brackets, with one panel per
 * structure node and one row per child feature. The public constructors all lead to the
 * eight-argument one, which starts a fresh node-to-panel map and reference-label list, then
 * makeFeatureStructurePanel builds the root. Each non-leaf child is built recursively through the
 * private constructor, which shares that map, list, filter and label renderer, so the top panel
 * ends up indexing every row of the tree. Leaf rows can be hidden and restored by
 * InnerPanel.setExpanded, driven at build time by the feature filter and later by applyExpansion
 * or the expand button. The panel can also print itself, scaled onto a single page.
 */
package treeviewer.hpsg;

import d.D;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.gui.Box;
import calbezo.gui.ExpandablePanel;

import treebank.DerivationNode;
import treebank.hpsg.Feature;
import treebank.hpsg.HPSGFeatureStructure;

import treeviewer.BracketPanel;
import treeviewer.TreeViewer;

public class HPSGFeatureStructurePanel extends JPanel implements Printable {

	private HPSGFeatureStructure xmlFeatureStructure;
	
	private DefaultMutableTreeNode node;
	/**
	 * Filled during construction with every MainPanel and InnerPanel, keyed by node. Only the
	 * top-level constructor replaces it with the map the build writes into, so a nested panel's
	 * own field stays empty.
	 */
	private HashMap<DerivationNode,JPanel> nodeToPanelMap = new HashMap<DerivationNode, JPanel>();
	public HashMap<DerivationNode, JPanel> getNodeToPanelMap()
	{
		return nodeToPanelMap;
	}
	
	/**
	 * Used by the constructors that take no style sheet. The static block below loads fs.css from
	 * the class path into it when the class is first loaded.
	 */
	public final static StyleSheet defaultCSS = new StyleSheet();
	
	public HPSGFeatureStructure getXmlFeatureStructure() {
		return xmlFeatureStructure;
	}
	
	public JPanel getFeaturePanel(DerivationNode node)
	{
		return nodeToPanelMap.get(node);
	}

	/**
	 * With no renderer passed, one is created with plainTextAsType true, values are expandable and
	 * nodes start expanded.
	 */
	public HPSGFeatureStructurePanel(HPSGFeatureStructure fs, DefaultMutableTreeNode node, FeatureFilter filter) {
		this(fs,node,filter,defaultCSS,null,true,true);
	}

	public HPSGFeatureStructurePanel(HPSGFeatureStructure fs, DefaultMutableTreeNode node, FeatureFilter filter, boolean valueExpandable) {
		this(fs,node,filter,defaultCSS,null,true,valueExpandable);
	}

	/**
	 * Unlike the other short constructors, this path passes plainTextAsType false to the new
	 * renderer.
	 */
	public HPSGFeatureStructurePanel(HPSGFeatureStructure fs, DefaultMutableTreeNode node, FeatureFilter filter, StyleSheet css) {
		this(fs,node,filter,css,null);
	}

	public HPSGFeatureStructurePanel(HPSGFeatureStructure fs, DefaultMutableTreeNode node, FeatureFilter filter, StyleSheet css, HPSGFeatureStructureLabelRenderer labelRenderer) {
		this(fs,node,filter,css,labelRenderer,false,true);
	}
	
	/**
	 * Set only on the public constructor path, so nested panels built by the private constructor
	 * report false from isTopLevel.
	 */
	private boolean topPanel = false;
	/**
	 * Receives the HPSGFeatureLabel found inside each reference-value label anywhere in the tree.
	 * It stays null on nested panels, which add to the list passed to them instead.
	 */
	private ArrayList<HPSGFeatureLabel> referringPanels;
	private HashMap<JComponent,DefaultMutableTreeNode> crossReferringPanelMap = new HashMap<JComponent, DefaultMutableTreeNode>();
	public HPSGFeatureStructurePanel(HPSGFeatureStructure fs, DefaultMutableTreeNode node, FeatureFilter filter, StyleSheet css, HPSGFeatureStructureLabelRenderer labelRenderer, boolean plainTextAsType, boolean valueExpandable) {
		this(fs,node,filter,css,labelRenderer,plainTextAsType,valueExpandable,true);
	}
	/**
	 * The filter decides which nodes and rows start visible. expandedAtStart takes its place only
	 * when the filter is null.
	 */
	public HPSGFeatureStructurePanel(HPSGFeatureStructure fs, DefaultMutableTreeNode node, FeatureFilter filter, StyleSheet css, HPSGFeatureStructureLabelRenderer labelRenderer, boolean plainTextAsType, boolean valueExpandable, boolean expandedAtStart) {
		// Initialization
		if(labelRenderer != null)
			this.labelRenderer = labelRenderer;
		else if(this.labelRenderer==null)
			this.labelRenderer = new HPSGFeatureStructureLabelRenderer(plainTextAsType);
		topPanel = true;
		referringPanels = new ArrayList<HPSGFeatureLabel>();
		xmlFeatureStructure = fs;
		this.node = node;
		nodeToPanelMap = new HashMap<DerivationNode, JPanel>();
		makeFeatureStructurePanel( fs.getRoot(), filter, css,referringPanels, plainTextAsType, nodeToPanelMap, valueExpandable, expandedAtStart );
		setOpaque(false);
	}

	public HPSGFeatureStructureLabelRenderer getLabelRenderer() {
		return labelRenderer;
	}

	public boolean isTopLevel()
	{
		return topPanel;
	}
	public HashMap<JComponent, DefaultMutableTreeNode> getCrossReferringPanelMap() {
		return crossReferringPanelMap;
	}

	public ArrayList<HPSGFeatureLabel> getReferringPanels() {
		return referringPanels;
	}

	public Iterator<JComponent> crossReferringPanelIterator(){
		return crossReferringPanelMap.keySet().iterator();
	}

	public Object getCrossReference(JComponent keyPanel){
		return crossReferringPanelMap.get(keyPanel);
	}
	
	/**
	 * Builds the panel for one non-leaf child. It registers its rows in the caller's map and list
	 * rather than in fields of its own, so only the top panel's getters expose the whole tree.
	 */
	private HPSGFeatureStructurePanel(DerivationNode node, StyleSheet css, boolean plainTextAsType, FeatureFilter featureFilter,
			HPSGFeatureStructureLabelRenderer labelRenderer, List<HPSGFeatureLabel> referringPanels, HashMap<DerivationNode, JPanel> nodeToPanelMap,
			boolean valueExpandable, boolean expandedAtStart) {
		this.labelRenderer = labelRenderer;
		setOpaque(false);
		makeFeatureStructurePanel( node, featureFilter, css,referringPanels, plainTextAsType, nodeToPanelMap,valueExpandable, expandedAtStart );
	}
	
	private HPSGFeatureStructureLabelRenderer labelRenderer=null;
	private ExpandablePanel expandablePanel;
	static{
		// The resource must be on the class path: getResource returns null otherwise, the getPath
		// call throws, and the class cannot initialize.
		ClassLoader cl = HPSGFeatureStructurePanel.class.getClassLoader();
		URL	fileURL = cl.getResource("fs.css");
		System.out.println("fileURL: " +fileURL.getPath());
		defaultCSS.importStyleSheet(fileURL);
	}

	/**
	 * Capping the maximum at the preferred size keeps an enclosing BoxLayout from stretching this
	 * panel into spare space.
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		return dim;
	}

	
	public static class ReferringPanel extends JPanel{
	}
	
	/**
	 * One horizontal row for a child feature. It holds the type label and either a value (leaf) or
	 * a nested structure panel, in which case descestor is true.
	 */
	public static class InnerPanel extends ReferringPanel{
		private Feature feature;
		private boolean descestor;
		private boolean expanded=true;
		private DerivationNode node;
		private Component[] components;
		private InnerPanel(Feature feature, DerivationNode node, boolean descestor, HashMap<DerivationNode, JPanel> nodeToPanelMap){
			super();
			this.feature = feature;
			this.descestor = descestor;
			this.node = node;
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			nodeToPanelMap.put(node, this);
		}
		public boolean hasDescestor()
		{
			return descestor;
		}
		public Feature getFeature() {
			return feature;
		}
		public DerivationNode getNode() {
			return node;
		}
		/**
		 * Collapsing stashes the current children in components and removes them, and expanding
		 * re-adds the stash in order. The row starts expanded, so an expand before any collapse
		 * finds components null and does nothing. Repeating the current state is a no-op, which
		 * keeps a second collapse from overwriting the stash with an empty array. Neither branch
		 * calls revalidate or repaint.
		 */
		public void setExpanded(boolean expanded)
		{
			if(this.expanded == expanded)
				return;
			this.expanded = expanded;
			if(expanded)
			{
				if(components==null)return;
				for(int i=0; i<components.length; i++)
					add(components[i]);
			}else{
				components = getComponents();
				removeAll();
			}
		}
		/**
		 * Holds the last stashed children and stays set after re-expansion, because expanding does
		 * not clear it.
		 */
		public Component[] getHiddenComponents()
		{
			return components;
		}
	}

	/**
	 * Every label reaches the renderer with a non-null ReferenceFeatureValue. The two overloads
	 * below supply stubs whose getters return null, except that the second stub returns the given
	 * tooltip.
	 */
	protected Component getFeatureLabel(DerivationNode node, String label, XMLFeatureStructurePanelSettings.FeatureKind featureKind, StyleSheet css, Feature.ReferenceFeatureValue referenceFeatureValue)
	{
		return labelRenderer.getFeatureLabel(node, label, featureKind, css, referenceFeatureValue);
	}
	
	protected Component getFeatureLabel(DerivationNode node, String label, XMLFeatureStructurePanelSettings.FeatureKind featureKind, StyleSheet css)
	{
		Feature.ReferenceFeatureValue referenceFeatureValue = new Feature.ReferenceFeatureValue(){
			public Object getReferenceValue() {return null;}
			public Object getAttribute() {return null;}
			public String getTooltipText() {return null;	}
			public void setAttribute(Object attribute) {}
			public void setReferenceValue(Object reference) {}
			public void setTooltipText(String tooltip) {}
		};
		return getFeatureLabel(node, label, featureKind, css, referenceFeatureValue);
	}
	
	protected Component getFeatureLabel(DerivationNode node, String label, XMLFeatureStructurePanelSettings.FeatureKind featureKind, StyleSheet css, Feature.FeatureType featureType, final String tooltip)
	{
		Feature.ReferenceFeatureValue referenceFeatureValue = new Feature.ReferenceFeatureValue(){
			public Object getReferenceValue() {return null;}
			public Object getAttribute() {return null;}
			public String getTooltipText() {return tooltip;	}
			public void setAttribute(Object attribute) {}
			public void setReferenceValue(Object reference) {}
			public void setTooltipText(String tooltip) {}
		};
		return getFeatureLabel(node, label, featureKind, css, referenceFeatureValue);
	}
	
	/**
	 * Vertical column that holds the header row first and, when values are expandable, one
	 * InnerPanel per child feature.
	 */
	public static class MainPanel extends ReferringPanel {
		private DerivationNode node;
		private MainPanel(DerivationNode node, HashMap<DerivationNode, JPanel> nodeToPanelMap)
		{
			super();
			this.node = node;
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
			nodeToPanelMap.put(node, this);
		}
		public DerivationNode getNode() {
			return node;
		}
		/**
		 * Only direct InnerPanel children are shown again; nested structure panels keep their own
		 * state.
		 */
		public void showAllInnerPanels()
		{
			Component[] components = this.getComponents();
			for(int i=0; i<components.length; i++){
				Component component = components[i];
				if(component instanceof InnerPanel){
					InnerPanel innerPanel = (InnerPanel)component;
					innerPanel.setExpanded(true);
				}
			}
		}
	}
	private MainPanel mainPanel;
	public MainPanel getMainPanel()
	{
		return mainPanel;
	}
	private void makeFeatureStructurePanel(
			DerivationNode node, FeatureFilter featureFilter,
			StyleSheet css, List<HPSGFeatureLabel> referringPanels, boolean plainTextAsType, HashMap<DerivationNode, JPanel> nodeToPanelMap,boolean valueExpandable, boolean expandedAtStart){
		// Reuses a renderer set by a constructor, or creates one from plainTextAsType.
		if(labelRenderer != null){
			labelRenderer = labelRenderer;
		} else if(labelRenderer==null){
			labelRenderer = new HPSGFeatureStructureLabelRenderer(plainTextAsType);
		}
		
		// Without a filter the start state comes from expandedAtStart: a null filter with
		// expandedAtStart false gives accepted false. With a filter present, expandedAtStart is
		// ignored here.
		boolean accepted = (featureFilter==null || featureFilter.filterAccepts(node));
		if(featureFilter==null)accepted=expandedAtStart;
		final int strutWidth = 2;
		
		Feature feature = (Feature)node.getUserObject();
		
		// Each call makes a new MainPanel and registers it under node. Each instance calls this
		// once, so getMainPanel returns the column for its own node.
		mainPanel = new MainPanel(node,nodeToPanelMap);
		mainPanel.setOpaque(false);
		// Header row showing the node's own variable tag and value.
		JPanel typePanel = new JPanel();			typePanel.setLayout(new BoxLayout(typePanel,BoxLayout.X_AXIS)); typePanel.setOpaque(false);
		mainPanel.add(typePanel);
		
		JPanel innerExpandablePanel=null;
		// In non-expandable mode the child rows go into innerExpandablePanel, which is handed to
		// an ExpandablePanel together with the header row. The children loop uses it under the
		// same !valueExpandable condition.
		if(!valueExpandable && !node.isLeaf()){
			innerExpandablePanel = new JPanel();
			innerExpandablePanel.setLayout(new BoxLayout(innerExpandablePanel,BoxLayout.Y_AXIS));
			expandablePanel = new ExpandablePanel(innerExpandablePanel,typePanel,mainPanel,expandedAtStart);
			expandablePanel.setOpaque(false);
			innerExpandablePanel.setOpaque(false);
		}
		
		// A reference value shows only a referring-variable label. Otherwise an optional variable
		// tag precedes the value text and its tooltip.
		if(feature.valueIsReference()) {
			Feature.ReferenceFeatureValue referringValue = feature.getReferringValue();
			typePanel.add(getFeatureLabel(node,HPSGFeatureStructureLabelRenderer.getVariableString(node,referringValue),XMLFeatureStructurePanelSettings.FeatureKind.ReferingVariable,css,referringValue));
		} else {
			if(feature.isVariableAssigned()){
				feature.getReferredVariable();
				typePanel.add(getFeatureLabel(node,HPSGFeatureStructureLabelRenderer.getVariableString(node,null),XMLFeatureStructurePanelSettings.FeatureKind.Variable,css));
			}
			typePanel.add(getFeatureLabel(node,feature.getNonReferringValue().toString(),XMLFeatureStructurePanelSettings.FeatureKind.Predefined,css,feature.getType(),feature.getNonReferringValue().getTooltipText()));
		}
		typePanel.add(Box.createGlue());
		
		// Leaf children become rows of a label plus a value. Non-leaf children become rows that
		// hold a recursively built structure panel.
		for(Enumeration<DerivationNode> itr = node.children(); itr.hasMoreElements();){
			DerivationNode childNode = (DerivationNode)itr.nextElement();
			Feature childFeature = (Feature)childNode.getUserObject();
			
			boolean childAccepted = (featureFilter==null || featureFilter.filterAccepts(childNode));
			
			InnerPanel innerPanel;
			if(childNode.isLeaf()){
				
				innerPanel = new InnerPanel(childFeature,childNode,false,nodeToPanelMap);
				nodeToPanelMap.put(childNode, innerPanel);
				innerPanel.add(getFeatureLabel(childNode,childFeature.getType().toString(),XMLFeatureStructurePanelSettings.FeatureKind.Type,css,childFeature.getType(),childFeature.getType().getTooltipText()));
				innerPanel.add(Box.createHorizontalStrut(strutWidth));
				
				if(childFeature.isVariableAssigned()) {
					innerPanel.add(getFeatureLabel(childNode,HPSGFeatureStructureLabelRenderer.getVariableString(childNode,null),XMLFeatureStructurePanelSettings.FeatureKind.Variable,css));
					innerPanel.add(Box.createHorizontalStrut(strutWidth));
				}
					
				// A collection is drawn as an angle-bracketed, comma-separated list. For three
				// values the row gets "<", v1, ",", v2, ",", v3, ">"; an empty collection gives
				// only "<" and ">".
				if(childFeature.getValue() instanceof Feature.FeatureValueCollection){
					Feature.FeatureValueCollection valueList = (Feature.FeatureValueCollection)childFeature.getValue();
					innerPanel.add(new JLabel("<"));
					boolean firstValue=true;
					for(Iterator<Feature.FeatureValue> valueIt=valueList.iterator(); valueIt.hasNext();){
						Feature.FeatureValue value =valueIt.next();
						if(!firstValue)innerPanel.add(new JLabel(","));
						firstValue = false;
						createLeafInnerPanel(innerPanel, css, referringPanels, nodeToPanelMap, strutWidth, childFeature, value, childNode, childAccepted);
					}
					innerPanel.add(new JLabel(">"));
				} else {
					createLeafInnerPanel(innerPanel, css, referringPanels, nodeToPanelMap, strutWidth, childFeature, childFeature.getValue(), childNode, childAccepted);
				}
				
				innerPanel.setOpaque(false);
				innerPanel.add(Box.createGlue());
				if(!valueExpandable)
					innerExpandablePanel.add(innerPanel);
				else{
					// In expandable mode, a leaf row the filter rejects starts collapsed, which
					// removes its type label as well as its value.
					innerPanel.setExpanded(childAccepted);
					mainPanel.add(innerPanel);
				}
				
			}else{
				innerPanel = new InnerPanel(childFeature,childNode,true,nodeToPanelMap);
				innerPanel.add(getFeatureLabel(childNode,childFeature.getType().toString(),XMLFeatureStructurePanelSettings.FeatureKind.Type,css,childFeature.getType(),childFeature.getType().getTooltipText()));
				innerPanel.add(Box.createHorizontalStrut(strutWidth));
				// Passing the shared filter, renderer, reference list and node map down makes the
				// whole tree use one registry.
				innerPanel.add(new HPSGFeatureStructurePanel(childNode, css, plainTextAsType, featureFilter, labelRenderer, referringPanels, nodeToPanelMap,valueExpandable, expandedAtStart));
				innerPanel.add(Box.createGlue());
				
				if(!valueExpandable)
					innerExpandablePanel.add(innerPanel);
				else
					mainPanel.add(innerPanel);
			}
			innerPanel.setOpaque(false);
		}

		
		// This panel is a horizontal box holding one inner box: left bracket, column, right
		// bracket.
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		
		JPanel panel = new JPanel(); panel.setBorder(BorderFactory.createEmptyBorder());
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		BracketPanel braPanel;
		if(valueExpandable)
			braPanel = new BracketPanel(BracketPanel.BracketStyle.LEFT_UP_OPEN);
		else
			braPanel = new BracketPanel(BracketPanel.BracketStyle.LEFT);
		braPanel.setOpaque(false);
		// Index 0 keeps the left bracket ahead of the column.
		panel.add(braPanel,0);
		panel.add(mainPanel);
		if(valueExpandable)
			braPanel = new BracketPanel(BracketPanel.BracketStyle.RIGHT_UP_OPEN);
		else
			braPanel = new BracketPanel(BracketPanel.BracketStyle.RIGHT);
		braPanel.setOpaque(false);
		panel.add(braPanel);
		// The wrapper starts open or closed according to accepted. Both listeners re-show every
		// collapsed leaf row of this column when the button is used, which undoes earlier
		// filtering.
		if(valueExpandable){
			expandablePanel = new ExpandablePanel(panel, accepted);
			expandablePanel.setOpaque(false);
			expandablePanel.addActionListenerToButton(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// expandablePanel is read from the field when the event fires; by then it
					// holds the wrapper created just above.
					MainPanel mainPanel = pickMainPanelUnder(expandablePanel);
					mainPanel.showAllInnerPanels();
				}
			});
			expandablePanel.addMouseListenerToButton(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					MainPanel mainPanel = pickMainPanelUnder(expandablePanel);
					mainPanel.showAllInnerPanels();
					if(D.d)System.out.println(Thread.currentThread().getStackTrace()[1]);
					TreeViewer.validateNavigationMenuPanel(expandablePanel);
				}
			});
		}
		if(valueExpandable)
			add(expandablePanel);
		else
		{
			add(panel);
			// Runs on the event dispatch thread after construction returns and collapses a
			// non-leaf node's wrapper, whatever expandedAtStart said. For a leaf no wrapper exists
			// in this mode, so the null check skips it.
			SwingUtilities.invokeLater(
					new Runnable(){
						public void run() {
							if(expandablePanel!=null)
								expandablePanel.setExpanded(false);
						}
					}
			);
		}
	}
	/**
	 * Returns the first MainPanel among the direct children of the wrapper's main component, or
	 * null if there is none. It does not search deeper.
	 */
	private static MainPanel pickMainPanelUnder(ExpandablePanel expandablePanel) {
		Container container = (Container)expandablePanel.getMainComponent();
		Component[] components = container.getComponents();
		for(int i=0; i<components.length; i++){
			Component component = components[i];
			if(component instanceof MainPanel){
				MainPanel mainPanel = (MainPanel)component;
				return mainPanel;
			}
		}
		return null;
	}

	private void createLeafInnerPanel(InnerPanel innerPanel, StyleSheet css, List<HPSGFeatureLabel> referringPanels,
			HashMap<DerivationNode, JPanel> nodeToPanelMap, final int strutWidth, Feature childFeature,
			Feature.FeatureValue featureValue, DerivationNode childNode, boolean childAccepted) {
		// A reference value gets a referring-variable label, and the label found inside it is
		// added to referringPanels. Any other value gets a plain label with its tooltip.
		if(featureValue instanceof Feature.ReferenceFeatureValue){
			Feature.ReferenceFeatureValue referenceFeatureValue = (Feature.ReferenceFeatureValue)featureValue;
			Component featureLabel = getFeatureLabel(childNode,HPSGFeatureStructureLabelRenderer.getVariableString(childNode,referenceFeatureValue),XMLFeatureStructurePanelSettings.FeatureKind.ReferingVariable,css,referenceFeatureValue);
			
			innerPanel.add(featureLabel);
			
			innerPanel.add(Box.createHorizontalStrut(strutWidth));
			
			// descend through the first children to find the label that holds the reference
			while(featureLabel instanceof JComponent){
				JComponent parent = (JComponent)featureLabel;
				if(parent.getComponentCount()==0)
					break;
				featureLabel = parent.getComponent(0);
				if(featureLabel instanceof HPSGFeatureLabel){
				HPSGFeatureLabel label = (HPSGFeatureLabel)featureLabel;
				referringPanels.add(label);
				break;
				}
			}
		} else {
			Component featureLabel = getFeatureLabel(childNode,childFeature.getNonReferringValue().toString(),XMLFeatureStructurePanelSettings.FeatureKind.Predefined,css,childFeature.getType(),childFeature.getNonReferringValue().getTooltipText());
			innerPanel.add(featureLabel);
		}
	}

	/**
	 * Reapplies a filter without rebuilding. The wrapper follows the filter's verdict on this
	 * node, and each leaf row directly inside mainPanel is shown or collapsed by its own node.
	 * Rows holding nested structures are left alone, and rows not directly inside mainPanel, such
	 * as those in innerExpandablePanel, are not reached.
	 */
	public void applyExpansion(FeatureFilter filter) {
		if(expandablePanel!=null){
			expandablePanel.setExpanded(filter.filterAccepts(mainPanel.getNode()));
		}
		Component[] components = mainPanel.getComponents();
		for(int i=0; i<components.length; i++){
			Component component = components[i];
			if(component instanceof InnerPanel){
				InnerPanel innerPanel = (InnerPanel)component;
				if(!innerPanel.hasDescestor())
					innerPanel.setExpanded(filter.filterAccepts(innerPanel.getNode()));
			}
	   	}
	}
	
    /**
     * Prints the whole panel on page 0 only, scaled uniformly to fit the imageable area; any other
     * index returns NO_SUCH_PAGE.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        Graphics2D g2 = (Graphics2D)g;
        int x = (int)pageFormat.getImageableX();
        int y = (int)pageFormat.getImageableY();
        int w = (int)pageFormat.getImageableWidth();
        int h = (int)pageFormat.getImageableHeight();
        g2.translate(x, y);
        if(pageIndex == 0){
            JComponent c = this;
            int cw = c.getWidth();
            int ch = c.getHeight();
            // Scales by the tighter axis. For a 500x700 area and a 1000x400 panel, 500/700 is
            // about 0.71, which is less than 2.5, so the scale is 500/1000 = 0.5 and the panel
            // prints at 500x200.
            if((double)w/(double)h<(double)cw/(double)ch){
                g2.scale((double)w/(double)cw, (double)w/(double)cw);
            }else{
                g2.scale((double)h/(double)ch, (double)h/(double)ch);
            }
            c.printAll(g2);
            return Printable.PAGE_EXISTS;
        }else{
            return Printable.NO_SUCH_PAGE;
        }
    }
}
