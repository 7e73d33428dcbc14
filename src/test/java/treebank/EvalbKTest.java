/*
 * Scores a test parse against a gold parse with EvalbK. It checks bracket counts, matched
 * brackets, correct tags, crossings and complete match, plus the constructor that takes lists of
 * labels to delete before scoring.
 */
package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class EvalbKTest {
	private static final String GOLD = "( (S (NP (DT The) (NN dog)) (VP (VBD saw) (NP (DT a) (JJ big) (NN cat))) (. .)) )";

	@Test
	void aTreeAgainstItselfScoresFully() {
		EvalbK evalb = new EvalbK(PennTreeBufferTest.read(GOLD), PennTreeBufferTest.read(GOLD));

		// ROOT, S, NP, VP and NP
		assertEquals(5, evalb.getGoldBrackets());
		assertEquals(5, evalb.getMatchedBrackets());
		assertTrue(evalb.isCompletelyMatched());
		// Seven tagged words: The, dog, saw, a, big, cat and the period.
		assertEquals(7, evalb.getCorrectTags());
		assertEquals(0, evalb.getCrossings());
	}

	@Test
	void aChangedTreeShowsItsWrongBracketTagAndCrossing() {
		DerivationTree gold = PennTreeBufferTest.read(GOLD);
		// the subject bracket loses "dog" to the verb phrase, and "cat" is tagged NNS
		DerivationTree test = PennTreeBufferTest.read("( (S (NP (DT The)) (VP (NN dog) (VBD saw) (NP (DT a) (JJ big) (NNS cat))) (. .)) )");
		EvalbK evalb = new EvalbK(gold, test);

		// ROOT, S and the object NP match. Subject NP "The" against "The dog" differs, as does VP
		// "dog saw a big cat" against "saw a big cat".
		assertEquals(3, evalb.getMatchedBrackets());
		assertFalse(evalb.isCompletelyMatched());
		// Only "cat" changes its tag, so 7 - 1 = 6.
		assertEquals(6, evalb.getCorrectTags());
		// The test VP starts inside the gold subject "The dog" and runs past it, a single
		// crossing.
		assertEquals(1, evalb.getCrossings());
		DerivationNode goldSubject = gold.getRoot().getFirstChild().getFirstChild();
		assertNull(evalb.getBracketDifferences().getMatchedTestNode(goldSubject));
		assertEquals(goldSubject, evalb.getCrossingNodes().getDifferences().iterator().next().getGoldNode());
	}

	@Test
	void deletedLabelsLeaveTheScore() {
		DerivationTree gold = PennTreeBufferTest.read(GOLD);
		DerivationTree test = PennTreeBufferTest.read("( (S (NP (DT The) (NN dog)) (VP (VBD saw) (NP (DT a) (JJ big) (NN cat)))) )");
		// the period is missing from the test words, so the trees agree only once it is deleted
		assertEquals(0, new EvalbK(gold, test).getWords());

		// "." in the first list deletes the period before scoring. That leaves six words and one
		// deleted gold leaf.
		EvalbK evalb = new EvalbK(gold, test, Arrays.asList("."), Collections.<String>emptyList(), Collections.<String>emptyList());
		assertEquals(6, evalb.getWords());
		assertEquals(1, evalb.getDeletedGoldLeaves());
		assertTrue(evalb.isCompletelyMatched());
	}
}
