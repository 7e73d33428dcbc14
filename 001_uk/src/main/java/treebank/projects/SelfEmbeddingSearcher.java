/*
 * Measures the center-embedding depth of each Penn tree from sections 2 to 21 and shows how often
 * each depth occurs as a JFreeChart histogram. countCenterEmbedding takes the deepest root-to-leaf
 * count of nodes that have siblings on both sides and adds one to the histogram slot for that
 * depth. The histogram field is shared across calls, so main feeds in every tree before reading it
 * back with getCenterEmbeddings.
 */
package treebank.projects;

import java.util.ArrayList;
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

public class SelfEmbeddingSearcher {
	/**
	 * Number of trees per maximum depth, indexed by depth; it is double because the chart series
	 * takes these values.
	 */
	private double[] centerEmbeddings = new double[10];
	private int[] selfEmbeddings = new int[10];
	
	/**
	 * DefaultMutableTreeNodeクラスのメソッドである
	 * getNextSibling(), getPreviousSibling()を使って
	 * 中央埋め込みの深さを算出するメソッド。
	 * @param tree 対象となる木
	 * @return 木の中央埋め込み深さ
	 */
	public int countCenterEmbedding(DerivationTree tree){
		List<DefaultMutableTreeNode> leaves = UtilTreeNode.<DefaultMutableTreeNode>getLeafNodes(tree.getRoot());
		Iterator<DefaultMutableTreeNode> iter = leaves.iterator();
		int count=0;
		int maxCount=0;
		while(iter.hasNext()){
			DefaultMutableTreeNode leaf=(DefaultMutableTreeNode)iter.next();
			TreeNode[] path = leaf.getPath();
			count=0;
			// Only a node with both a left and a right sibling counts, so the root, having no
			// siblings, never does. For the path root, S, NP, leaf, where NP is the middle of
			// three children, the count is 1.
			for(int i=0; i<path.length; i++){
				DefaultMutableTreeNode node=(DefaultMutableTreeNode)path[i];
				if(node.getNextSibling()!=null && node.getPreviousSibling()!=null){
					count++;
				}
			}
			// The tree's depth is the maximum over all leaves, not a sum.
			if(maxCount<count){
				maxCount=count;
			}
		}
		// The depth indexes the histogram directly. It starts with 10 slots and grows to fit deeper trees.
		if(maxCount>=centerEmbeddings.length){
			centerEmbeddings = Arrays.copyOf(centerEmbeddings, maxCount+1);
		}
		// Each call adds one to the histogram, so passing the same tree twice counts it twice.
		centerEmbeddings[maxCount]++;
		return maxCount;
	}
	
	public int countSelfEmbedding(DerivationTree tree){
		throw new Error("Unresolved compilation problems: \n\tThe method incrementValue(String) in the type IntMap<String> is not applicable for the arguments ()\n\tSyntax error, insert \";\" to complete BlockStatements\n");
	}
	
	/**
	 * @return 中央埋め込みの深さの頻度
	 */
	public double[] getCenterEmbeddings(){
		return centerEmbeddings;
	}
	
	public boolean embeddingCountsOne(DerivationTree tree) {
		throw new Error("Unresolved compilation problem: \n\tThis method must return a result of type boolean\n");
	}
	
	public static void main(String[] args) {
		SelfEmbeddingSearcher ses = new SelfEmbeddingSearcher();
		PCFGRuleSet ruleSet = new PCFGRuleSet();
		PennTreeBuffer ptb = new PennTreeBuffer(PennTreeBuffer.COMBINED, 2, 21, true, ruleSet);
		ArrayList<DerivationTree> trees = ptb.getAllTrees();
		Iterator<DerivationTree> iter = trees.iterator();
		while(iter.hasNext()){
			DerivationTree tree=(DerivationTree)iter.next();
			ses.countCenterEmbedding(tree);
		}
		
		double[] centerEmbeddings = ses.getCenterEmbeddings();
		XYSeries xySeries = new XYSeries("center embeddings");
		// Every slot, including zero counts, becomes a point, so the x axis runs from 0 to the
		// deepest depth seen.
		for(int i=0; i<centerEmbeddings.length; i++){
			xySeries.add(i,centerEmbeddings[i]);
		}
		XYSeriesCollection xySeriesCollection = new XYSeriesCollection(xySeries);
		JFreeChart jFreeChart = ChartFactory.createHistogram(
				"embedding counts", 
				"embeddings", 
				"count", 
				xySeriesCollection, 
				PlotOrientation.VERTICAL, 
				true, 
				true,
				true
		);
		
		ChartPanel cPanel = new ChartPanel(jFreeChart);
		new TestFrame(cPanel);
	}
}
