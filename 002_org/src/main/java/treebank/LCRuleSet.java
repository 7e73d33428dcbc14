/*
 * Extracts left-corner grammar rules from treebank derivation trees and counts them in a search
 * tree, a Swing tree model in which each root-to-leaf path is a stack context followed by the rule
 * that was seen in that context. Rules come from getRule, which checks five string-keyed maps
 * chosen by child count before building a new rule. Extraction must run before makeProbability,
 * which turns the leaf counts into probabilities per parent symbol. The whole set, search tree
 * included, is written to and read back from a file with Java serialization.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import calbezo.BranchTreeNode;
import calbezo.Int;
import calbezo.JarMaker;
import calbezo.UtilTreeNode;

public class LCRuleSet extends RuleSet implements Serializable {
	
	private static final long serialVersionUID = 3256723978872828720L;

	private TreeMap<String, LCRule> allEpsilonRulesMap = new TreeMap<String, LCRule>();
	private TreeMap<String, LCRule> allUnaryLeafRulesMap = new TreeMap<String, LCRule>();
	private TreeMap<String, LCRule> allUnaryTransitiveRulesMap = new TreeMap<String, LCRule>();
	private TreeMap<String, LCRule> allBinaryRulesMap = new TreeMap<String, LCRule>();
	private TreeMap<String, LCRule> allTrinaryRulesMap = new TreeMap<String, LCRule>();
	
	private LCSearchTree searchTree = new LCSearchTree();
	
	/**
	 * 
	 * @param parentSym
	 * @param children
	 * @return
	 */
	public LCRule getRule(SyntacticSymbol parentSym, 
						SyntacticSymbol... children) {
		Map rulesMap = null;
		String symStr = Rule.toString(parentSym, children);
		
		switch(children.length) {
		case 0:
			rulesMap = allEpsilonRulesMap;
			break;
		case 1:
			if(children[0].isNonTerminal()) {
				rulesMap = allUnaryLeafRulesMap;
			} else if(children[0].isEpsilon()) {
				rulesMap = allEpsilonRulesMap;
			} else {
				rulesMap = allUnaryTransitiveRulesMap;
			}
			break;
		case 2:
			rulesMap = allBinaryRulesMap;
			break;
		case 3:
			rulesMap = allTrinaryRulesMap;
			break;
		default:
			rulesMap = allTrinaryRulesMap;
		}
		LCRule rule = (LCRule)rulesMap.get(symStr);
		if(rule != null) return rule;
		
		//if LC1
		if(children.length == 1 && children[0].isNonTerminal() && !children[0].isEpsilon()) {
			return new LCRule(parentSym, null, children);
		}
		if(children.length == 2 && children[0].isNonTerminal() && !children[0].isEpsilon()) {
			return new LCRule(parentSym, null, children);
		}

		switch(children.length) {
		case 1:
			return new LCRule(parentSym, children[0]);
		case 2:
			return new LCRule(parentSym, children[0], children[1]);
		case 3:
			return new LCRule(parentSym, children[0], children[1], children[2]);
		default:
			return new LCRule(parentSym, children);
		}
	}
	
	/**
	 * Unlike getRule, this caches the rule it builds, so later calls for the same parent return
	 * the same object. It is also what fills the epsilon map that getRule reads.
	 */
	public LCRule getEpsilonRule(SyntacticSymbol parentSym) {
		String symStr = EpsilonRule.toString(parentSym);
		LCRule rule = allEpsilonRulesMap.get(symStr);
		if(rule != null) return rule;
		else {
			rule = new LCRule(parentSym, SyntacticSymbol.epsilonSymbol);
			allEpsilonRulesMap.put(symStr, rule);
			return rule;
		}
	}
	
	/**
	 * Default target of the no-argument loadFrom; main replaces it with a name built from its
	 * section and file range before writing.
	 */
	private static String fileName = "c:\\data\\LCRuleSet.2-22.srl";
	
	public static LCRuleSet loadFrom() {
		return loadFrom(new File(fileName));
	}
	
	/**
	 * Prints the stack trace and returns null on a read or class-resolution failure, so callers
	 * must check for null.
	 */
	public static LCRuleSet loadFrom(File serializedFile){
		try (FileInputStream fis = new FileInputStream(serializedFile)) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			LCRuleSet set = (LCRuleSet)ois.readObject();
			ois.close();
			return set;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
		return null;
	}

	public static void main(String[] args) {
		// With "-makejar" only the jar is built and nothing is extracted or written.
		if(args.length > 0 && args[0].equals("-makejar")) {
			System.out.println("making jar file...");
			new JarMaker("treebank/LCRuleSet", "c:/WorkingFiles/java/LCRuleSet.jar").closeJar();
			System.out.println("jarfile made, exit");
			return;
		}
		
		int startSec 	= 2;
		int endSec 		= 2;
		int startFile 	= 0;
		int endFile 	= 1;
		boolean lexicalised = true;
		
		System.out.println("start making tree buffer: section "+startSec+"-"+endSec);
		
		/* make tree buffer */
		LCRuleSet ruleSet = new LCRuleSet();
		PennTreeBuffer pennTreeBuffer;
		// With the values above, startFile 0 and endFile 1 differ, so the file-range branch runs
		// and the name becomes c:\data\LCRuleSet.2-2_0-1_lx.srl.
		if(startFile == endFile) {
			pennTreeBuffer = new PennTreeBuffer<LCRuleSet>(PennTreeBuffer.COMBINED, startSec, endSec, "c:/penn/", true, ruleSet);
			
			fileName = "c:\\data\\LCRuleSet."+startSec+"-"+endSec;
		} else {
			pennTreeBuffer = new PennTreeBuffer<LCRuleSet>(PennTreeBuffer.COMBINED, startSec, endSec, 0, 1, "c:/penn/", true, ruleSet);
			
			fileName = "c:\\data\\LCRuleSet."+startSec+"-"+endSec+"_"+startFile+"-"+endFile;
		}
		if(lexicalised) fileName += "_lx";
		fileName += ".srl";
		System.out.println("tree buffer made.");
		
		// Without "-bl" no rules are extracted, yet the empty rule set is still serialized to
		// fileName below.
		if(args.length > 0 && args[0].equals("-bl")) {
		/* grammar extraction */
		System.out.println("-bl detected.");
			
		ArrayList<DerivationTree> trees = pennTreeBuffer.getAllTrees();
		System.out.println("processing tree total "+trees.size());
		
			for(int i=0; i<trees.size(); i++) {
				System.out.print(" "+i);
				DerivationTree tree = trees.get(i);
	
				/* delete empty nodes */
				tree.deleteEmptyNodes();
				if(lexicalised) tree.lexicalize(true, ruleSet);
				tree.leftCornerAdjuct(ruleSet);
				// Order matters: empty nodes go first, then lexicalisation and left-corner
				// adjunction, and only then the left-corner transform whose shape extraction
				// walks.
				tree.leftcornerizeTree(true, ruleSet);
				
				ruleSet.getSearchTree().extractRulesWithStacks(ruleSet, tree, false, 2);
			}
		// Runs once after every tree is counted, since probabilities divide by totals across all
		// trees.
		ruleSet.getSearchTree().makeProbability();
		}
		
		System.out.println("symbols: "+ruleSet.getAllSymbolsMap().size());
		System.out.println("search tree:  "+ruleSet.getSearchTree());
		
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(ruleSet);
			oos.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public void makeProbability() {
		searchTree.makeProbability();
	}

	@Override
	public void extractRules(List<DerivationTree> trees, boolean stackRule, int stackDepth) {
		searchTree.extractRulesWithStacks(this, trees, stackRule, stackDepth);
	}

	@Override
	public void extractRules(DerivationTree tree, boolean stackRule, int stackDepth) {
		searchTree.extractRulesWithStacks(this, tree, stackRule, stackDepth);		
	}
	
	public LCSearchTree getSearchTree() {
		return searchTree;
	}
	
	/**
	 * Inner class, so each instance keeps its enclosing rule set. Nodes below the root are
	 * BranchTreeNode paths built by countRule.
	 */
	private class LCSearchTree extends DefaultTreeModel implements ISearchTree {
		
		private static final long serialVersionUID = 3689913955212866102L;
		
		private DefaultTreeModel leftCornerTree = new DefaultTreeModel(new BranchTreeNode());
		private DefaultTreeModel ruleTree = new DefaultTreeModel(new BranchTreeNode());
		
		public LCSearchTree() {
			super(new BranchTreeNode());
		}

		/**
		 * Counts the rule with an empty stack, under the root.
		 */
		@Override
		public void countRule(Rule rule) {
			countRule((LCRule) rule, new LinkedList<Comparable>());
		}
		
		public void extractRulesWithStacks(LCRuleSet ruleSet, List<DerivationTree> trees, boolean stackRule, int stackDepth) {
			for(int i=0; i<trees.size(); i++) {
				extractRulesWithStacks(ruleSet, trees.get(i), stackRule, stackDepth);
			}
		}
		
		/**
		 * 
		 * @param ruleSet
		 * @param tree
		 */
		public void extractRulesWithStacks(LCRuleSet ruleSet, DerivationTree tree, boolean stackRule, int stackDepth) {

			LinkedList stackState = new LinkedList();
			DefaultMutableTreeNode currNode = tree.getRoot();
			UtilTreeNode stackNode = (UtilTreeNode)LCSearchTree.this.getRoot();
			extractRules(currNode, stackNode, stackState, ruleSet, stackRule, stackDepth);
		}
		
		/**
		 * Counts the rule at this node under the current stack, then recurses. A binary node whose
		 * left child is not a preterminal pushes an entry (the rule's second nonterminal symbol
		 * when stackRule is set, else the rule itself), visits the left child and pops it again.
		 * The right child is then visited with the stack as it was on entry. Nodes with no
		 * children throw at getFirstChild, and nodes with three or more children are counted but
		 * not descended into.
		 */
		private void extractRules(DefaultMutableTreeNode node, UtilTreeNode stackNode, 
		    	LinkedList stackState, LCRuleSet ruleSet, boolean stackRule, int stackDepth) {
	
			DefaultMutableTreeNode nextNode;
			DefaultMutableTreeNode firstChildNode = (DefaultMutableTreeNode)node.getFirstChild();
			SyntacticSymbol parentSymbol = (SyntacticSymbol)node.getUserObject();
			
			/* construct children syntactic symbols */
			int length = node.getChildCount();
			SyntacticSymbol[] childSymbols = new SyntacticSymbol[length];
			for(int i=0; i<childSymbols.length; i++) {
				childSymbols[i] = (SyntacticSymbol)(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject());
			}
			
			/* extract rule */
			LCRule currRule = ruleSet.getRule(parentSymbol, childSymbols);

			countRule(currRule, stackState);
			
			//if binary rule
			if(childSymbols.length == 2) {
				//if left node is nonterminal
				if(!UtilTreeNode.isPreterminal(firstChildNode)) {
					if(stackRule) {
						stackState.addFirst(currRule.getNonterminalSymbols()[1]);
					} else {
						stackState.addFirst(currRule);
					}
					
					extractRules(firstChildNode, stackNode, stackState, ruleSet, stackRule, stackDepth);
					stackState.removeFirst();
				}
				nextNode = (DefaultMutableTreeNode)node.getLastChild();
				
				//if right node is nonterminal
				if(!UtilTreeNode.isPreterminal(nextNode))
					extractRules(nextNode, stackNode, stackState, ruleSet, stackRule, stackDepth);
			} else if(childSymbols.length == 1) {
				//if the child node is terminal
				if(UtilTreeNode.isPreterminal(firstChildNode)) {
					// A unary node over a preterminal marks its child symbol as preterminal and
					// ends this branch.
					childSymbols[0].setPreterminal();
					return;
				}
				
				//if the child is not terminal but nonterminal
				nextNode = (DefaultMutableTreeNode)firstChildNode;
				extractRules(nextNode, stackNode, stackState, ruleSet, stackRule, stackDepth);
			}
		}
		
		/**
		 * Builds the path as the stack entries, most recent push first because pushes use
		 * addFirst, followed by the rule. It then increments the count on the node at the end of
		 * that path. With stack [S] and rule R the path is S then R, while an empty stack gives
		 * the single-step path R under the root.
		 */
		private void countRule(LCRule currRule, LinkedList<Comparable> stackState) {
			BranchTreeNode node = (BranchTreeNode)LCSearchTree.this.getRoot();
			Comparable[] states = new Comparable[stackState.size()+1];
			stackState.toArray(states);
			states[states.length-1] = currRule;
			UtilTreeNode leafNode = node.addLeafNodeWithBranches(states, false);
			leafNode.incrementCount();
		}
		
		/**
		 * Two breadth-first passes. The first sums leaf counts per parent symbol across every
		 * stack context. The second sets each rule node's probability to its count over that
		 * total. For two NP rule nodes counted 3 and 1 the total is 4, giving 0.75 and 0.25. If
		 * every count for a parent is zero the float division yields NaN.
		 */
		public void makeProbability() {
			TreeMap<SyntacticSymbol, Int> parentCountMap = new TreeMap<SyntacticSymbol, Int>();
			
			BranchTreeNode rootNode = (BranchTreeNode)getRoot();
			
			Enumeration nodes = rootNode.breadthFirstEnumeration();
			while(nodes.hasMoreElements()) {
				UtilTreeNode node = (UtilTreeNode)nodes.nextElement();
				int count = node.getCount();
				
				// Nodes without a rule object (the root, and the stack symbols when stackRule is
				// set) carry no count to add.
				if(!(node.getUserObject() instanceof LCRule))
					continue;
				LCRule rule = (LCRule)node.getUserObject();
				SyntacticSymbol parentSym = rule.getParentSymbol();

				Int totalVal = parentCountMap.get(parentSym);
				if(totalVal == null) {
					totalVal = new Int(count);
					parentCountMap.put(parentSym, totalVal);
				} else {
					totalVal.add(count);
				}
			}
			
			nodes = rootNode.breadthFirstEnumeration();
			while(nodes.hasMoreElements()) {
				UtilTreeNode node = (UtilTreeNode)nodes.nextElement();
				
				if(!(node.getUserObject() instanceof LCRule))
					continue;
				LCRule rule = (LCRule)node.getUserObject();
				SyntacticSymbol parentSym = rule.getParentSymbol();
				
				int count = node.getCount();
				Int totalVal = parentCountMap.get(parentSym);
				
				System.out.println("prob:  "+count+"/"+totalVal.intValue()+" = "+((float)count/totalVal.intValue())+" "+rule);
				node.setProbability((float)count / totalVal.intValue());
			}
		}
		
		/**
		 * Removing a node also drops its whole subtree. The root has no parent, so
		 * removeFromParent does nothing to it.
		 */
		public void removeZeroCountRules() {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
			Enumeration enumeration = root.breadthFirstEnumeration();
			while(enumeration.hasMoreElements()) {
				UtilTreeNode node = (UtilTreeNode)enumeration.nextElement();
				if(node.getCount() == 0) {
					System.out.println("zero node: "+node.getUserObject());
					node.removeFromParent();
				}
			}
		}
	}
}
