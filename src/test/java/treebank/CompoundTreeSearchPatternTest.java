package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CompoundTreeSearchPatternTest {
	@Test
	void findsEveryNounPhraseOverADeterminerAndANoun() {
		DerivationTree tree = PennTreeBufferTest.read(PennTreeBufferTest.TWO_TREES.split("\n\\(")[0]);

		List<PartialDerivationTree> hits = new CompoundTreeSearchPattern("((NP))\nDT N.*").searchTree(tree);

		assertEquals(2, hits.size());
		assertEquals("(NP/NP The dog ", hits.get(0).toShortBracketStyle());
		assertEquals("(NP/NP a big cat ", hits.get(1).toShortBracketStyle());
		assertEquals("DT", hits.get(1).getRoot().getFirstChild().toString());
	}
}
