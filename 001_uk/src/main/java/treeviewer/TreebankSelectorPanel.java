/*
 * Lets the user choose a range of treebank sections and file numbers under a fixed directory and
 * serves the matching trees as a TreeHolder. getTrees and getTree both build a new PennTreeBuffer
 * from the spinner values current at the time of the call, with eliminateHiphenX set to true. They
 * return either all of its trees or only the first. Nothing is cached between calls, so each call
 * reflects the spinners as they stand.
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
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import calbezo.gui.TestFrame;

import treebank.DerivationTree;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;
import treebank.TreeHolder;

public class TreebankSelectorPanel extends JPanel implements TreeHolder
{
  private String pennSourceDirName;
  private PennTreeBuffer treeBuffer;

  private JSpinner  startSectionSpinner,
    endSectionSpinner,
    startFileNumSpinner,
    endFileNumSpinner;

  private JLabel    pennDirLabel;
  private JButton   changePennDirButton;


  public TreebankSelectorPanel()
  {
    super(new FlowLayout());

    // Sections range from 0 to 24 (default 2) and file numbers from 0 to 99 (defaults 0 and 1).
    // Nothing keeps the start value at or below the end value.
    startSectionSpinner =
      new JSpinner(new SpinnerNumberModel(2, 0, 24, 1));
    endSectionSpinner =
      new JSpinner(new SpinnerNumberModel(2, 0, 24, 1));
    startFileNumSpinner =
      new JSpinner(new SpinnerNumberModel(0, 0, 99, 1));
    endFileNumSpinner =
      new JSpinner(new SpinnerNumberModel(1, 0, 99, 1));
    pennSourceDirName = "c:/penn/";

    pennDirLabel = new JLabel(pennSourceDirName);
    changePennDirButton = new JButton("Change Penn Dir...");
    changePennDirButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        }
      });



    add(new JLabel("start section:"));
    add(startSectionSpinner);
    add(new JLabel("end section:"));
    add(endSectionSpinner);
    add(new JLabel("start file:"));
    add(startFileNumSpinner);
    add(new JLabel("end file:"));
    add(endFileNumSpinner);
    add(new JLabel("penn dir:"));
    add(pennDirLabel);
    add(changePennDirButton);
  }

  /**
   * Builds the buffer in COMBINED mode from the four spinner values, the directory and a new
   * LCRuleSet.
   */
  public PennTreeBuffer makePennTreeBuffer(boolean eliminateHiphenX) {
    int startSec = (Integer)startSectionSpinner.getValue();
    int endSec = (Integer)endSectionSpinner.getValue();
    int startFileNum = (Integer)startFileNumSpinner.getValue();
    int endFileNum = (Integer)endFileNumSpinner.getValue();

    PennTreeBuffer ptb =
      new PennTreeBuffer(PennTreeBuffer.COMBINED,
        startSec, endSec, startFileNum, endFileNum,
        pennSourceDirName, eliminateHiphenX,
        new LCRuleSet());

    return ptb;
  }

  public ArrayList<DerivationTree> makeDerivationTrees(boolean eliminateHiphenX)
  {
    PennTreeBuffer ptb = makePennTreeBuffer(eliminateHiphenX);

    return ptb.getAllTrees();
  }

  public List<DerivationTree> getTrees() {
    return makeDerivationTrees(true);
  }

  public DerivationTree getTree() {
    // Builds the whole range only to return its first tree; an empty range makes get(0) throw
    // IndexOutOfBoundsException.
    return (DerivationTree)(makeDerivationTrees(true).get(0));
  }


  public static void main(String[] args) {
    new TestFrame(new TreebankSelectorPanel());
  }
}
