/*
 * Draws a Swing tree model as nested NodeHolder components, one per model node, each produced by a
 * pluggable holder-box renderer; node and branch renderers are stored alongside and exposed
 * through getters. setTree rebuilds the whole holder hierarchy recursively from the model root,
 * replaces the panel's contents with it and, by default, schedules a revalidate and repaint. A
 * node-to-component map lets renderers register the component they made so callers can look it up
 * by node. The panel can also print itself on one page scaled to fit, and passes validation up to
 * the enclosing NavigationMenuPanel and to registered listeners.
 */
package treeviewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import calbezo.gui.NavigationMenuPanel;

import treebank.PennTreeBuffer;

import treeviewer.hpsg.NullLayoutFeatureStructureViewer;
import treeviewer.hpsg.TreeLeavesViewer;

public class TreeViewer extends JPanel
  implements Printable {
  static public DefaultTreeModel sampleTreeModel;

  /**
   * Filled through putNodeToRendererMap; setTree does not clear it, so entries made for earlier
   * trees stay in it.
   */
  private HashMap<DefaultMutableTreeNode, Component> nodeToRendererMap = new HashMap<DefaultMutableTreeNode, Component>();
  
  public void putNodeToRendererMap(DefaultMutableTreeNode node, Component component) {
	  nodeToRendererMap.put(node, component);
  }
  /**
   * Appends to the caller's list and returns that same list; nodes without a registered component
   * are skipped, so fewer components than nodes can come back.
   */
  public List<Component> getRenderers(List<DefaultMutableTreeNode> nodes, List<Component> componentList) {
	  for(int i = 0; i < nodes.size(); i++) {
		  Component renderer = getRenderer(nodes.get(i));
		  if(renderer  != null) {
			 componentList.add(renderer);
		  }
	  }
	  return componentList;
  }
  
  public Component getRenderer(DefaultMutableTreeNode node) {
	  return nodeToRendererMap.get(node);
  }

  
  public Iterator<DefaultMutableTreeNode> getNodeToRendererKeySetIterator() {
	  return nodeToRendererMap.keySet().iterator();
  }
  private PennTreeBuffer treeBuffer;
  
  /**
   * Checks only the third ancestor (the parent's parent's parent); if a level is missing or that
   * ancestor is another type, the result is null.
   */
  public NavigationMenuPanel getDirectAnscestorNavigationMenuPanel() {
	  Container container = getParent();
	  
	  if(container != null) {
		  container = container.getParent();
	  }
	  
	  if(container  != null) {
		  container = container.getParent();
	  }
	  
	  if(container instanceof NavigationMenuPanel) {
		  return (NavigationMenuPanel)container;
	  }
	  
	  return null;
  }
  private NodeHolder rootHolder;
  private DefaultTreeModel treeModel;
  private DefaultMutableTreeNode rootNode;

  private TreeViewerNodeRenderer treeViewerNodeRenderer;
  private TreeViewerBranchRenderer treeViewerBranchRenderer ;
  
  private TreeViewerNodeHolderBoxRenderer treeViewerNodeHolderBoxRenderer;

  /**
   * Shows a placeholder ROOT node with the default renderers; the model is created with
   * asksAllowsChildren set to true.
   */
  public TreeViewer() {
	treeViewerNodeRenderer = new DefaultTreeViewerNodeRenderer();
	treeViewerBranchRenderer = new DefaultTreeViewerBranchRenderer();
	treeViewerNodeHolderBoxRenderer = new DefaultTreeViewerNodeHolderBoxRenderer();
	rootNode = new DefaultMutableTreeNode("ROOT");
    treeModel = new DefaultTreeModel(rootNode, true);
    rootHolder = treeViewerNodeHolderBoxRenderer.getTreeViewerNodeHolderBoxRendererComponent(this, rootNode);
    add(rootHolder);
  }
  
  public TreeViewer(DefaultTreeModel tm) {
	this(tm, new DefaultTreeViewerNodeRenderer(), new DefaultTreeViewerBranchRenderer(), new DefaultTreeViewerNodeHolderBoxRenderer());
  }
  
  public TreeViewer(DefaultTreeModel tm, TreeViewerNodeRenderer nodeRenderer,
			TreeViewerBranchRenderer branchRenderer) {
	this(tm, nodeRenderer, branchRenderer, new DefaultTreeViewerNodeHolderBoxRenderer());
  }
  
  public TreeViewer(DefaultTreeModel tm, TreeViewerNodeRenderer nodeRenderer,
			TreeViewerBranchRenderer branchRenderer, TreeViewerNodeHolderBoxRenderer nodeHolderRenderer) {
	treeViewerNodeRenderer = nodeRenderer;
	treeViewerBranchRenderer = branchRenderer;
	treeViewerNodeHolderBoxRenderer = nodeHolderRenderer;
	setTree(tm);
  }
  
  /**
   * Stores the renderers only; no tree is built, so rootHolder and treeModel stay null until
   * setTree is called.
   */
  public TreeViewer(TreeViewerNodeRenderer nodeRenderer,
			TreeViewerBranchRenderer branchRenderer, TreeViewerNodeHolderBoxRenderer nodeHolderRenderer) {
	treeViewerNodeRenderer = nodeRenderer;
	treeViewerBranchRenderer = branchRenderer;
	treeViewerNodeHolderBoxRenderer = nodeHolderRenderer;
	}
  
  public void setTree(DefaultTreeModel tree) {
	  setTree(tree, true);
  }
  
  /**
   * Same rebuild as setTree but without the scheduled revalidate and repaint, which the caller
   * then has to trigger.
   */
  public void setTreeWithNoValidation(DefaultTreeModel tree) {
	  setTree(tree, false);
  }

  private void setTree(DefaultTreeModel tree, final boolean validateNeeded) {
	// The new holder tree is built before the old one is removed, and removeAll drops every child
	// of the panel, not only the previous root holder.
	rootHolder = constructTree(tree);
    treeModel = tree;
    System.out.println("removing old treeviewer.. ");
    removeAll();
    System.out.println("adding new treeviews... ");

    add(rootHolder);
    System.out.println("rootHolder added. ");
    if(validateNeeded) {
    	// Revalidate and repaint are passed to ProgressBarReplacablePanel.schedule instead of
    	// being run directly, and only after the new root holder has been added.
    	ProgressBarReplacablePanel.schedule(new Thread() {
    		public void run() {
    			revalidate();
                repaint();
                System.out.println("repainted in invokeLater. ");
    		}
    	
    	});
    }
  }

  
  
  private NodeHolder constructTree(DefaultTreeModel tree) {
	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getRoot();
    NodeHolder rootHolder = treeViewerNodeHolderBoxRenderer.getTreeViewerNodeHolderBoxRendererComponent(this, rootNode);
    rootHolder = constructNodes(rootNode, rootHolder, tree);
    return rootHolder;
  }
  
  /**
   * Depth-first in model child order: each child holder is attached to its parent before its own
   * subtree is built, and a leaf adds nothing. The method returns the holder it was given, so
   * reassigning the recursive result changes nothing.
   */
  private NodeHolder constructNodes(DefaultMutableTreeNode parent,
                                    NodeHolder currHolder, DefaultTreeModel tm) {
    if (parent.isLeaf()) {
      return currHolder;
    }

    Enumeration en = parent.children();
    while (en.hasMoreElements()) {
      DefaultMutableTreeNode chNode = (DefaultMutableTreeNode) en.nextElement();


      NodeHolder chNodeHolder = treeViewerNodeHolderBoxRenderer.getTreeViewerNodeHolderBoxRendererComponent(this, chNode);
      currHolder.addChild(chNodeHolder);
      currHolder.invalidate();
      chNodeHolder = constructNodes(chNode, chNodeHolder, tm);

    }

    return currHolder;
  }

  public NodeHolder getRootHolder() {
    return rootHolder;
  }
  
  public TreeModel getTreeModel() {
    return treeModel;
  }
  
  public TreeViewerNodeRenderer getTreeViewerNodeRenderer() {
	return treeViewerNodeRenderer;
  }
  public TreeViewerBranchRenderer getTreeViewerBranchRenderer() {
	return treeViewerBranchRenderer;
  }

  /**
   * Only page 0 prints; any other index returns NO_SUCH_PAGE, which ends the job. The label width
   * is raised to 3 before the holder's size is read and set back to one third after printing.
   */
  public int print(Graphics g, PageFormat pageFormat,
                   int pageIndex) {

    Graphics2D g2d = (Graphics2D) g;

    int x = (int) pageFormat.getImageableX();
    int y = (int) pageFormat.getImageableY();
    int w = (int) pageFormat.getImageableWidth();
    int h = (int) pageFormat.getImageableHeight();

    g2d.translate(x, y);

    if (pageIndex == 0) {

      NodeHolder c = rootHolder;

      g2d.setFont(new Font("Serif", Font.BOLD, 10));

       c.setLabelWidth(3);

       int cw = c.getWidth();
       int ch = c.getHeight();

       // Scales uniformly by the limiting side: a 500x700 area (ratio 0.71) and a 1000x400 tree
       // (ratio 2.5) take the width branch, scale 0.5, and draw at 500x200.
       if ( (double) w / h < (double) cw
            / ch)
         g2d.scale( (double) w / cw,
                   (double) w / cw); // scaling is carried out here
       else
         g2d.scale( (double) h / ch
                   , (double) h / ch);
      c.printAll(g2d);
      c.setLabelWidth(0.3333333333333333);

       return PAGE_EXISTS;
    }

    return NO_SUCH_PAGE;

  }

  /**
   * Prints the whole panel as it currently stands through an AWT PrintJob, without the fit-to-page
   * scaling of print; the root pane's parent has to be a Frame for the cast to succeed.
   */
  public void printComponents() {


    Toolkit tk = Toolkit.getDefaultToolkit();
    Properties props = new Properties();
    PrintJob pj = tk.getPrintJob( (Frame) getRootPane().getParent(),
                                 "PPP",
                                 props);
    // the user cancelled the print dialog
    if (pj == null) {
      return;
    }
    Graphics g = pj.getGraphics();

    printAll(g);

    g.dispose();
    pj.end();
  }
  public void setTreeViewerBranchRenderer(
			TreeViewerBranchRenderer treeViewerBranchRenderer) {
		this.treeViewerBranchRenderer = treeViewerBranchRenderer;
	}


protected void setTreeViewerNodeHolderBoxRenderer(
		TreeViewerNodeHolderBoxRenderer treeViewerNodeHolderBoxRenderer) {
	this.treeViewerNodeHolderBoxRenderer = treeViewerNodeHolderBoxRenderer;
}
public void setTreeViewerNodeRenderer(
	TreeViewerNodeRenderer treeViewerNodeRenderer) {
	this.treeViewerNodeRenderer = treeViewerNodeRenderer;
}

/**
 * Walks up from component: every TreeLeavesViewer passed on the way is validated and the walk goes
 * on, while the first TreeViewer reached is validated and ends the walk after printing its
 * caller's stack frame.
 */
public static void validateNavigationMenuPanel(Component component) {
	Container parent = component.getParent();
	
	while(parent != null) {
		if(parent instanceof TreeViewer) {
			System.out.println(Thread.currentThread().getStackTrace()[2]);
			TreeViewer treeViewer = (TreeViewer) parent;
			
			treeViewer.validateNavigationMenuPanel();
		
			break;
		} else if(parent instanceof TreeLeavesViewer) {
			NullLayoutFeatureStructureViewer leavesViewer = (NullLayoutFeatureStructureViewer)parent;
			leavesViewer.validateNavigationMenuPanel();
		} 
		parent = parent.getParent();
	}
}

/**
 * Notified in registration order at the end of each validateNavigationMenuPanel call.
 */
private ArrayList<ValidationListener> validationListeners = new ArrayList<ValidationListener>();
public void addValidationListener(ValidationListener val) {
	validationListeners.add(val);
}
/**
 * Revalidates only the nearest NavigationMenuPanel ancestor, then notifies every listener, whether
 * or not such a panel was found.
 */
public void validateNavigationMenuPanel() {
	Container ancestor = (Container) getParent();
	while(ancestor != null) {
		if(ancestor instanceof  NavigationMenuPanel) {
			NavigationMenuPanel navPanel  = (NavigationMenuPanel)ancestor;
			navPanel.revalidate();
			break;
		}
		ancestor = ancestor.getParent();
	}
	
	for(int i = 0; i < validationListeners.size(); i++) {
		validationListeners.get(i).validationPeformed(this);
	}
}

}
