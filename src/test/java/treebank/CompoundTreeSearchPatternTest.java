package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CompoundTreeSearchPatternTest {
	@Test
	void findsTheNounPhrasesOverADeterminerAndANoun() {
		DerivationTree tree = PennTreeBufferTest.read("( (S (NP (NNP John)) (VP (VBD saw) (NP (DT a) (JJ big) (NN cat)))) )");

		List<PartialDerivationTree> hits = new CompoundTreeSearchPattern("((NP))\n((DT)) N.*").searchTree(tree);

		assertEquals(1, hits.size());
		assertEquals("(NP/NP (DT/DT a )(big )(NN/N.* cat ))", hits.get(0).toShortBracketStyle());
		assertEquals("DT", hits.get(0).getRoot().getFirstChild().toString());
	}
}
