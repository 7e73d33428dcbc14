/*
 * Checks the tree-pattern language of SearchPatternTree and SearchPatternHPSGFeatureStructure on
 * small Penn trees. A bracketed label matches a node, and a parenthesised list matches its
 * children. A mark before a bracket sets how many levels down the node may lie, and a mark after
 * it sets how often the node repeats. Features given inside brackets must all be present in a
 * feature structure. traceHitNodes lists the nodes of one hit in pattern order, with null where a
 * pattern node matched nothing.
 */
package treebank.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import treebank.DerivationNode;
import treebank.DerivationTree;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;

class SearchPatternTreeTest {
	@Test
	void aPatternWithARepeatMatchesNounPhrasesEndingInANoun() {
		DerivationTree tree = new PennTreeBuffer<LCRuleSet>(
			"( (S (NP (DT The) (JJ big) (NN dog)) (VP (VBD saw) (NP (NN cats)) (NP (NN cat) (DT that)))) )", PennTreeBuffer.COMBINED, true, new LCRuleSet()).getTrees(1)[0];
		SearchPatternTree pattern = SearchPatternTree.generateSearchPatternTree("[NP]([]* [NN])");
		pattern.findAllMatches(Collections.singletonList(tree));

		DerivationNode subject = tree.getRoot().getFirstChild().getFirstChild();
		// The object is the second child of VP, the NP over cats alone. The third NP ends in a
		// determiner, so it is no hit.
		DerivationNode object = subject.getNextSibling().getChildAt(1);
		assertEquals(2, pattern.getHitTreeSize());
		// the repeat takes the determiner and adjective, then none
		assertEquals(Arrays.asList(subject, subject.getChildAt(0), subject.getChildAt(1), subject.getChildAt(2)), pattern.traceHitNodes(0));
		// In the object the repeat matches no node, which shows as null before the noun.
		assertEquals(Arrays.asList(object, null, object.getFirstChild()), pattern.traceHitNodes(1));
	}

	@Test
	void featuresInsideTheBracketsMustAllBeFoundInAFeatureStructure() {
		SearchPatternHPSGFeatureStructure pattern = new SearchPatternHPSGFeatureStructure("+[NP,CAT=HEAD=noun,COMMA=\\,]{2,3}", null);
		// The leading + allows one or more levels down, and the {2,3} suffix allows up to three
		// repeats.
		assertEquals(1, pattern.getMinimumParents());
		assertEquals(Integer.MAX_VALUE, pattern.getMaximumParents());
		assertEquals(3, pattern.getMaximumRepeats());

		// A structure only has to contain the pattern's features. This one adds X=Y and reaches
		// HEAD=noun through SYN, and the escaped comma is read as a value.
		SearchPatternHPSGFeatureStructure matching = new SearchPatternHPSGFeatureStructure("[NP,X=Y,SYN=CAT=HEAD=noun,COMMA=\\,]", null);
		assertTrue(pattern.matches(new DefaultMutableTreeNode(matching)));
		SearchPatternHPSGFeatureStructure otherHead = new SearchPatternHPSGFeatureStructure("[NP,CAT=HEAD=verb,COMMA=\\,]", null);
		assertFalse(pattern.matches(new DefaultMutableTreeNode(otherHead)));
		// A node holding a plain string is not a feature structure and does not match.
		assertFalse(pattern.matches(new DefaultMutableTreeNode("NP")));
	}

	@Test
	void aNodeWithTwoParentsMatchesTwoLevelsDown() {
		DerivationTree tree = new PennTreeBuffer<LCRuleSet>("( (S (VP (VB Go))) )", PennTreeBuffer.COMBINED, true, new LCRuleSet()).getTrees(1)[0];
		SearchPatternTree pattern = SearchPatternTree.generateSearchPatternTree("[S]({2}[VB])");
		pattern.findAllMatches(Collections.singletonList(tree));

		DerivationNode s = tree.getRoot().getFirstChild();
		assertEquals(1, pattern.getHitTreeSize());
		// VB lies two levels below S, under VP, and pairs with S in the hit.
		assertEquals(Arrays.asList(s, s.getFirstChild().getFirstChild()), pattern.traceHitNodes(0));
	}

	@Test
	void aNodeThatMayMatchNothingAtAnyDepthGivesOneEmptyMatch() {
		DerivationTree tree = new PennTreeBuffer<LCRuleSet>("( (S (VP (VB Go))) )", PennTreeBuffer.COMBINED, true, new LCRuleSet()).getTrees(1)[0];
		SearchPatternTree pattern = SearchPatternTree.generateSearchPatternTree("[S](*[NN])");
		pattern.findAllMatches(Collections.singletonList(tree));

		assertEquals(1, pattern.getHitTreeSize());
		// The tree has no NN, yet the optional node still yields one hit: S, with null for the NN.
		assertEquals(Arrays.asList(tree.getRoot().getFirstChild(), null), pattern.traceHitNodes(0));
	}
}
