/*
 * Checks that PennTreeBuffer reads bracketed Penn trees into DerivationTrees, in the combined
 * layout from a file and in the evalb layout from a string. The evalb output drops function tags
 * and indices and wraps combined trees in ROOT. A RuleSet that extracts nothing supplies the
 * symbol table, so the tests can check that each label maps to one SyntacticSymbol shared across
 * trees, and whether that symbol is a nonterminal.
 */
package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PennTreeBufferTest {
	/** Two trees in the WSJ combined layout, with function tags, an index and an empty node. */
	static final String TWO_TREES = "( (S (NP-SBJ-1 (DT The) (NN dog))\n    (VP (VBD saw) (NP (DT a) (JJ big) (NN cat)))\n    (. .)) )\n"
			+ "( (S (NP-SBJ (-NONE- *)) (VP (VB Go) (ADVP=2 (RB home))) (. !)) )\n";

	/** A rule set that only keeps the symbols. */
	static RuleSet ruleSet() {
		// Both extractRules methods are left empty, so reading trees only registers symbols and
		// never adds rules.
		return new RuleSet() {
			public void extractRules(List<DerivationTree> trees, boolean stackRule, int stackDepth) {
			}

			public void extractRules(DerivationTree tree, boolean stackRule, int stackDepth) {
			}
		};
	}

	/**
	 * Returns the first tree read from the string in the combined layout.
	 */
	static DerivationTree read(String bracketed) {
		return new PennTreeBuffer<RuleSet>(bracketed, PennTreeBuffer.COMBINED, true, ruleSet()).getTrees(1)[0];
	}

	@Test
	void readsCombinedTreesFromAFileWithSharedSymbols(@TempDir Path dir) throws Exception {
		File mrg = dir.resolve("WSJ_0200.MRG").toFile();
		Files.writeString(mrg.toPath(), TWO_TREES);
		RuleSet ruleSet = ruleSet();

		DerivationTree[] trees = PennTreeBuffer.makeDerivationTrees(PennTreeBuffer.COMBINED, mrg, true, ruleSet);

		// Both trees of the file are read. The -NONE- node of the second tree is still there,
		// since nothing here deletes empty nodes.
		assertEquals(2, trees.length);
		assertEquals("(ROOT (S (NP (DT The)(NN dog))(VP (VBD saw)(NP (DT a)(JJ big)(NN cat)))(. .)))\n",
				trees[0].toEvalbFormat());
		assertEquals("(ROOT (S (NP (-NONE- *))(VP (VB Go)(ADVP (RB home)))(. !)))\n", trees[1].toEvalbFormat());
		// one symbol per label across the trees, marked by its place in them
		SyntacticSymbol s0 = (SyntacticSymbol) trees[0].getRoot().getFirstChild().getUserObject();
		SyntacticSymbol s1 = (SyntacticSymbol) trees[1].getRoot().getFirstChild().getUserObject();
		assertSame(s0, s1);
		assertSame(s0, ruleSet.getAllSymbolsMap().get("S"));
		assertTrue(s0.isNonTerminal());
		assertFalse(ruleSet.getAllSymbolsMap().get("DT").isNonTerminal());
		assertFalse(ruleSet.getAllSymbolsMap().get("dog").isNonTerminal());
		// Each leaf keeps a link back to the tree it belongs to.
		assertSame(trees[0], trees[0].getRoot().getLastLeaf().getTree());
	}

	@Test
	void readsEvalbTreesOneAfterAnother() {
		DerivationTree[] trees = new PennTreeBuffer<RuleSet>("(S (NP (DT a)) (VP (VB go)))\n(S (NP (NN b)) (VP (VBD came)))\n",
				PennTreeBuffer.EVALB, true, ruleSet()).getTrees(1);

		assertEquals(2, trees.length);
		// The second tree is read in full after the first, and no ROOT is added in the evalb
		// layout.
		assertEquals("(S (NP (NN b))(VP (VBD came)))\n", trees[1].toEvalbFormat());
	}
}
