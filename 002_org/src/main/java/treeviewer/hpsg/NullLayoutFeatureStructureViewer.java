/*
 * Base for viewers that keep one renderer container per tree node and can refilter those renderers
 * in place. applyExpansion walks the containers and hands each feature-structure renderer to
 * HPSGTreeViewer.applyExpansion. validateNavigationMenuPanel refreshes the nearest
 * NavigationMenuPanel ancestor.
 */
package treeviewer.hpsg;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.gui.NavigationMenuPanel;

public abstract class NullLayoutFeatureStructureViewer extends JPanel {
	protected FeatureListSelector featureListSelector;

	public NullLayoutFeatureStructureViewer()
	{
		super();
	}

	public NullLayoutFeatureStructureViewer(LayoutManager layout)
	{
		super(layout);
	}

	public abstract void resetBounds();
	
	/**
	 * Each value must be a Container whose first child is the renderer. applyExpansion casts and
	 * indexes without checks, so an empty container throws.
	 */
	protected HashMap<DefaultMutableTreeNode,Component> nodesToRenderersMap = new HashMap<DefaultMutableTreeNode, Component>();
	
	public void applyExpansion(FeatureListFilter filter){
		Iterator<Component> itr = nodesToRenderersMap.values().iterator();
		while(itr.hasNext()){
			Container container = (Container)itr.next();
			Component renderer = container.getComponents()[0];
			if(renderer instanceof HPSGFeatureStructurePanel){
				HPSGFeatureStructurePanel structurePanel = (HPSGFeatureStructurePanel)renderer;
				HPSGTreeViewer.applyExpansion(filter, structurePanel);
			}
		}
	}
	
	public void validateNavigationMenuPanel() {
		// Only the nearest NavigationMenuPanel ancestor is revalidated; if there is none, nothing
		// happens.
		for(Container parent=getParent(); parent!=null; parent=parent.getParent()){
			if(parent instanceof NavigationMenuPanel){
				NavigationMenuPanel navPanel = (NavigationMenuPanel)parent;
				navPanel.revalidate();
				break;
				
			}
		}
	}
	public FeatureListSelector getFeatureListSelector() {
		return featureListSelector;
	}
}
