/*
 * Sorts the node renderers of a gold and a test tree into groups taken from an EvalbK comparison,
 * then colours their borders. setTreeViewers must run first: it gathers the lexical, POS and
 * bracket differences and the deleted nodes, then passes each node in each viewer's
 * node-to-renderer map through registerNodeRenderer. That method files the renderer as deleted, as
 * matched to a difference index, or as unmatched. enableRendererBorders then paints unmatched
 * renderers red and deleted ones green, and showReferences paints the renderers it is given red.
 */
package treeviewer;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import treebank.DerivationNode;
import treebank.Difference;
import treebank.EvalbK;

public class EvalbReferencePainter implements ReferencePainter
{
  private EvalbK        evalbk;
  
  private TreeViewer    goldTreeViewer;
  private TreeViewer    testTreeViewer;
  
  /**
   * Holds lexical, then POS, then bracket differences. A difference's position here is the index
   * used in both matched renderer arrays.
   */
  private ArrayList<Difference>  diffList;
   
  /**
   * Nodes reported as deleted on each side. registerNodeRenderer checks these before the
   * differences, so a deleted node is never recorded as matched.
   */
  private List<DerivationNode> deleteGoldNodes;
  private List<DerivationNode> deleteTestNodes;
  
  /**
   * Indexed like diffList, and created only in setTreeViewers, so they exist only after it has
   * run.
   */
  private JComponent [] matchedGoldRenderers;
  private JComponent [] matchedTestRenderers;
  
  private ArrayList<JComponent> deleteGoldRenderers;
  private ArrayList<JComponent> deleteTestRenderers;
  
  /**
   * Renderers whose node is neither deleted nor found in any difference on its side.
   */
  private ArrayList<JComponent> unmatchedGoldRenderers;
  private ArrayList<JComponent> unmatchedTestRenderers;
  
  /**
   * Creates only the empty lists. The arrays and the viewers are filled in by setTreeViewers.
   */
  public EvalbReferencePainter (EvalbK evalbk)
  {
    diffList = new ArrayList<Difference> ();
    deleteGoldNodes = new ArrayList<DerivationNode> ();  
    deleteTestNodes = new ArrayList<DerivationNode>(); 
    
    deleteGoldRenderers = new ArrayList<JComponent>();
    deleteTestRenderers = new ArrayList<JComponent>();
    
    unmatchedGoldRenderers = new ArrayList<JComponent>();
    unmatchedTestRenderers = new ArrayList<JComponent>();
    
    this.evalbk = evalbk;
  }
  
  public void setTreeViewers (TreeViewer goldTreeViewer, TreeViewer testTreeViewer)
  {
 
    diffList.addAll (evalbk.getLexicalDifferences ().getDifferences ());
    diffList.addAll (evalbk.getPosDifferences ().getDifferences ());
    diffList.addAll (evalbk.getBracketDifferences ().getDifferences ());
    // With 3 lexical, 2 POS and 4 bracket differences, size is 9: slots 0 to 2 are lexical, 3 and
    // 4 are POS, and 5 to 8 are bracket differences.
    int size = diffList.size ();
    matchedGoldRenderers = new JComponent [size];
    matchedTestRenderers = new JComponent [size];
    
    deleteGoldNodes.addAll(evalbk.getDeleteGoldLeaves ());
    deleteGoldNodes.addAll(evalbk.getDeleteGoldNodes ());
    deleteGoldNodes.addAll(evalbk.getDeleteGoldPosNodes ());
    
    deleteTestNodes.addAll(evalbk.getDeleteTestLeaves ());
    deleteTestNodes.addAll(evalbk.getDeleteTestNodes ());
    deleteTestNodes.addAll(evalbk.getDeleteTestPosNodes ());
    
    this.goldTreeViewer = goldTreeViewer;
    this.testTreeViewer = testTreeViewer;
    
    System.out.println ("diffList.size() = " + diffList.size() + " in EvalbReferencePainter.setTreeViewers");
    
    // Map keys are cast to DerivationNode, so both trees must be built from DerivationNode
    // objects.
    Iterator<DefaultMutableTreeNode> nodeToRendererKeySetIterator = goldTreeViewer.getNodeToRendererKeySetIterator ();
    DerivationNode node;
    JComponent renderer;
    while (nodeToRendererKeySetIterator.hasNext())
    {
      node = (DerivationNode)nodeToRendererKeySetIterator.next();
      renderer = (JComponent)goldTreeViewer.getRenderer (node);
      this.registerNodeRenderer (true, node, renderer);
    }
    
    nodeToRendererKeySetIterator = testTreeViewer.getNodeToRendererKeySetIterator ();
    while (nodeToRendererKeySetIterator.hasNext())
    {
      node = (DerivationNode)nodeToRendererKeySetIterator.next();
      renderer = (JComponent)testTreeViewer.getRenderer (node);
      this.registerNodeRenderer (false, node, renderer);
    }
  }
  
  /**
   * Puts a renderer into one group only. The delete list for its side is tried first, then the
   * first difference whose node on that side equals the node, and otherwise the unmatched list. If
   * a later difference has the same node, that difference gets nothing.
   */
  public void registerNodeRenderer (boolean gold, DerivationNode node, JComponent renderer)
  {
    if (gold)
    {
      if (deleteGoldNodes.contains (node))
      {
        deleteGoldRenderers.add (renderer);
        return;
      }
    }
    else
    {
      if (deleteTestNodes.contains (node))
      {
        deleteTestRenderers.add (renderer);
        return;
      }
    }
    Difference difference;
    for (int i=0; i<diffList.size(); i++)
    {
      difference = (Difference)diffList.get(i);
      if (gold)
      {
        if (difference.getGoldNode().equals (node))
        {
          matchedGoldRenderers [i] = renderer;
          return;
        }
      }
      else // test
      {
        if (difference.getTestNode().equals (node))
        {
          matchedTestRenderers [i] = renderer;
          return;
        }
      }  
    }
    // unmatched:
    System.out.println("register unmatched. ");
    if (gold)
      unmatchedGoldRenderers.add(renderer);
    else
      unmatchedTestRenderers.add(renderer);
  }
  
  /**
   * Replaces the borders of unmatched renderers with a red line and of deleted renderers with a
   * green line. Matched renderers keep their borders.
   */
  public void enableRendererBorders ()
  {
    System.out.println ("unmatchedGoldRenderers.size() = " + unmatchedGoldRenderers.size() + " in EvalbReferencePainter.enableRendererBorders");
    JComponent component;
    for (int i=0; i<unmatchedGoldRenderers.size(); i++)
    {
      System.out.println ("setting border: "+i);
      component = (JComponent)unmatchedGoldRenderers.get (i);
      component.setBorder (BorderFactory.createLineBorder(Color.RED));
    }
    for (int i=0; i<unmatchedTestRenderers.size(); i++)
    {
      System.out.println ("setting border: "+i);
      component = (JComponent)unmatchedTestRenderers.get (i);
      component.setBorder (BorderFactory.createLineBorder(Color.RED));
    }
    for (int i=0; i<deleteGoldRenderers.size(); i++)
    {
      component = (JComponent)deleteGoldRenderers.get (i);
      component.setBorder (BorderFactory.createLineBorder(Color.GREEN));
    }
    for (int i=0; i<deleteTestRenderers.size(); i++)
    {
      component = (JComponent)deleteTestRenderers.get (i);
      component.setBorder (BorderFactory.createLineBorder(Color.GREEN));
    }
  }
  
  /**
   * Left empty, so borders set by showReferences are not removed here.
   */
  public void clearReferences(TreeViewer fromTreeViewer, TreeViewer toTreeViewer,
      DefaultMutableTreeNode fromNode, Component fromRenderer,
      List<Component> toRenderers, Object reference, Object link)
  {
    return;
  }

  /**
   * Gives each target renderer a red line border. The other parameters are not read.
   */
  public void showReferences(TreeViewer fromTreeViewer, TreeViewer toTreeViewer,
      DefaultMutableTreeNode fromNode, Component fromRenderer,
      List<Component> toRenderers, Object reference, Object link)
  {
    JComponent toRenderer;
    for (int i=0; i<toRenderers.size(); i++)
    {
      toRenderer = (JComponent)toRenderers.get(i);
      toRenderer.setBorder (BorderFactory.createLineBorder(Color.RED));
    }
  }
  
  public static void main (String [] args)
  {
    
  }
}
