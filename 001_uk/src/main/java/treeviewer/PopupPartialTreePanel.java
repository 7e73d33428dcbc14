package treeviewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import treebank.PartialDerivationTree;

/**
 * One search hit as its short bracket text. A click shows the whole tree of the hit in the viewer
 * and outlines the node where the hit starts.
 */
public class PopupPartialTreePanel extends JPanel
{
  public PopupPartialTreePanel(final PartialDerivationTree ptree, final TreeViewer treeViewer)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    add(new JLabel(ptree.toShortBracketStyle()));
    addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          treeViewer.setTree(ptree.getOriginalTree());
          Component renderer = treeViewer.getRenderer(ptree.getRoot());
          if (renderer instanceof JComponent) {
            ((JComponent)renderer).setBorder(BorderFactory.createLineBorder(Color.RED));
          }
        }
      });
  }
}
