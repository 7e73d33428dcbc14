/*
 * Shows a node's text and classifies the node against an EvalbK comparison of the gold and test
 * trees. The constructor chooses the lexical, POS or bracket difference set depending on whether
 * the node is a leaf, a preterminal or some other node, and then looks up the node's difference
 * for its own side. If a difference is found, the label is paired, registered with the controller
 * and given a hand cursor. Otherwise the label counts as deleted if the node is in the matching
 * delete list. Clicking a paired label asks the controller to show its partner, and moving the
 * mouse over it shows the partner's holder in the fading pane.
 */
package treeviewer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.UtilTreeNode;

import treebank.DerivationNode;
import treebank.Difference;
import treebank.DifferenceMapSet;
import treebank.EvalbK;

public class PairedNodeLabel extends JLabel
{
  public static Color UNDERLINE_LABEL_UNMATCHED = Color.RED;
  
  private DefaultMutableTreeNode  node;
  private Difference diff;
  private PairedTreeController controller;
  private boolean isGold;
  
  /**
   * Set once in the constructor. paired and deleted never both hold. labelMatched and
   * bracketOnlyMatched are set only for paired labels, and exactly one of the two is set.
   */
  private boolean paired;
  private boolean deleted;
  private boolean labelMatched;
  private boolean bracketOnlyMatched;
  
  public PairedNodeLabel (DerivationNode node, EvalbK evalbk, boolean isGold, PairedTreeController controller)
  {
    this.node = node;
    this.controller = controller;
    this.isGold = isGold;
    
    DifferenceMapSet diffMap;
    List deleteList;
    if (node.isLeaf())
    {
      diffMap = evalbk.getLexicalDifferences ();
      if (isGold)
        deleteList = evalbk.getDeleteGoldLeaves ();
      else
        deleteList = evalbk.getDeleteTestLeaves ();    
    }
    else if (UtilTreeNode.isPreterminal (node))
    {
      diffMap = evalbk.getPosDifferences ();
      if (isGold)
        deleteList = evalbk.getDeleteGoldPosNodes ();
      else
        deleteList = evalbk.getDeleteTestPosNodes ();
    }
    else // not a terminal or pos node
    {
      diffMap = evalbk.getBracketDifferences ();
      if (isGold)
        deleteList = evalbk.getDeleteGoldNodes ();
      else
        deleteList = evalbk.getDeleteTestNodes ();
    }
    if (isGold)
      diff = diffMap.getGoldDifference (node);
    else
      diff = diffMap.getTestDifference (node);
    if (diff == null)
    {
      // deleted node:
      if (deleteList.contains (node))
        deleted = true;
    }
    else
    {
      paired = true;
      if (diff.isLabelMatched())
        labelMatched = true;
      else
        bracketOnlyMatched = true;
      controller.registerNodeLabel (isGold, diff, this);
      this.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
    }
    
    this.setText (node.getUserObject ().toString ());
    // Every label that is not label-matched gets a red bottom line: bracket-only matches, deleted
    // nodes and other unmatched nodes alike.
    if (!labelMatched)
      this.setBorder (BorderFactory.createMatteBorder (0, 0, 1, 0, UNDERLINE_LABEL_UNMATCHED));
    
    this.addMouseListener (new MouseListener ()
    {
      public void mouseClicked (MouseEvent e)
      {
        if (paired)
          PairedNodeLabel.this.controller.focusAndCenterLabel (PairedNodeLabel.this.isGold, PairedNodeLabel.this);
      }
      public void mouseEntered (MouseEvent e)
      {
      }
      public void mouseExited (MouseEvent e)
      {
      }
      public void mouseReleased (MouseEvent e)
      {
      }
      public void mousePressed (MouseEvent e)
      {
      }
    });
    
    this.addMouseMotionListener(new MouseMotionListener ()
    {
      public void mouseMoved (MouseEvent e)
      {
        if (paired)
          PairedNodeLabel.this.controller.setFadingComponent (PairedNodeLabel.this, PairedNodeLabel.this.isGold, PairedNodeLabel.this.node);
      }
      public void mouseDragged (MouseEvent e)
      {}
    });
  }
  
  public boolean isPaired ()
  {
    return this.paired;
  }
  
  public boolean isBracketOnlyMatched ()
  {
    return this.bracketOnlyMatched;
  }
  
  public boolean isDeleted ()
  {
    return this.deleted;
  }
  
  public boolean isLabelMatched ()
  {
    return this.labelMatched;
  }
}
