/*
 * Picks one section, one file and one tree of the treebank by number and serves that single tree
 * as a TreeHolder. Whenever the section or file changes, setFileNum builds a PennTreeBuffer for
 * that one file to count its trees and resets the tree spinner to the range 1..count. getTree
 * builds the buffer again and returns the tree at the spinner value minus one. getTrees wraps that
 * tree in a one-element list. addChangeListener listens only to the tree spinner, and the nested
 * demo uses it to reload a viewer.
 */
package treeviewer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import calbezo.gui.TestFrame;

import treebank.DerivationTree;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;
import treebank.TreeHolder;

public class TreebankSingleSelectorPanel extends JPanel implements TreeHolder
{
  private String pennSourceDirName = "c:/corpora/penn/";
  private PennTreeBuffer treeBuffer;

  private JSpinner  sectionSpinner,
                    fileNumSpinner,
                    treeNumSpinner;
  private JLabel    maxTreeNumLabel;

  /**
   * Field initializers run in textual order, so pennSourceDirName is already set when this label
   * reads it.
   */
  private JLabel    pennDirLabel = new JLabel(pennSourceDirName);
  private JButton   changePennDirButton = new JButton("Change Penn Dir...");


  public TreebankSingleSelectorPanel()
  {
    super(new FlowLayout());

    changePennDirButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        }
      });

    maxTreeNumLabel = new JLabel();

    sectionSpinner = new JSpinner(
      new SpinnerNumberModel(2, 0, 24, 1));
    fileNumSpinner = new JSpinner(
      new SpinnerNumberModel(0, 0, 99, 1));
    // Placeholder range 0..0, replaced by setFileNum.
    treeNumSpinner = new JSpinner(
      new SpinnerNumberModel(0, 0, 0, 1));
    treeNumSpinner.setEnabled(false);

    // A file or section change resizes the tree spinner.
    sectionSpinner.addChangeListener(new ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent e)
        {
          setFileNum();
        }
      });
    fileNumSpinner.addChangeListener(new ChangeListener() {
        public void stateChanged(javax.swing.event.ChangeEvent e)
        {
          setFileNum();
        }
      });

    // Sizes the tree spinner for the default section 2 and file 0 before the panel is shown.
    setFileNum();

    add(new JLabel("section:"));
    add(sectionSpinner);
    add(new JLabel("file:"));
    add(fileNumSpinner);
    add(new JLabel("tree:"));
    add(treeNumSpinner);
    add(maxTreeNumLabel);
    add(new JLabel("penn dir:"));
    add(pennDirLabel);
    add(changePennDirButton);
  }

  private void updateMaxTreeNumLabel() {
    maxTreeNumLabel.setText("/" +
      ((SpinnerNumberModel)treeNumSpinner.getModel()).getMaximum());
    maxTreeNumLabel.revalidate();
  }

  private void setFileNum() {
    setEnabled(false);	// Disable contorl

    PennTreeBuffer ptb = makePennTreeBuffer(true);
    int trees = ptb.getAllTrees().size();
    SpinnerNumberModel model =
      (SpinnerNumberModel)treeNumSpinner.getModel();

    // For a file of 30 trees the range becomes 1..30, the label reads "/30", and value 1 maps to
    // list index 0. These setters notify the tree spinner's listeners when they change the model,
    // so a change of section or file can also trigger a tree reload.
    model.setValue(1);
    model.setMinimum(1);
    model.setMaximum(trees);

    treeNumSpinner.setEnabled(true);
    setEnabled(true);	// Enable contorl

    updateMaxTreeNumLabel();
  }


  public PennTreeBuffer makePennTreeBuffer(boolean eliminateHiphenX) {
    // Start and end both read the same spinner, so the buffer covers exactly one section and one
    // file.
    int startSec = (Integer)sectionSpinner.getValue();
    int endSec = (Integer)sectionSpinner.getValue();
    int startFileNum = (Integer)fileNumSpinner.getValue();
    int endFileNum = (Integer)fileNumSpinner.getValue();

    PennTreeBuffer ptb =
      new PennTreeBuffer(PennTreeBuffer.COMBINED,
        startSec, endSec, startFileNum, endFileNum,
        pennSourceDirName, eliminateHiphenX,
        new LCRuleSet());

    return ptb;
  }

  private ArrayList<DerivationTree> makeDerivationTrees(boolean eliminateHiphenX)
  {
    PennTreeBuffer ptb = makePennTreeBuffer(eliminateHiphenX);

    return ptb.getAllTrees();
  }

  /**
   * TreeHolder users such as searches therefore see only the selected tree.
   */
  public List<DerivationTree> getTrees() {
    List<DerivationTree> trees = new ArrayList<DerivationTree>();
    trees.add(getTree());

    return trees;
  }

  public DerivationTree getTree() {
    // Builds the buffer again on each call and subtracts 1 to turn the one-based spinner value
    // into a list index.
    return (DerivationTree)(makeDerivationTrees(true).get(
                              (Integer)treeNumSpinner.getValue() - 1));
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
      // Each change of the tree spinner loads the selected tree into tv; tv2 shows only the
      // results of the transform buttons.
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
    new TreebankSingleSelector();
  }
}
