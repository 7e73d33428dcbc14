/*
 * Runs EvalbList.main on gold and test files written to a temporary directory. It then loads the
 * EvalbList that main stored as results/object.srl and checks corpus totals over the two
 * sentences. An optional fourth argument sets a length cutoff that leaves longer sentences out of
 * the sentence shares.
 */
package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calbezo.data.CrawlScheduler;

class EvalbListTest {
	@Test
	void mainScoresATestFileAgainstItsGoldFile(@TempDir Path dir) throws Exception {
		// The gold file holds the two trees of PennTreeBufferTest.TWO_TREES.
		Path gold = Files.writeString(dir.resolve("gold.mrg"), PennTreeBufferTest.TWO_TREES);
		// the subject loses "dog" to the verb phrase in the first tree; the second is right
		Path test = Files.writeString(dir.resolve("test.mrg"),
				"( (S (NP (DT The)) (VP (NN dog) (VBD saw) (NP (DT a) (JJ big) (NN cat))) (. .)) )\n"
						+ "( (S (NP-SBJ (-NONE- *)) (VP (VB Go) (ADVP=2 (RB home))) (. !)) )\n");
		File results = dir.resolve("results").toFile();

		EvalbList.main(new String[] { gold.toString(), test.toString(), results.getPath() });

		EvalbList saved = (EvalbList) CrawlScheduler.loadObject(new File(results, "object.srl"), false);
		assertEquals(2, saved.getSentences());
		assertEquals(2, saved.size());
		// 3 of the first tree's 5 brackets match, and all 5 of the second's
		assertEquals(10, saved.getGoldBrackets());
		assertEquals(8, saved.getMatchedBrackets());
		// Labeled recall is 8 matched of 10 gold brackets, 8 / 10 × 100 = 80.
		assertEquals(80f, saved.getLabeledRecall());
		// One of the two sentences matches fully, so 50.
		assertEquals(50f, saved.getCompleteMatch());
		assertEquals(1, saved.getCrossings());
		// one crossing over two sentences
		assertEquals(0.5f, saved.getAverageCrossing());
	}

	@Test
	void aCutoffLeavesTheLongSentenceOutOfTheSentenceShares(@TempDir Path dir) throws Exception {
		Path gold = Files.writeString(dir.resolve("gold.mrg"), PennTreeBufferTest.TWO_TREES);
		Path test = Files.writeString(dir.resolve("test.mrg"),
				"( (S (NP (DT The)) (VP (NN dog) (VBD saw) (NP (DT a) (JJ big) (NN cat))) (. .)) )\n"
						+ "( (S (NP-SBJ (-NONE- *)) (VP (VB Go) (ADVP=2 (RB home))) (. !)) )\n");
		File results = dir.resolve("results").toFile();

		// only the second, correctly parsed sentence is short enough
		EvalbList.main(new String[] { gold.toString(), test.toString(), results.getPath(), "5" });

		EvalbList saved = (EvalbList) CrawlScheduler.loadObject(new File(results, "object.srl"), false);
		assertEquals(1, saved.getSentences());
		// Only the second sentence remains, and it has no errors, so both shares are 100.
		assertEquals(100f, saved.getCompleteMatch());
		assertEquals(100f, saved.getAverageNoCrossing());
	}
}
