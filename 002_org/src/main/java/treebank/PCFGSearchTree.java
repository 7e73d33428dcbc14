package treebank;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import calbezo.FloatMap;
import calbezo.IntMap;

/**
 * Rule counts by parent symbol, then by left corner, then by rule. The left corner of a rule is
 * its first child when that is a preterminal or a word; a rule whose first child is a
 * nonterminal, and an epsilon rule, are filed under SyntacticSymbol.nullSymbol. A parser in
 * state A that reads the part of speech a thus finds the rules of A with left corner a.
 */
public class PCFGSearchTree implements ISearchTree, Serializable {
	private static final long serialVersionUID = 1L;

	private Map<SyntacticSymbol, Map<SyntacticSymbol, IntMap<CFGRule>>> parentMap = new HashMap<SyntacticSymbol, Map<SyntacticSymbol, IntMap<CFGRule>>>();

	public void countRule(Rule rule) {
		getLCMap(rule.getParentSymbol(), getLeftCorner(rule), true).incrementValue((CFGRule) rule);
	}

	private static SyntacticSymbol getLeftCorner(Rule rule) {
		SyntacticSymbol[] children = rule.getChildSymbols();
		if (rule.isEpsilon() || children[0].isNonTerminal())
			return SyntacticSymbol.nullSymbol;
		return children[0];
	}

	/**
	 * @param create
	 *            true makes the maps that are missing
	 * @return the counts of the rules of parent with this left corner, or null when there are
	 *         none and create is false
	 */
	public IntMap<CFGRule> getLCMap(SyntacticSymbol parent, SyntacticSymbol leftCorner, boolean create) {
		Map<SyntacticSymbol, IntMap<CFGRule>> lcMap = parentMap.get(parent);
		if (lcMap == null) {
			if (!create)
				return null;
			lcMap = new HashMap<SyntacticSymbol, IntMap<CFGRule>>();
			parentMap.put(parent, lcMap);
		}
		IntMap<CFGRule> ruleMap = lcMap.get(leftCorner);
		if (ruleMap == null && create) {
			ruleMap = new IntMap<CFGRule>();
			lcMap.put(leftCorner, ruleMap);
		}
		return ruleMap;
	}

	/**
	 * Orders the parents, and the left corners under each, by their labels.
	 */
	public void sortAllMaps() {
		parentMap = new TreeMap<SyntacticSymbol, Map<SyntacticSymbol, IntMap<CFGRule>>>(parentMap);
		for (Map.Entry<SyntacticSymbol, Map<SyntacticSymbol, IntMap<CFGRule>>> entry : parentMap.entrySet())
			entry.setValue(new TreeMap<SyntacticSymbol, IntMap<CFGRule>>(entry.getValue()));
	}

	/**
	 * @return parents, their left corners and under these the rules with their probabilities,
	 *         the most frequent first
	 */
	public TreeModel toTreeModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("PCFG rules");
		for (Map.Entry<SyntacticSymbol, Map<SyntacticSymbol, IntMap<CFGRule>>> entry : parentMap.entrySet()) {
			DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(entry.getKey());
			root.add(parentNode);
			for (Map.Entry<SyntacticSymbol, IntMap<CFGRule>> lcEntry : entry.getValue().entrySet()) {
				DefaultMutableTreeNode lcNode = new DefaultMutableTreeNode(lcEntry.getKey());
				parentNode.add(lcNode);
				IntMap<CFGRule> ruleMap = lcEntry.getValue();
				FloatMap<CFGRule> probMap = ruleMap.mapToIndex(Integer.MAX_VALUE, ruleMap.getSum());
				for (int i = 0; i < probMap.size(); i++)
					lcNode.add(new DefaultMutableTreeNode(probMap.getKey(i) + "  " + probMap.getValue(i)));
			}
		}
		return new DefaultTreeModel(root);
	}
}
