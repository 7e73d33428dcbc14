/*
 * Holds a list of trees given by the caller and lets a zero-based spinner pick one of them.
 * getTree returns the list element at the spinner's value, and listeners passed to
 * addChangeListener are attached to that spinner. The spinner range is set only once, in the
 * constructor, so later changes to the list's size do not show in it. The nested demo wires a
 * TreebankSingleSelectorPanel, not this class, to two viewers and a TransformTreePanel.
 */
package treeviewer;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import calbezo.gui.TestFrame;

import treebank.DerivationTree;
import treebank.TreeHolder;

public class SingleTreeSelectorPanel extends JPanel implements TreeHolder
{
  private List<DerivationTree> trees;

  private JSpinner treeNumSpinner;
  private JLabel   maxTreeNumLabel;

  public SingleTreeSelectorPanel(List<DerivationTree> trees)
  {
    super(new FlowLayout());
    this.trees = trees;

    maxTreeNumLabel = new JLabel();

    // Placeholder range 0..0, kept disabled until setTreeNum resizes it.
    treeNumSpinner = new JSpinner(
      new SpinnerNumberModel(0, 0, 0, 1));
    treeNumSpinner.setEnabled(false);

    setTreeNum();

    add(new JLabel("tree:"));
    add(treeNumSpinner);
    add(maxTreeNumLabel);
  }

  private void updateMaxTreeNumLabel() {
    maxTreeNumLabel.setText("/" +
      ((SpinnerNumberModel)treeNumSpinner.getModel()).getMaximum());
    maxTreeNumLabel.revalidate();
  }

  private void setTreeNum() {
    setEnabled(false);	// Disable contorl

    int treeSize = trees.size();
    SpinnerNumberModel model =
      (SpinnerNumberModel)treeNumSpinner.getModel();

    model.setValue(0);
    model.setMinimum(0);
    // For 5 trees the range becomes 0..4 and the label reads "/4". An empty list gives a maximum
    // of -1 while the value stays 0, and getTree's get(0) then throws IndexOutOfBoundsException.
    model.setMaximum(treeSize-1);

    treeNumSpinner.setEnabled(true);
    setEnabled(true);	// Enable contorl

    updateMaxTreeNumLabel();
  }


  public List<DerivationTree> getTrees() {
    return trees;
  }

  public DerivationTree getTree() {
    // The spinner value is used directly as the list index.
    return (DerivationTree)(trees.get((Integer)treeNumSpinner.getValue()));
  }

  public void addChangeListener(ChangeListener l) {
    treeNumSpinner.addChangeListener(l);
  }

  /**
   * 構造木ビューワをみるためのプログラム例
   */
  public static class TreebankSingleSelector
  {
    TreebankSingleSelectorPanel tsp;
    TreeViewer	                tv;
    TreeViewer	                tv2;

    public TreebankSingleSelector() {
      tsp = new TreebankSingleSelectorPanel();
      tv  = new TreeViewer();
      tv2 = new TreeViewer();

      makeFrames();
    }

    public void makeFrames() {
      // Each new tree-spinner value loads the selected tree into tv; tv2 receives only the output
      // of the transform buttons.
      tsp.addChangeListener(new ChangeListener() {
          public void stateChanged(javax.swing.event.ChangeEvent e) {
	    System.out.println("tree set ");
            tv.setTree(tsp.getTree());
	    tv.revalidate();
          }
        });

      new TestFrame(new JScrollPane(tv), new JScrollPane(tv2));
      new TestFrame(tsp, new TransformTreePanel(tsp, tv, tv2));
    }


  }

  public static void main(String[] args) {
    System.out.println("tss launching... ");
    new TreebankSingleSelector();
  }
}
