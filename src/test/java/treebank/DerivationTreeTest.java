/*
 * Reads Penn trees through PennTreeBufferTest and checks each transform by its Evalb string, each
 * ending in a newline. The tests cover binarization and its undoing, and the left-corner transform
 * undone in reverse order of application. They also cover, step by step, the deletion of empty
 * nodes, unary chains and final punctuation.
 */
package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DerivationTreeTest {
	private static final String TREE = "( (S (NP (NP (DT the) (NN man)) (PP (IN in) (NP (DT the) (NN park))))"
			+ " (VP (VBD slept) (ADVP (RB soundly))) (. .)) )";

	@Test
	void binarizationIsUndone() {
		DerivationTree tree = PennTreeBufferTest.read(TREE);
		String original = tree.toEvalbFormat();

		tree.binarizeTree(false, PennTreeBufferTest.ruleSet());
		// The three children of S become NP plus a new S_NP holding the VP and the period.
		assertEquals("(ROOT (S (NP (NP (DT the)(NN man))(PP (IN in)(NP (DT the)(NN park))))(S_NP (VP (VBD slept)(ADVP (RB soundly)))(. .))))\n",
				tree.toEvalbFormat());
		tree.deBinarize();
		assertEquals(original, tree.toEvalbFormat());
	}

	@Test
	void leftCornerTransformIsUndoneAsTheParserDoes() {
		DerivationTree tree = PennTreeBufferTest.read(TREE);
		String original = tree.toEvalbFormat();
		RuleSet ruleSet = PennTreeBufferTest.ruleSet();

		tree.binarizeTree(false, ruleSet);
		tree.leftcornerizeTree(true, ruleSet);
		String leftCornered = tree.toEvalbFormat();
		// The leftmost word moves up to be the first child of S, and the rest hangs under S--DT,
		// then S--NP, and so on.
		assertTrue(leftCornered.startsWith("(ROOT (S (DT the)(S--DT (NN man)(S--NP (PP (IN in)(PP--IN "), leftCornered);
		// Deleting and reinserting the left-corner-1 nodes must give the same tree back.
		tree.deleteLeftCorner1Nodes();
		tree.insertLeftCorner1Nodes();
		assertEquals(leftCornered, tree.toEvalbFormat());
		// The left-corner transform is undone first and binarization second, the reverse of the
		// order they were applied in.
		tree.deLeftCornerTransform2(true);
		tree.deBinarize();
		assertEquals(original, tree.toEvalbFormat());
	}

	@Test
	void deletesEmptyNodesUnaryChainsAndPunctuation() {
		DerivationTree tree = PennTreeBufferTest.read("( (S (NP-SBJ (-NONE- *)) (VP (S (VP (VB Go) (ADVP (RB home))))) (. !)) )");

		// The -NONE- leaf goes, and NP-SBJ with it, since it is left empty.
		tree.deleteEmptyNodes();
		assertEquals("(ROOT (S (VP (S (VP (VB Go)(ADVP (RB home)))))(. !)))\n", tree.toEvalbFormat());
		// The unary chain VP over S over VP loses the middle S.
		tree.deleteUnaryChains();
		assertEquals("(ROOT (S (VP (VP (VB Go)(ADVP (RB home))))(. !)))\n", tree.toEvalbFormat());
		// The identical pair VP over VP collapses to one VP.
		tree.deleteIdenticalUnaryChain();
		assertEquals("(ROOT (S (VP (VB Go)(ADVP (RB home)))(. !)))\n", tree.toEvalbFormat());
		// The final "!" is removed.
		tree.deleteLastPeriodKinds();
		assertEquals("(ROOT (S (VP (VB Go)(ADVP (RB home)))))\n", tree.toEvalbFormat());
	}
}
