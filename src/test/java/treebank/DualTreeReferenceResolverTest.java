/*
 * Pairs a gold and a test parse of the same words and checks that resolveNodes maps a node of one
 * tree to the node over the same words in the other. It returns an empty list where the other tree
 * has no such constituent. The test tree drops the period and moves "dog" into the verb phrase.
 */
package treebank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class DualTreeReferenceResolverTest {
	@Test
	void aNodeResolvesToTheNodeOverTheSameWordsInTheOtherTree() {
		DerivationTree gold = PennTreeBufferTest.read("( (S (NP (DT The) (NN dog)) (VP (VBD saw) (NP (DT a) (NN cat))) (. .)) )");
		DerivationTree test = PennTreeBufferTest.read("( (S (NP (DT The)) (VP (NN dog) (VBD saw) (NP (DT a) (NN cat)))) )");
		DualTreeReferenceResolver resolver = new DualTreeReferenceResolver(gold, test);
		DerivationNode goldSentence = gold.getRoot().getFirstChild();
		DerivationNode testVerbPhrase = test.getRoot().getFirstChild().getLastChild();

		assertEquals(test, resolver.getReferredTree(gold));
		// The gold object NP "a cat" maps to the last child of the test VP.
		assertEquals(Arrays.asList(testVerbPhrase.getLastChild()),
			resolver.resolveNodes(test, goldSentence.getChildAt(1).getLastChild(), new ArrayList<DefaultMutableTreeNode>()));
		// "The dog" is no constituent of the test tree
		assertEquals(Collections.emptyList(),
			resolver.resolveNodes(test, goldSentence.getFirstChild(), new ArrayList<DefaultMutableTreeNode>()));
		// The leaf "dog" maps to the first leaf of the test VP, where it now sits.
		assertEquals(Arrays.asList(testVerbPhrase.getFirstLeaf()),
			resolver.resolveNodes(test, goldSentence.getFirstChild().getLastLeaf(), new ArrayList<DefaultMutableTreeNode>()));
	}
}
