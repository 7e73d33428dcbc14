/*
 * Lets the user pick one treebank section and one tree index within it, and serves the chosen tree
 * through TreeHolder. Changing the section spinner loads that section's trees, sets the tree
 * spinner's range to 0..count-1 and refreshes the "/max" label beside it. getTree and getTrees
 * build a fresh buffer on every call and index it with the tree spinner's value, so they rely on
 * that range matching the current section. Listeners passed to addChangeListener observe the tree
 * spinner. main opens debug frames through the nested TreebankSingleSelector.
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import calbezo.gui.TestFrame;

import treebank.DerivationTree;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;
import treebank.TreeHolder;

/**
 * This panel provides UI components to select and load a tree from the treebank.
 */

public class TreebankSingleSerialNumberedSelectorPanel
		extends JPanel
	implements TreeHolder
{

	/**
	 * Root directory given to every PennTreeBuffer; pennDirLabel copies its text once, when the
	 * fields are initialized.
	 */
	private String pennSourceDirName = "c:/penn/";

	private PennTreeBuffer treeBuffer;
	private JSpinner sectionSpinner;
	/**
	 * Holds a 0-based index into the current section's tree list; its maximum is rewritten on each
	 * section change.
	 */
	private JSpinner treeNumSpinner;
	private JLabel maxTreeNumLabel;
	
	private JLabel pennDirLabel = new JLabel(pennSourceDirName);
	private JButton changePennDirButton = new JButton("Change Penn Dir...");
	
	
	public TreebankSingleSerialNumberedSelectorPanel() {
		super(new FlowLayout());
		//UI
		changePennDirButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                                

                        }
		});
		
		maxTreeNumLabel = new JLabel();
		// Starts at section 2 and allows 0 to 24 in steps of 1; start and end section of each load
		// both come from this value.
		sectionSpinner = new JSpinner(new SpinnerNumberModel(2, 0, 24, 1));
		// Starts with range 0..0 and disabled, so nothing can be picked until setTreeNum has
		// loaded a section.
		treeNumSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 0, 1));
		treeNumSpinner.setEnabled(false);
		
		//UI listeners
		sectionSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Each section change reloads every tree of the new section inside this listener
				// before it returns.
				setTreeNum();
			}
		});

		// Called directly because the listener only reacts to later changes; this fills the tree
		// range for the initial section 2.
		setTreeNum();
		add(new JLabel("section:"));
		add(sectionSpinner);
		add(new JLabel("tree:"));
		add(treeNumSpinner);
		add(maxTreeNumLabel);
		add(new JLabel("penn dir:"));
		add(pennDirLabel);
		add(changePennDirButton);
	}
	
	//callled when treebank section is changed
	private void updateMaxTreeNumLabel() {
		// Reads the maximum back from the model, so it must run after setTreeNum has set it; with
		// 50 trees the label reads "/49".
		maxTreeNumLabel.setText("/" + ((SpinnerNumberModel)treeNumSpinner.getModel()).getMaximum());
		maxTreeNumLabel.revalidate();
	}
	
	//called when treebank section is changed
	private void setTreeNum() {
		// The panel is disabled while the section loads and enabled again once the tree range is
		// set.
		setEnabled(false);
		// Uses eliminateHiphenX true, the same flag getTree uses, so the count here matches the
		// list getTree indexes.
		PennTreeBuffer ptb = makePennTreeBuffer(true);
		int trees = ptb.getAllTrees().size();
		SpinnerNumberModel model = (SpinnerNumberModel)treeNumSpinner.getModel();
		// Resetting to 0 keeps the index inside the new range; an old index of 40 would exceed a
		// maximum of 9 in a section of 10 trees.
		model.setValue(0);
		model.setMinimum(0);
		// With an empty section the maximum becomes -1, below the value and minimum of 0, and the
		// label shows "/-1".
		model.setMaximum(trees-1);
		treeNumSpinner.setEnabled(true);
		setEnabled(true);
		updateMaxTreeNumLabel();
	}
	
        /**
         * Builds a COMBINED buffer limited to the one selected section and file numbers 0 to 99,
         * with a new LCRuleSet; nothing is cached, so each call reloads from the directory.
         */
        public PennTreeBuffer makePennTreeBuffer(boolean eliminateHiphenX){
		int startSec = (Integer)sectionSpinner.getValue();
		int endSec = (Integer)sectionSpinner.getValue();
		int startFileNum = 0;
		int endFileNum =  99;


		PennTreeBuffer res = 
			new PennTreeBuffer(PennTreeBuffer.COMBINED,
				startSec,endSec,startFileNum,endFileNum,
				pennSourceDirName
				,eliminateHiphenX,new LCRuleSet()
			);
		return res;
        }

	private ArrayList<DerivationTree> makeDerivationTrees(boolean eliminateHiphenX) {
		PennTreeBuffer ptb = makePennTreeBuffer(eliminateHiphenX);
		return ptb.getAllTrees();
	}

	/**
	 * Wraps the single selected tree in a new one-element list.
	 */
	public List<DerivationTree> getTrees(){
		List<DerivationTree> trees = new ArrayList<DerivationTree>();
		trees.add(getTree());
		return trees;
	}

	public DerivationTree getTree(){
		// Rebuilds the section's buffer and picks the tree at the spinner index.
		return makeDerivationTrees(true).get((Integer)treeNumSpinner.getValue());
	}
	
	/**
	 * Listeners also fire when setTreeNum resets the index to 0 after a section change, if the
	 * index was not already 0.
	 */
	public void addChangeListener(ChangeListener l) {
		treeNumSpinner.addChangeListener(l);
	}
	
//---------- debug --------------------------------------------------------------------------------------
	public static class TreebankSingleSelector {
		TreebankSingleSelectorPanel tsp = new TreebankSingleSelectorPanel();
                TreeViewer tv = new TreeViewer();
                TreeViewer tv2 = new TreeViewer();

		public TreebankSingleSelector() {
			makeFrames();
		}
		
		public void makeFrames(){
        		// Only tv is refreshed on a selection change; tv2 is handed to TransformTreePanel.
        		tsp.addChangeListener(new ChangeListener(){
                		public void stateChanged(ChangeEvent e){
                        		System.out.println("tree set ");
                        		tv.setTree(tsp.getTree());
                        		tv.revalidate();
                		}
        		});

        		new TestFrame(
                		new JScrollPane(tv),
                                new JScrollPane(tv2)
        		);
        		// Second frame holds the selector and the transform panel; the first holds both
        		// viewers in scroll panes.
        		new TestFrame(
                		tsp,
                		new TransformTreePanel(tsp,
						tv,
						tv2
					)
        		);
		}	
	}
	
	
	/**
	 * Entry point that prints a start message and builds the debug frames.
	 */
	public static void main(String[] args) {
		System.out.println("tss launching... ");
		new TreebankSingleSelector();
	}
}
