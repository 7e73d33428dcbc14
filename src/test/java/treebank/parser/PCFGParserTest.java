/*
 * Trains a PCFGRuleSet on two trees with PCFGRuleSetTest.train, then saves and reloads it. It
 * parses the tags and words of the first tree and checks that undoing the transforms gives back
 * the gold tree exactly, with evalb counting all 5 gold brackets as matched. The rule set is set
 * on SyntacticSymbol for the test and cleared after it.
 */
package treebank.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import treebank.DerivationTree;
import treebank.EvalbK;
import treebank.PCFGRuleSet;
import treebank.PCFGRuleSetTest;
import treebank.PennTreeBuffer;
import treebank.SyntacticSymbol;

class PCFGParserTest {
	private static final String TREES = "( (S (NP-SBJ (DT The) (NN dog)) (VP (VBD saw) (NP (DT a) (JJ big) (NN cat))) (. .)) )\n"
			+ "( (S (NP-SBJ (DT The) (NN cat)) (VP (VBD saw) (NP (DT the) (NN dog))) (. .)) )\n";

	@AfterEach
	void forgetTheRuleSet() {
		// setRuleSet is static, so it is reset after each test to keep one test's rule set from
		// reaching the next.
		SyntacticSymbol.setRuleSet(null);
	}

	@Test
	void parsesTheTagsOfATrainedSentenceAndEvalbScoresIt(@TempDir Path dir) {
		// as PCFGParser.main: a saved rule set is loaded, the test trees read with it
		File saved = dir.resolve("PCFGRuleSet_WSJ2-21_b-lc.srl").toFile();
		PCFGRuleSetTest.train(TREES).saveTo(saved);
		PCFGRuleSet ruleSet = PCFGRuleSet.loadFrom(saved);
		SyntacticSymbol.setRuleSet(ruleSet);
		PCFGParser parser = new PCFGParser(ruleSet, 0.0001f, 500);
		DerivationTree gold = new PennTreeBuffer<PCFGRuleSet>(TREES, PennTreeBuffer.COMBINED, true, ruleSet).getTrees(1)[0];
		// Empty nodes are dropped here as in training, so the gold tree has the shape the parse is
		// scored against.
		gold.deleteEmptyNodes();

		DerivationTree parsedTree = parser.parseSentence(gold.getPreterminalSymbols(), gold.getTerminalSymbols(), false);
		// These three steps undo the training transforms in the opposite order: left-corner-1
		// nodes go back in, the left-corner transform is reversed, then binarization is reversed.
		parsedTree.insertLeftCorner1Nodes();
		parsedTree.deLeftCornerTransform2(true);
		parsedTree.deBinarize();

		assertEquals(gold.toEvalbFormat(), parsedTree.toEvalbFormat());
		EvalbK evalbk = new EvalbK(gold, parsedTree, new ArrayList(), new ArrayList(), new ArrayList());
		assertEquals(5, evalbk.getGoldBrackets());
		assertEquals(5, evalbk.getMatchedBrackets());
		assertTrue(evalbk.isCompletelyMatched());
	}
}
