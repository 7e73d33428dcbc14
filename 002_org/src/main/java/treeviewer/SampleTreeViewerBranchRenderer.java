package treeviewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Draws the branches from a node down to its children. Each branch carries the label getBranchLabel
 * gives for the child, the label pickTopLabel gives stands above the child, and a child for which
 * drawMultipleNodeTriangle holds is reached by a triangle instead of a line. A label wrapped in one
 * tag, "&lt;name&gt;text&lt;/name&gt;", is written in the font and colour of the style sheet's rule
 * for name.
 */
public class SampleTreeViewerBranchRenderer implements TreeViewerBranchRenderer {
  private static final int BRANCH_HEIGHT = 20;
  private static final Pattern taggedLabel = Pattern.compile("<(\\w+)>(.*)</\\1>", Pattern.DOTALL);
  private StyleSheet css;

  public SampleTreeViewerBranchRenderer(StyleSheet css) {
    this.css = css;
  }

  /**
   * @return the label of the branch that leads to a node with this user object, or null for none
   */
  public String getBranchLabel(Object userObject) {
    return null;
  }

  public boolean drawMultipleNodeTriangle(Object userObject) {
    return false;
  }

  /**
   * @return the label above a node with this user object, or null for none
   */
  public String pickTopLabel(Object userObject) {
    return null;
  }

  public Component getTreeViewerBranchRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node) {
    return new LabelledBranchPanel(node);
  }

  private class LabelledBranchPanel extends JPanel {
    private DefaultMutableTreeNode node;
    private int branchLabelHeight;
    private int topLabelHeight;

    private LabelledBranchPanel(DefaultMutableTreeNode node) {
      this.node = node;
      setOpaque(false);
      for (int i = 0; i < node.getChildCount(); i++) {
        Object userObject = ((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();
        branchLabelHeight = Math.max(branchLabelHeight, labelHeight(getBranchLabel(userObject)));
        topLabelHeight = Math.max(topLabelHeight, labelHeight(pickTopLabel(userObject)));
      }
      setPreferredSize(new Dimension(0, BRANCH_HEIGHT + branchLabelHeight + topLabelHeight));
    }

    private int labelHeight(String label) {
      return label == null ? 0 : getFontMetrics(labelFont(label)).getHeight();
    }

    private Font labelFont(String label) {
      Matcher m = taggedLabel.matcher(label);
      return m.matches() ? css.getFont(css.getRule(m.group(1))) : getFont();
    }

    /**
     * Writes the label centred on x with its baseline at y.
     */
    private void drawLabel(Graphics g, String label, int x, int y) {
      if (label == null)
        return;
      g.setFont(labelFont(label));
      g.setColor(getForeground());
      Matcher m = taggedLabel.matcher(label);
      if (m.matches()) {
        g.setColor(css.getForeground(css.getRule(m.group(1))));
        label = m.group(2);
      }
      g.drawString(label, x - g.getFontMetrics().stringWidth(label) / 2, y);
    }

    /**
     * Like BranchPanel, the children's holders are taken from the third component of this panel's
     * NodeHolder, in the order of the node's children.
     */
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Container childPanel = (Container) getParent().getComponent(2);
      int count = Math.min(childPanel.getComponentCount(), node.getChildCount());
      int topX = getWidth() / 2;
      int bottom = getHeight() - topLabelHeight;
      for (int i = 0; i < count; i++) {
        Component holder = childPanel.getComponent(i);
        Object userObject = ((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();
        int x = holder.getX() + holder.getWidth() / 2;
        g2d.setColor(getForeground());
        if (drawMultipleNodeTriangle(userObject)) {
          int half = holder.getWidth() / 3;
          g2d.drawPolygon(new int[] {topX, x - half, x + half}, new int[] {0, bottom, bottom}, 3);
        } else {
          g2d.drawLine(topX, 0, x, bottom);
        }
        drawLabel(g2d, getBranchLabel(userObject), (topX + x) / 2, (bottom + branchLabelHeight) / 2);
        drawLabel(g2d, pickTopLabel(userObject), x, getHeight() - 3);
      }
    }
  }
}
