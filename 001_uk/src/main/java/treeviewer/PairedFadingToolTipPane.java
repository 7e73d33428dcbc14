/*
 * Hosts a tree viewer in a FadingMenuPane whose fading component shows a chosen NodeHolder.
 * HolderPanel paints that holder and reports its sizes, and setFadingNodeHolder swaps which holder
 * is shown. fadeInCondition answers false for every mouse event, so fading is started from
 * outside: PairedTreeController sets the holder and then calls fade.
 */
package treeviewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import calbezo.gui.FadingMenuPane;

public class PairedFadingToolTipPane extends FadingMenuPane
{
  HolderPanel holderPanel;
  
  public PairedFadingToolTipPane (JComponent mainComponent)
  {
    super (mainComponent, null, true);
    super.setDelay (Integer.MAX_VALUE);
  }
  
  public JComponent createFadingComponent ()
  { // the holder panel is created once and reused:
    if (holderPanel == null)
      holderPanel = new HolderPanel ();
    return holderPanel;
  }
  
  public boolean fadeInCondition (MouseEvent e)
  {
    return false;
  }
  
  public class HolderPanel extends JPanel
  {
    NodeHolder fadingNodeHolder;
    public HolderPanel ()
    {

    }
    public void setFadingNodeHolder (NodeHolder holder)
    {
      fadingNodeHolder = holder;
    }
    /**
     * Draws the held holder's whole component tree with this panel's Graphics instead of painting
     * this panel's own content.
     */
    public void paint (Graphics g)
    {
      fadingNodeHolder.paintAll (g);
    }
    
    /**
     * With no holder yet, all three size methods report 0 by 0, so the empty panel takes no room.
     */
    public Dimension getMaximumSize ()
    {
      if (fadingNodeHolder == null)
        return new Dimension (0, 0);
      return fadingNodeHolder.getMaximumSize ();
    }
    
    public Dimension getMinimumSize ()
    {
      if (fadingNodeHolder == null)
        return new Dimension (0, 0);
      return fadingNodeHolder.getMinimumSize ();
    }
    
    public Dimension getPreferredSize ()
    {
      if (fadingNodeHolder == null)
        return new Dimension (0, 0);
      return fadingNodeHolder.getPreferredSize ();
    }
  }
  
  /**
   * Delegates to the panel made by createFadingComponent, so that method must have run first.
   */
  public void setFadingNodeHolder (NodeHolder holder)
  {
    holderPanel.setFadingNodeHolder (holder);
  }
}
