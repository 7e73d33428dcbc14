/*
 * Links the gold and test views of an EvalbK comparison. It keeps a list of differences and two
 * parallel label arrays, one per side, where slot i holds the labels for difference i.
 * PairedNodeLabel constructors fill these slots through registerNodeLabel while getGoldViewer and
 * getTestViewer build the viewers. setFadingComponent finds the nearest paired label at or above a
 * hovered label and shows its partner's holder in that side's fading pane. focusAndCenterLabel
 * scrolls the other side's pane so the partner label is centred, then focuses it. Both lookups
 * expect both viewers to have been built.
 */
package treeviewer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

import treebank.DerivationTree;
import treebank.Difference;
import treebank.EvalbK;

public class PairedTreeController
{
  private EvalbK        evalbk;
  
  private DerivationTree  goldTree;
  private DerivationTree         testTree;
  
  private ArrayList<Difference>  diffList;
  
  /**
   * Parallel to diffList: slot i holds the gold or test label registered for difference i, and
   * stays null until a label is registered.
   */
  private PairedNodeLabel [] matchedGoldLabels;
  private PairedNodeLabel [] matchedTestLabels;
  
  private PairedTreeViewer goldViewer;
  private PairedTreeViewer testViewer;
  
  private PairedFadingToolTipPane goldFadingPane;
  private PairedFadingToolTipPane testFadingPane;
  
  private JScrollPane goldPane;
  private JScrollPane testPane;
  
  public PairedTreeController (EvalbK evalbk)
  {
    this.evalbk = evalbk;
    
    goldTree = evalbk.getGoldTree ();
    testTree = evalbk.getTestTree ();
        
    diffList = new ArrayList<Difference> ();
    // The order of these calls fixes each difference's index. The label arrays are sized from this
    // count and grow when a new difference is registered.
    diffList.addAll (evalbk.getLexicalDifferences ().getDifferences ());
    diffList.addAll (evalbk.getPosDifferences ().getDifferences ());
    diffList.addAll (evalbk.getBracketDifferences ().getDifferences ());
    
    int size = diffList.size ();
    matchedGoldLabels = new PairedNodeLabel [size];
    matchedTestLabels = new PairedNodeLabel [size];
    System.out.println ("size = "+size);
  }
  
  /**
   * Built lazily on the first call, and later calls return the same scroll pane. Building the
   * viewer creates its labels, which register themselves in matchedGoldLabels.
   */
  public JScrollPane getGoldViewer ()
  {
    if (goldViewer == null)
    {
      goldViewer = new PairedTreeViewer (goldTree, evalbk, true, this);
      goldFadingPane = new PairedFadingToolTipPane (goldViewer);
      goldPane = new JScrollPane (goldFadingPane);
    }
    return goldPane;
  }
  
  public JScrollPane getTestViewer ()
  {
    if (testViewer == null)
    {
      testViewer = new PairedTreeViewer (testTree, evalbk, false, this);
      testFadingPane = new PairedFadingToolTipPane (testViewer);
      testPane = new JScrollPane (testFadingPane);
    }
    return testPane;
  }
  
  /**
   * Returns the first null slot, or -1 if every slot is filled or the array is empty.
   */
  public static int getFirstNullIndex (Object [] array)
  {
    for (int i=0; i<array.length; i++)
    {
      if (array[i] == null)
        return i;
    }
    return -1;
  }
  
  /**
   * Compares by identity, not equals, so only the very same label object is found. Returns -1 when
   * the key is absent.
   */
  public static int linearSearch (Object [] array, Object key)
  {
    for (int i=0; i<array.length; i++)
    {
      if (array[i] == key)
        return i;
    }
    return -1;
  }
  
  /**
   * indexOf uses Difference.equals. An unknown difference is appended, and copyOf grows both
   * arrays by one with a null pad. For example, 9 slots become 10 and the label goes into slot 9.
   */
  public void  registerNodeLabel (boolean gold, Difference diff, PairedNodeLabel label)
  {
    int idx = diffList.indexOf (diff);
    if (-1 == idx)
    { // not found - add and look it up again:
      diffList.add (diff);
      idx = diffList.indexOf (diff);
      matchedGoldLabels = Arrays.copyOf (matchedGoldLabels, diffList.size ());
      matchedTestLabels = Arrays.copyOf (matchedTestLabels, diffList.size ());
    }
    if (gold)
    {
      matchedGoldLabels [idx] = label;
    }
    else // test:
    {
      matchedTestLabels [idx] = label;
    }
  }
  
  /**
   * The node argument is not read. The search starts from the holder that encloses the label.
   */
  public void setFadingComponent (PairedNodeLabel label, boolean gold, DefaultMutableTreeNode node)
  {
    PairedFadingToolTipPane pane;
    PairedNodeLabel [] labels;
    PairedNodeLabel [] pairedLabels;
    if (gold)
    {
      pane = goldFadingPane;
      labels = matchedGoldLabels;
      pairedLabels = matchedTestLabels;
    }
    else
    {
      pane = testFadingPane;
      labels = matchedTestLabels;
      pairedLabels = matchedGoldLabels;
    }
    
    NodeHolder holder;
    holder = getParentHolder (label); // holder for current component
    // The first check uses the label's own holder. Later passes move to the enclosing holders
    // until a paired label is found.
    label = (PairedNodeLabel)holder.getNodeRendererComponent();
    while (!label.isPaired())
    {
      holder = getParentHolder (holder.getParent ());
      label = (PairedNodeLabel)holder.getNodeRendererComponent();
    }
    // The paired label's index on this side picks its partner on the other side, and the partner's
    // enclosing holder is shown in this side's pane. For example, hovering an unpaired leaf under
    // a gold bracket paired at index 5 shows the holder of matchedTestLabels[5].
    int idx = linearSearch (labels, label);
    holder = getParentHolder (pairedLabels [idx]);
    pane.setFadingNodeHolder (holder);  
    pane.fade (false);
  }
  
  /**
   * Walks up the parents starting from the component itself, so a component that is already a
   * NodeHolder is returned as is.
   */
  private static NodeHolder getParentHolder (Container component)
  {
    while (!(component instanceof NodeHolder))
      component = component.getParent ();
    return (NodeHolder)component;
  }
  
  /**
   * Acts only when the partner label sits in a Window. The partner's offset inside the viewer,
   * minus half the viewport, gives a view position that centres the label's top-left corner, which
   * is then clamped to the viewer. For example, a label at (700, 400) with a 600 by 300 viewport
   * gives (400, 250), and in an 800-wide viewer x is clamped to 800 − 600 = 200.
   */
  public void focusAndCenterLabel (boolean gold, PairedNodeLabel label)
  {
    JScrollPane pane;
    PairedTreeViewer viewer;
    
    int idx;
    if (gold)
    {
      idx = linearSearch (matchedGoldLabels, label);
      label = matchedTestLabels[idx];
      pane = testPane;
      viewer = testViewer;
    }
    else // test
    {
      idx = linearSearch (matchedTestLabels, label);
      label = matchedGoldLabels [idx];
      pane = goldPane;
      viewer = goldViewer;
    }
    
    Container container = label.getTopLevelAncestor ();
    if (container instanceof Window)
    {
      ((Window)container).toFront ();
      Point pos = getRelativeLocation (viewer, label);
      Dimension viewerSize = viewer.getSize ();
      Dimension viewportSize = pane.getViewport ().getSize ();
      int width = viewportSize.width;
      int height = viewportSize.height;
      pos.translate (-viewportSize.width/2+label.getX(), -viewportSize.height/2+label.getY());
      if (pos.x < 0)
        pos.x = 0;
      else if (pos.x + width > viewerSize.width)
        pos.x = viewerSize.width-width;
      if (pos.y < 0)
        pos.y = 0;
      else if (pos.y + height > viewerSize.height)
        pos.y = viewerSize.height-height;
      pane.getViewport ().setViewPosition (pos);
      label.requestFocusInWindow ();
    }
  }
  
  
  /**
   * Sums up the locations of the component's parent containers,
   * stopping at the given ancestor
   */
  public static Point getRelativeLocation (Container ancestor, JComponent component)
  {
    Container container = component.getParent ();
    Point point = new Point ();
    // Stops on reaching the ancestor, so the ancestor must enclose the component. The result is
    // the origin of the component's parent in the ancestor's coordinates, without the component's
    // own location.
    while (ancestor != container)
    {
      Point p = container.getLocation ();
      point.translate (p.x, p.y);
      container = container.getParent ();
    }
    return point;
  }
}
