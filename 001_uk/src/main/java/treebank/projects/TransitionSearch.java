package treebank.projects;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import calbezo.UtilTreeNode;

import treebank.DerivationTree;

public class TransitionSearch {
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
			// The loop stops before the last two path nodes, the leaf and its parent, so every
			// examined node has a child for getFirstChild.
			for(int i=0; i<path.length-2; i++){
				DefaultMutableTreeNode node=(DefaultMutableTreeNode)path[i];
				if(UtilTreeNode.isPreterminal((DefaultMutableTreeNode)node.getFirstChild())){
					count++;
				}else{
					if(maxCount<count){
						maxCount=count;
					}
					// A non-matching node ends a run, and the count restarts from zero.
					count=0;
				}
			}
		}
		// This uses the same 10-slot histogram indexing, so only counts 0 to 9 fit.
		transitions[maxCount]++;
		return maxCount;
	}
	
	
	/**
	 * @return 遷移数の頻度
	 */
	public double[] getTransitions(){
		return transitions;
	}
	
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n\tThe method leftcornerizeTree(boolean, RuleSet) in the type DerivationTree is not applicable for the arguments (PCFGRuleSet)\n");
	}
}
