package treeviewer;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A square bracket as high as the panel, "[" or "]". The UP_OPEN styles leave out the top stroke,
 * where the expand button of a feature structure sits.
 */
public class BracketPanel extends JPanel
{
  public static enum BracketStyle {LEFT, RIGHT, LEFT_UP_OPEN, RIGHT_UP_OPEN}

  private static final int WIDTH = 5;
  private BracketStyle style;

  public BracketPanel(BracketStyle style)
  {
    this.style = style;
    setPreferredSize(new Dimension(WIDTH, 10));
    setMaximumSize(new Dimension(WIDTH, Integer.MAX_VALUE));
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.setColor(getForeground());
    int bottom = getHeight() - 1;
    boolean left = (style == BracketStyle.LEFT || style == BracketStyle.LEFT_UP_OPEN);
    // the vertical stroke on the outer side, the short strokes pointing inwards
    int x = left ? 1 : WIDTH - 2;
    int end = left ? WIDTH - 1 : 0;
    g.drawLine(x, 0, x, bottom);
    g.drawLine(x, bottom, end, bottom);
    if (style == BracketStyle.LEFT || style == BracketStyle.RIGHT)
      g.drawLine(x, 0, end, 0);
  }
}
