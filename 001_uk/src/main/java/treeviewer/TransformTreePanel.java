/*
 * Builds a column of buttons, each of which fetches the current tree from a TreeHolder and shows
 * it in a viewer. "display" shows the tree unchanged in treeViewer. Every other button first runs
 * DerivationTree transformations in place on that tree and then shows the result in
 * postTreeViewer. Each click asks the holder again, so what a transform starts from depends on
 * whether the holder hands out a fresh tree or a shared one.
 */
package treeviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.TestFrame;

import treebank.DerivationTree;
import treebank.LCRuleSet;
import treebank.TreeHolder;

public class TransformTreePanel extends JPanel
{
  TreeHolder treeHolder;
  TreeViewer treeViewer;
  TreeViewer postTreeViewer;

  public TransformTreePanel(TreeHolder holder, TreeViewer viewer,
                            TreeViewer postTreeViewer)
  {
    treeHolder = holder;
    treeViewer = viewer;
    this.postTreeViewer = postTreeViewer;

    BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);

    JButton displayButton = new JButton("display");
    displayButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          DerivationTree tree = treeHolder.getTree();
          treeViewer.setTree(tree);
          treeViewer.validateNavigationMenuPanel();
        }
      });
    add(displayButton);


    JButton adjoinButton = new JButton("adjunct");
    adjoinButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          DerivationTree tree = treeHolder.getTree();
          // Every button except "test" builds a new LCRuleSet for each step, so no rules carry
          // over between steps or between clicks.
          tree.leftCornerAdjuct(new LCRuleSet());
          postTreeViewer.setTree(tree);
        }
      });
    add(adjoinButton);

    JButton binarizeButton = new JButton("binarize");
    binarizeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          DerivationTree tree = treeHolder.getTree();
          tree.binarizeTree(false, new LCRuleSet());
          postTreeViewer.setTree(tree);
        }
      });
    add(binarizeButton);

    JButton blcButton = new JButton("binarize and lc");
    blcButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          DerivationTree tree = treeHolder.getTree();
          tree.binarizeTree(false, new LCRuleSet());
          // Runs on the tree that the line above has already binarized, the same order the "test"
          // button uses.
          tree.leftcornerizeTree(true, new LCRuleSet());
          postTreeViewer.setTree(tree);
          postTreeViewer.validateNavigationMenuPanel();
        }
      });
    add(blcButton);

    JButton lcButton = new JButton("lc only");
    lcButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          DerivationTree tree = treeHolder.getTree();
          tree.leftcornerizeTree(true, new LCRuleSet());
          postTreeViewer.setTree(tree);
          postTreeViewer.revalidate();
        }
      });
    add(lcButton);

    JButton testButton = new JButton("test");
    testButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          DerivationTree tree = treeHolder.getTree();
          // Here a single rule set is shared by binarizeTree and leftcornerizeTree, unlike the
          // other buttons.
          LCRuleSet ruleSet = new LCRuleSet();
          // The steps run in this order on one tree: drop empty nodes, binarize, left-cornerize,
          // remove and then reinsert the LeftCorner1 nodes, and finally apply
          // deLeftCornerTransform2. Each step sees the tree that the previous step left.
          tree.deleteEmptyNodes();
          tree.binarizeTree(false, ruleSet);
          tree.leftcornerizeTree(true, ruleSet);
          tree.deleteLeftCorner1Nodes();
          tree.insertLeftCorner1Nodes();
          tree.deLeftCornerTransform2(true);

          postTreeViewer.setTree(tree);
          postTreeViewer.revalidate();
        }
      });
    add(testButton);

  }

  public static void main(String[] args) {
    // The same viewer tv is passed as both the display target and the result target, so every
    // button's output lands in the one viewer that the JFrame shows through a NavigationMenuPanel.
    TreebankSingleSerialNumberedSelectorPanel tsp = new TreebankSingleSerialNumberedSelectorPanel();
    TreeViewer tv = new TreeViewer();
    NavigationMenuPanel nv = new NavigationMenuPanel(tv);
    JFrame stf = new JFrame();
    stf.add(nv);
    stf.setSize(600, 400);
    stf.setVisible(true);
    
    new TestFrame(tsp, new TransformTreePanel(tsp, tv, tv));
  }
}
