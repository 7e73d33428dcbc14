/*
 * Turns each tree node's user-object text into a JLabel and reads an optional bracketed directive
 * out of that text. The bracketed part is removed from the shown text; a '*' in it sets lineStyle
 * to NOLINE, and a '#' sets visibleOrNot to false and gives the label its background colour as
 * text colour. Both fields are reset on every call, so their getters describe only the node
 * rendered last.
 */
package treeviewer;

import java.awt.Color;
import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

public class SampleTreeViewerNodeRenderer implements TreeViewerNodeRenderer {

  /**
   * The group is greedy: in "NP[*]" it captures "*" and leaves "NP" to show, and with two bracket
   * pairs it spans from the first '[' to the last ']'.
   */
  private static Pattern squareBrackets = Pattern.compile("\\[(.*)\\]");

  public static final int REAL   = 0;
  public static final int NOLINE = 1;
  public static final int DOTTED = 2;

  private int lineStyle = REAL;
  private boolean visibleOrNot = true;


  public SampleTreeViewerNodeRenderer() {
  }

  public Component getTreeViewerNodeRendererComponent(
    TreeViewer treeViewer, DefaultMutableTreeNode node) {
    final JLabel nodeLabel = new JLabel();
    lineStyle = REAL;
    visibleOrNot = true;
    String text = node.getUserObject().toString();
    Matcher m = squareBrackets.matcher(text);
    String cmd;

    if (m.find()) {
      cmd = m.group(1);
      text = m.replaceFirst("");
      Matcher star = Pattern.compile("\\*").matcher(cmd);
      if (star.find()) {
        cmd = star.replaceFirst("");
        // lineStyle is reset at the start of each call, so it applies to this node only.
        lineStyle = NOLINE;
      }
      Matcher sharp = Pattern.compile("\\#").matcher(cmd);
      if (sharp.find()) {
        cmd = star.replaceFirst("");
        visibleOrNot = false;
        // The label's background is read here, before it is set to white below.
        nodeLabel.setForeground(nodeLabel.getBackground());
      }
    }
    nodeLabel.setText(text);
    nodeLabel.setBackground(Color.WHITE);
    treeViewer.putNodeToRendererMap(node, nodeLabel);

    return nodeLabel;
  }

  public int getLineStyle() {
    return lineStyle;
  }

  public boolean isVisibleOrNot() {
    return visibleOrNot;
  }
}
