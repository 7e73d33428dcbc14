package treeviewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The box of one node: component 0 is the node panel holding the node renderer, component 1 the
 * branch renderer and component 2 the row of the children's holders, with nothing else in it.
 * The branch and the row span the whole width of the box, so they share their x origin, as
 * BranchPanel needs when it draws the lines.
 */
public class NodeHolder extends JPanel
{
  private JPanel nodePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
  private JPanel childPanel = new JPanel();
  private Component nodeRendererComponent;
  private Component branchRendererComponent;
  private int branchLineStyle = SampleTreeViewerNodeRenderer.REAL;
  private boolean visibleOrNot = true;

  /**
   * The renderers are asked for their components here, before a subclass constructor runs.
   */
  public NodeHolder(DefaultMutableTreeNode node, TreeViewer treeViewer)
  {
    super(new BorderLayout());
    TreeViewerNodeRenderer nodeRenderer = treeViewer.getTreeViewerNodeRenderer();
    nodeRendererComponent = nodeRenderer.getTreeViewerNodeRendererComponent(treeViewer, node);
    // The sample renderer reads line and visibility marks from the node's text.
    if (nodeRenderer instanceof SampleTreeViewerNodeRenderer) {
      branchLineStyle = ((SampleTreeViewerNodeRenderer)nodeRenderer).getLineStyle();
      visibleOrNot = ((SampleTreeViewerNodeRenderer)nodeRenderer).isVisibleOrNot();
    }
    branchRendererComponent = treeViewer.getTreeViewerBranchRenderer().getTreeViewerBranchRendererComponent(treeViewer, node);
    childPanel.setLayout(new BoxLayout(childPanel, BoxLayout.X_AXIS));
    setOpaque(false);
    nodePanel.setOpaque(false);
    childPanel.setOpaque(false);
    // Holders in a row keep their own height and line up at the top.
    setAlignmentY(TOP_ALIGNMENT);

    nodePanel.add(nodeRendererComponent);
    add(nodePanel, BorderLayout.NORTH);
    add(branchRendererComponent, BorderLayout.CENTER);
    add(childPanel, BorderLayout.SOUTH);
  }

  public void addChild(NodeHolder child)
  {
    childPanel.add(child);
  }

  public Component getNodeRendererComponent()
  {
    return nodeRendererComponent;
  }

  public Component getBranchRendererComponent()
  {
    return branchRendererComponent;
  }

  public JComponent getNodePanel()
  {
    return nodePanel;
  }

  /**
   * 1 (SampleTreeViewerNodeRenderer.NOLINE) means no line is drawn from the parent to this box.
   */
  public int getBranchLineStyle()
  {
    return branchLineStyle;
  }

  public boolean isVisibleOrNot()
  {
    return visibleOrNot;
  }

  /**
   * Scales the label fonts of this box and of all boxes below it by the ratio and lays the boxes
   * out again at their new size, so 3 and then 1/3 give back the labels as they were.
   */
  public void setLabelWidth(double ratio)
  {
    Font font = nodeRendererComponent.getFont();
    if (font != null) {
      nodeRendererComponent.setFont(font.deriveFont((float)(font.getSize2D() * ratio)));
    }
    for (Component child : childPanel.getComponents()) {
      ((NodeHolder)child).setLabelWidth(ratio);
    }
    invalidate();
    setSize(getPreferredSize());
    validate();
  }

  /**
   * A box is never stretched higher than it wants to be in its parent's row.
   */
  public Dimension getMaximumSize()
  {
    return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
  }
}
