/*
 * Measures, for each left-cornerized Penn tree, the longest run of consecutive root-to-leaf path
 * nodes whose first child is a preterminal, and keeps a histogram of these maxima. main loads the
 * trees, transforms each in place, counts it, and plots the histogram as in the center-embedding
 * search.
 */
package treebank.projects;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import calbezo.UtilTreeNode;
import calbezo.gui.TestFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import treebank.DerivationTree;
import treebank.PCFGRuleSet;
import treebank.PennTreeBuffer;

public class TransitionSearch {
	/**
	 * Number of trees per maximum run length, with the run length as the index.
	 */
	private double[] transitions = new double[10];
	private int[] selfEmbeddings = new int[10];
	
	/**
	 * 葉までの経路上で、最初の子が前終端記号である節点が
	 * 連続する最大数を算出するメソッド。
	 * @param tree 対象となる木
	 * @return 木の遷移数
	 */
	public int countTransitions(DerivationTree tree){
		List<DefaultMutableTreeNode> leaves = UtilTreeNode.<DefaultMutableTreeNode>getLeafNodes(tree.getRoot());
		Iterator<DefaultMutableTreeNode> iter = leaves.iterator();
		int count=0;
		int maxCount=0;
		while(iter.hasNext()){
			DefaultMutableTreeNode leaf=(DefaultMutableTreeNode)iter.next();
			TreeNode[] path = leaf.getPath();
			count=0;
			// The leaf and its parent are left out; the leaf has no children, so getFirstChild
			// would throw on it. For the path R,A,B,C,P,leaf, where only A and B have a
			// preterminal first child, the runs are 0 and then 2, giving 2.
			for(int i=0; i<path.length-2; i++){
				DefaultMutableTreeNode node=(DefaultMutableTreeNode)path[i];
				if(UtilTreeNode.isPreterminal((DefaultMutableTreeNode)node.getFirstChild())){
					count++;
				}else{
					if(maxCount<count){
						maxCount=count;
					}
					count=0;
				}
			}
			// A run still open when the path ends is compared here as well.
			if(maxCount<count){
				maxCount=count;
			}
		}
		// The histogram grows when a count does not fit its current slots.
		if(maxCount>=transitions.length){
			transitions = Arrays.copyOf(transitions, maxCount+1);
		}
		transitions[maxCount]++;
		return maxCount;
	}
	
	
	/**
	 * @return 遷移数の頻度
	 */
	public double[] getTransitions(){
		return transitions;
	}
	
	/**
	 * Left-cornerizes the trees of WSJ sections 2 to 21 and shows how often each number of
	 * transitions occurs, as a histogram.
	 */
	public static void main(String[] args) {
		TransitionSearch ts = new TransitionSearch();
		PCFGRuleSet ruleSet = new PCFGRuleSet();
		PennTreeBuffer ptb = new PennTreeBuffer<PCFGRuleSet>(PennTreeBuffer.COMBINED, 2, 21, true, ruleSet);
		Iterator<DerivationTree> iter = ptb.getAllTrees().iterator();
		while(iter.hasNext()){
			DerivationTree tree = iter.next();
			// The tree is left-cornerized in place before counting, so the runs are measured on
			// the transformed structure.
			tree.leftcornerizeTree(true, ruleSet);
			ts.countTransitions(tree);
		}
		
		double[] transitions = ts.getTransitions();
		XYSeries xySeries = new XYSeries("transitions");
		for(int i=0; i<transitions.length; i++){
			xySeries.add(i, transitions[i]);
		}
		JFreeChart jFreeChart = ChartFactory.createHistogram("transition counts", "transitions", "count",
				new XYSeriesCollection(xySeries), PlotOrientation.VERTICAL, true, true, true);
		new TestFrame(new ChartPanel(jFreeChart));
	}
}
