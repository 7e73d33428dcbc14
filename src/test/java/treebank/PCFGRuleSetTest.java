package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

import calbezo.FloatMap;
import calbezo.UtilTreeNode;

public class PCFGRuleSetTest {
	/**
	 * Reads the trees and extracts their rules after the transforms of PCFGRuleSet.main.
	 */
	public static PCFGRuleSet train(String bracketed) {
		PCFGRuleSet ruleSet = new PCFGRuleSet();
		DerivationTree[] trees = new PennTreeBuffer<PCFGRuleSet>(bracketed, PennTreeBuffer.COMBINED, true, ruleSet).getTrees(1);
		for (DerivationTree tree : trees) {
			tree.deleteEmptyNodes();
			tree.binarizeTree(false, ruleSet);
			tree.leftcornerizeTree(true, ruleSet);
			tree.deleteLeftCorner1Nodes();
			tree.deleteIdenticalUnaryChain();
		}
		ruleSet.extractRules(Arrays.asList(trees), false, 0);
		return ruleSet;
	}

	private static SyntacticSymbol symbol(RuleSet ruleSet, String label) {
		return ruleSet.getAllSymbolsMap().get(label);
	}

	@Test
	void countsTheRulesOfTwoTreesByParentAndLeftCorner() {
		PCFGRuleSet ruleSet = train(PennTreeBufferTest.TWO_TREES);
		SyntacticSymbol root = SyntacticSymbol.rootSymbol, s = symbol(ruleSet, "S"), ss = symbol(ruleSet, "S--S");

		// ROOT -> S begins with a nonterminal, so it has no left corner; both trees count it
		FloatMap<CFGRule> rootRules = ruleSet.pickRuleOver(root, SyntacticSymbol.nullSymbol, 0f);
		assertEquals(1, rootRules.size());
		assertEquals("ROOT -> S", rootRules.getKey(0).toString());
		assertEquals(2, ruleSet.getSearchTree().getLCMap(root, SyntacticSymbol.nullSymbol, false).get(rootRules.getKey(0)));
		// S starts with the first word's part of speech, and the rule found is the one extracted
		FloatMap<CFGRule> sRules = ruleSet.pickRuleOver(s, symbol(ruleSet, "VB"), 0f);
		assertEquals(ruleSet.getRule(s, symbol(ruleSet, "VB"), symbol(ruleSet, "S--VB")), sRules.getKey(0));
		assertEquals(1f, sRules.getValue(0));
		assertEquals("S -> DT S--DT", ruleSet.pickRuleToSize(s, symbol(ruleSet, "DT"), 5).getKey(0).toString());
		assertNull(ruleSet.pickRuleOver(s, symbol(ruleSet, "NN"), 0f));
		// the end of S is an epsilon rule in both trees, and S itself has none
		assertEquals(1f, ruleSet.pickEpsilonRuleProbability(ruleSet.getEpsilonRule(ss)));
		assertEquals(2, ruleSet.getSearchTree().getLCMap(ss, SyntacticSymbol.nullSymbol, false).getSum());
		assertEquals(0f, ruleSet.pickEpsilonRuleProbability(ruleSet.getEpsilonRule(s)));
	}

	@Test
	void countsLeftCornerRulesUnderTheirStacks() {
		// the transforms and the extraction of LCRuleSet.main -bl
		LCRuleSet ruleSet = new LCRuleSet();
		DerivationTree[] trees = new PennTreeBuffer<LCRuleSet>(PennTreeBufferTest.TWO_TREES, PennTreeBuffer.COMBINED, true, ruleSet).getTrees(1);
		for (DerivationTree tree : trees) {
			tree.deleteEmptyNodes();
			tree.lexicalize(true, ruleSet);
			tree.leftCornerAdjuct(ruleSet);
			tree.leftcornerizeTree(true, ruleSet);
		}
		ruleSet.extractRules(Arrays.asList(trees), false, 2);
		ruleSet.makeProbability();

		DefaultTreeModel searchTree = ruleSet.getSearchTree();
		UtilTreeNode top = (UtilTreeNode) searchTree.getRoot();
		assertEquals(2, child(top, "ROOT -> S").getCount());
		// the two ways to begin S share its count
		assertEquals(0.5f, child(top, "S -> DT/The S--DT/The").getProbability());
		assertEquals(0.5f, child(top, "S -> VB/Go S--VB/Go").getProbability());
		// NP--NP -> EPSILON comes once under each of two stacks, and both make up its count
		UtilTreeNode inner = child(child(child(child(top, "NP--DT/a -> NP NP--NP"), "S_NP--VBD/saw -> NP S_NP--VP"),
				"S--NP -> S_NP S--S"), "NP--NP -> EPSILON");
		assertEquals(1, inner.getCount());
		assertEquals(0.5f, inner.getProbability());
	}

	@Test
	void extractsLeftCornerRulesFromAPlainTree() {
		LCRuleSet ruleSet = new LCRuleSet();
		DerivationTree tree = new PennTreeBuffer<LCRuleSet>("( (S (NP (DT The) (NN dog)) (VP (VBD barked))) )", PennTreeBuffer.COMBINED, true, ruleSet).getTrees(1)[0];
		ruleSet.extractRules(tree, false, 2);

		// NP ends in a part of speech, and its rule is counted under the pending S -> NP VP
		UtilTreeNode top = (UtilTreeNode) ((DefaultTreeModel) ruleSet.getSearchTree()).getRoot();
		assertEquals(1, child(child(top, "S -> NP VP"), "NP -> DT NN").getCount());
		assertEquals(1, child(top, "VP -> VBD").getCount());
	}

	@Test
	void givesProbabilitiesToRulesCountedUnderStackSymbols() {
		LCRuleSet ruleSet = new LCRuleSet();
		DerivationTree tree = new PennTreeBuffer<LCRuleSet>("( (S (NP (DT The) (NN dog)) (VP (VBD barked))) )", PennTreeBuffer.COMBINED, true, ruleSet).getTrees(1)[0];
		ruleSet.extractRules(tree, true, 2);
		ruleSet.makeProbability();

		// while NP is walked, the stack holds the symbol VP that S -> NP VP leaves pending
		UtilTreeNode top = (UtilTreeNode) ((DefaultTreeModel) ruleSet.getSearchTree()).getRoot();
		assertEquals(1f, child(child(top, "VP"), "NP -> DT NN").getProbability());
	}

	private static UtilTreeNode child(DefaultMutableTreeNode node, String rule) {
		for (int i = 0; i < node.getChildCount(); i++) {
			if (((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject().toString().equals(rule))
				return (UtilTreeNode) node.getChildAt(i);
		}
		throw new AssertionError(rule + " not under " + node);
	}
}
