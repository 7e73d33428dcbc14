package treeviewer;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class BranchPanel extends JPanel
{
  /*
   * Draws a line from the middle top of this panel to the horizontal center
   * of each child holder at the bottom of this panel.
   */
  public void paintComponent (Graphics g)
  {
    Graphics2D g2d = (Graphics2D) g;
    // The parent's third component is taken as the panel of child holders; every component in it
    // must be a NodeHolder, or the cast in the loop fails.
    Container cntPanel = (Container) this.getParent ().getComponent (2);
    int childCount = cntPanel.getComponentCount ();
    super.paintComponent (g2d);
    if (0 < childCount)
    {
      NodeHolder myHolder = (NodeHolder)this.getParent ();
      int vertX = this.getWidth()/2;
      int vertY = 0;
      int x;
      NodeHolder holder;
      for (int index=0; index < childCount; index++)
      {
        holder = (NodeHolder) cntPanel.getComponent (index);
        x = holder.getX() + holder.getWidth()/2;
        // Children whose branch line style is 1 get no line.
        if (1 != holder.getBranchLineStyle())
        {
          // Lines are drawn only while this panel's own holder reports itself visible.
          if (myHolder.isVisibleOrNot())
          {
            g2d.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.drawLine (vertX, vertY, x, this.getHeight ());
          }
        }
      }
    }
  }


}
