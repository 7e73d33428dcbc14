/*
 * Searches one parsed sentence with compound tree patterns and checks the partial trees they
 * return. A line in double parentheses names the center node, and the next line lists items for
 * its children. Hits print in short bracket style as label/pattern for matched nodes, with
 * unmatched nodes left unlabelled. The tests cover back references to regex groups, the $ right
 * anchor and the one-line TreeSearchPattern.
 */
package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class CompoundTreeSearchPatternTest {
	private static final String JOHN_SAW_A_BIG_CAT = "( (S (NP (NNP John)) (VP (VBD saw) (NP (DT a) (JJ big) (NN cat)))) )";

	@Test
	void findsTheNounPhrasesOverADeterminerAndANoun() {
		DerivationTree tree = PennTreeBufferTest.read(JOHN_SAW_A_BIG_CAT);

		// N.* is a regex, so it matches NN. JJ lies between DT and NN without being named, and
		// shows up unlabelled as "(big )".
		List<PartialDerivationTree> hits = new CompoundTreeSearchPattern("((NP))\n((DT)) N.*").searchTree(tree);

		assertEquals(1, hits.size());
		assertEquals("(NP/NP (DT/DT a )(big )(NN/N.* cat ))", hits.get(0).toShortBracketStyle());
		assertEquals("DT", hits.get(0).getRoot().getFirstChild().toString());
	}

	@Test
	void searchesAOneLinePatternWithoutACenter() {
		DerivationTree tree = PennTreeBufferTest.read(JOHN_SAW_A_BIG_CAT);

		// With no center line, the hit is rooted at the NP that is the parent of DT and JJ.
		List<PartialDerivationTree> hits = new CompoundTreeSearchPattern("DT JJ").searchTree(tree);

		assertEquals(1, hits.size());
		assertEquals("NP", hits.get(0).getRoot().toString());
	}

	@Test
	void aBackReferenceReadsTheGroupOfAnEarlierItem() {
		DerivationTree tree = PennTreeBufferTest.read(JOHN_SAW_A_BIG_CAT);

		// group 1 is the "V" of the first item, which holds groups 1 and 2
		List<PartialDerivationTree> hits = new CompoundTreeSearchPattern("(((V)(P)))\n((\\1BD))").searchTree(tree);

		assertEquals(1, hits.size());
		assertEquals("VBD", hits.get(0).getRoot().getFirstChild().toString());
	}

	@Test
	void aRightAnchoredItemAloneOnItsLineTakesTheNodeOnTheRightEdge() {
		DerivationTree tree = PennTreeBufferTest.read(JOHN_SAW_A_BIG_CAT);

		// Only the object NP ends on the right edge of S; the subject NP is followed by the VP.
		List<PartialDerivationTree> hits = new CompoundTreeSearchPattern("((S))\n((NP$))").searchTree(tree);

		assertEquals(1, hits.size());
		assertEquals("(S/S ((John ))((saw )(NP/NP (a )(big )(cat ))))", hits.get(0).toShortBracketStyle());
	}

	@Test
	void aRightAnchoredLastItemTakesNoSiblingFollowedByAnother() {
		DerivationTree tree = PennTreeBufferTest.read(JOHN_SAW_A_BIG_CAT);

		// JJ$ needs JJ to be the last sibling, but NN follows it, so there is no hit.
		assertEquals(0, new CompoundTreeSearchPattern("((NP))\n((DT)) JJ$").searchTree(tree).size());
	}

	@Test
	void theRegexPatternHoldsARightAnchoredLastWordToTheLastSibling() {
		DerivationTree tree = PennTreeBufferTest.read(JOHN_SAW_A_BIG_CAT);

		// The plain pattern keeps the same rule. NP$ matches only the object NP, the last child of
		// the VP, whose first child is DT.
		assertEquals(0, new TreeSearchPattern("DT JJ$").searchTree(tree).size());
		List<DefaultMutableTreeNode[][]> hits = new TreeSearchPattern("NP$").searchTree(tree);
		assertEquals(1, hits.size());
		assertEquals("DT", hits.get(0)[0][0].getFirstChild().toString());
	}

	@Test
	void aBackReferenceAfterSeveralItemsWithoutGroupsReadsTheItemThatHoldsTheGroup() {
		DerivationTree tree = PennTreeBufferTest.read("( (NP (DT a) (JJ big) (JJ red) (NN cat)) )");

		// \1 reads the "N" group of the first line, so \1N matches NN, even after the three items
		// without groups.
		assertEquals(1, new CompoundTreeSearchPattern("(((N)P))\n((DT)) JJ JJ \\1N").searchTree(tree).size());
	}
}
