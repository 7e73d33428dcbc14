/*
 * Counts plain context-free rules over every internal node of treebank trees and serves
 * probabilities from the counts held in a search tree keyed by parent and left corner. getRule
 * interns rules by their string form, so counting, epsilon lookups and probability queries all
 * share one rule object per key. After all trees are counted the search tree's maps are sorted,
 * and the set is saved and loaded with Java serialization.
 */
package treebank;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.FloatMap;
import calbezo.IntMap;
import calbezo.data.DataBaseIO;
import calbezo.data.PropertiesIdentification;

public class PCFGRuleSet extends RuleSet implements Serializable, PropertiesIdentification {

	private static final long serialVersionUID = 8493304539384657146L;
	
    /**
     * Transient, so saveTo does not write it; it is made anew when asked for after loadFrom.
     */
    private transient Properties properties;
    
	@Override
	public Properties getIdentificationProperties() {
		if(properties == null) properties = new Properties();
		return properties;
	}

	private PCFGSearchTree searchTree = new PCFGSearchTree();
	private TreeMap<String, CFGRule> ruleMap = new TreeMap<String, CFGRule>();
	
	/**
	 * 
	 * @param parent
	 * @param children
	 * @return
	 */
	public CFGRule getRule(SyntacticSymbol parent, SyntacticSymbol... children) {
		String ruleStr = Rule.toString(parent, children);
		CFGRule rule = ruleMap.get(ruleStr);
		
		if(rule == null) {
			rule = new CFGRule(parent, children);
			ruleMap.put(ruleStr, rule);
		}
		return rule;
	}
	
	private CFGRule countRule(SyntacticSymbol parent, SyntacticSymbol... children) {
		CFGRule rule = getRule(parent, children);
		searchTree.countRule(rule);
		return rule;
	}
	
	/**
	 * 
	 * @param trees
	 * @param stackRule
	 * @param stackDepth
	 */
	@Override
	public void extractRules(List<DerivationTree> trees, boolean stackRule, int stackDepth) {
		for(int i=0; i<trees.size(); i++) {
			DerivationTree tree = trees.get(i);
			extractRules(tree, stackRule, stackDepth);
		}
		// Sorting runs only after the whole list has been counted. Callers of the single-tree
		// overload get no sort.
		searchTree.sortAllMaps();
	}
	
	/**
	 * 
	 * @param tree
	 * @param stackRule
	 * @param stackDepth
	 */
	@Override
	public void extractRules(DerivationTree tree, boolean stackRule,
			int stackDepth) {
		// Breadth-first over every node. Each internal node yields one rule from its symbol to its
		// children's symbols in order, and leaves are skipped since they have no children.
		DefaultMutableTreeNode root = tree.getRoot();
		for(Enumeration e=root.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			if(node.isLeaf()) {
				continue;
			}
			
			SyntacticSymbol parent = (SyntacticSymbol)node.getUserObject();
			SyntacticSymbol[] children = new SyntacticSymbol[node.getChildCount()];
			for(int i=0; i<children.length; i++) {
				children[i] = (SyntacticSymbol)((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();
			}
			countRule(parent, children);
		}
	}
	
	/**
	 * 
	 * @param parent
	 * @return
	 */
	public CFGRule getEpsilonRule(SyntacticSymbol parent) {
		return getRule(parent, SyntacticSymbol.epsilonSymbol);
	}
	
	/**
	 * 
	 * @param epsilonRule
	 * @return
	 */
	public float pickEpsilonRuleProbability(CFGRule epsilonRule) {
		// Epsilon rules are filed under the null symbol as left corner. The result is 0 when there
		// is no map for the parent, when the rule is absent (the map returns Integer.MIN_VALUE),
		// or when the sum is zero. Otherwise it is count over sum, such as 2 of 8 giving 0.25.
		IntMap<CFGRule> lcMap = searchTree.getLCMap(epsilonRule.getParentSymbol(), SyntacticSymbol.nullSymbol, false);
		
		if(lcMap == null) return 0;
		
		int count = lcMap.get(epsilonRule);
		if(count == Integer.MIN_VALUE)
			return 0;
		int sum = lcMap.getSum();
		if(sum == 0)
			return 0;
		return (float)count / sum; 
	}
	
	/**
	 * 
	 * @param parent
	 * @param leftCorner
	 * @param thresholdProbability
	 * @return
	 */
	public FloatMap<CFGRule> pickRuleOver(SyntacticSymbol parent, SyntacticSymbol leftCorner, float thresholdProbability) {
		IntMap<CFGRule> ruleMap = searchTree.getLCMap(parent, leftCorner, false);
		if(ruleMap == null) return null;
		int sum = ruleMap.getSum();
		// The probability threshold becomes a truncated count cutoff: 0.1 over a sum of 57 gives
		// 5.7, passed as 5.
		return ruleMap.mapOverValue((int)(thresholdProbability * sum), sum);
	}
	
	/**
	 * 
	 * @param parent
	 * @param leftCorner
	 * @param beamSize
	 * @return
	 */
	public FloatMap<CFGRule> pickRuleToSize(SyntacticSymbol parent, SyntacticSymbol leftCorner, int beamSize) {
		IntMap<CFGRule> ruleMap = searchTree.getLCMap(parent, leftCorner, false);
		if(ruleMap == null) return null;
		int sum = ruleMap.getSum();
		// Returns null when the parent has no entry for this left corner.
		return ruleMap.mapToIndex(beamSize, sum);
	}
	
	/**
	 * @param file
	 */
	public void saveTo(File file) {
		// The file stream is closed in finally even if writing fails. Errors are printed, not
		// thrown.
		try {
			FileOutputStream fostream = new FileOutputStream(file);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fostream);
				oos.writeObject(this);
				oos.flush();
			} finally {
				fostream.close();
			}
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}		
	}
	
	/**
	 * 
	 * @param file
	 * @return
	 */
	public static PCFGRuleSet loadFrom(File file) {
		// Returns null after printing the error when the file cannot be read or the class cannot
		// be resolved.
		try {
			FileInputStream istream = new FileInputStream(file);
			try {
				ObjectInputStream ois = new ObjectInputStream(istream);
				PCFGRuleSet ruleSet = (PCFGRuleSet)ois.readObject();
				return ruleSet;
			} finally {
				istream.close();
			}
		} catch(IOException ioe) {
			ioe.printStackTrace();
		} catch(ClassNotFoundException cnf) {
			cnf.printStackTrace();
		}
		
		return null;
	}

	public static File wsj2_21_blc = new File("c:/penn/PCFGRuleSet_WSJ2-21_b-lc.srl");
	public static File wsj2_21_blc_server = new File("PCFGRuleSet_WSJ2-21_b-lc.srl");
	
	public static File getWSJ2_21_bic() {
		// Uses the absolute path on Windows, and otherwise a file name resolved against the
		// working directory.
		String os = System.getProperty("os.name");
		if(os.contains("Windows"))
			return wsj2_21_blc;
		else
			return wsj2_21_blc_server;
	}
	
	public static void main(String[] args) {
		PCFGRuleSet ruleSet = new PCFGRuleSet();

		PennTreeBuffer ptb = new PennTreeBuffer<PCFGRuleSet>(PennTreeBuffer.COMBINED, 2, 21, true, ruleSet);
		ArrayList<DerivationTree> trees = ptb.getAllTrees();

		Iterator<DerivationTree> iter = trees.iterator();
		while(iter.hasNext()) {
			DerivationTree tree = iter.next();
			// Empty nodes are deleted, then the tree is binarized and left-cornerized, and its
			// left-corner-1 nodes and identical unary chains are removed, all before any rule is
			// counted.
			tree.deleteEmptyNodes();
			tree.binarizeTree(false, ruleSet);
			tree.leftcornerizeTree(true, ruleSet);
			tree.deleteLeftCorner1Nodes();
			tree.deleteIdenticalUnaryChain();
		}
		
		ruleSet.extractRules(trees, false, 0);
		
		DataBaseIO dataBaseIO = new DataBaseIO(new File("/home/users/jdoe/results/"));
		
		dataBaseIO.saveObject(ruleSet);
	}
	
	public PCFGSearchTree getSearchTree() {
		return searchTree;
	}
}
