/*
 * Checks how HPSGDerivationTree turns an XML feature structure into a derivation tree. Each dtr
 * daughter becomes a child node, features are looked up by type, and fs elements with the same
 * shared_id become one node that a variable value refers to. The tests save the tree with
 * CrawlScheduler and load it again. After the round trip, this sharing, registered variables and
 * variables inside list values must still hold.
 */
package treebank.hpsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calbezo.data.CrawlScheduler;
import treebank.DerivationNode;
import treebank.SortedNode;

class HPSGDerivationTreeTest {
	/**
	 * The SIGN of Pierre has shared_id 1, and the empty SUBJ of sleeps carries the same id, so the
	 * two must resolve to one node.
	 */
	private static final String LINE = "<tree>hpsg_tree<dtr edge=\"L_TREE\"><tree>term_tree<feat edge=\"INPUT\">Pierre</feat>"
			+ "<feat edge=\"SIGN\"><fs shared_id=\"1\">noun<feat edge=\"AGR\">3sg</feat></fs></feat></tree></dtr>"
			+ "<dtr edge=\"R_TREE\"><tree>unary_tree<dtr edge=\"U_TREE\"><tree>term_tree<feat edge=\"INPUT\">sleeps</feat>"
			+ "<feat edge=\"SUBJ\"><fs shared_id=\"1\"></fs></feat></tree></dtr></tree></dtr></tree>";

	/**
	 * Returns the feature structure of the i-th leaf, counting from 0 in the order getLeafNodes
	 * gives.
	 */
	private static HPSGFeatureStructure leaf(HPSGDerivationTree tree, int i) {
		List<DerivationNode> leaves = tree.getRoot().getLeafNodes();
		return (HPSGFeatureStructure) leaves.get(i).getUserObject();
	}

	/**
	 * Follows the SUBJ feature of the second leaf to the node its variable value refers to.
	 */
	private static Object sharedNodeOfSubject(HPSGDerivationTree tree) {
		Feature subject = leaf(tree, 1).getNodeWithFeatureType(Feature.getType("SUBJ")).getFeature();
		return ((Feature.HPSGVariableValue) subject.getValue()).getReferenceValue();
	}

	@Test
	void daughtersBecomeNodesWhoseFeaturesAreFoundByType(@TempDir Path dir) {
		HPSGDerivationTree tree = new HPSGDerivationTree(new HPSGFeatureStructure(LINE));

		DerivationNode root = tree.getRoot();
		assertEquals(2, root.getChildCount());
		assertEquals("unary_tree", root.getChildAt(1).getUserObject().toString());
		assertEquals(1, root.getChildAt(1).getChildCount());
		assertEquals("Pierre", leaf(tree, 0).getNodeWithFeatureType(Feature.getType("INPUT")).getFeature().getValue().toString());
		assertEquals("sleeps", leaf(tree, 1).searchFeature("INPUT").getValue().toString());
		// U_TREE is an edge of the unary daughter, so the first leaf's structure does not hold it.
		assertEquals(null, leaf(tree, 0).getNodeWithFeatureType(Feature.getType("U_TREE")));
		// the subject of the second word is the sign of the first
		assertSame(leaf(tree, 0).getNodeWithFeatureType(Feature.getType("SIGN")), sharedNodeOfSubject(tree));

		File file = dir.resolve("2-0.HPSGDerivationTree").toFile();
		// After the save and load, the subject must still refer to the very node of the first
		// sign, not to an equal but separate object.
		CrawlScheduler.saveObject(file, tree, true);
		HPSGDerivationTree loaded = (HPSGDerivationTree) CrawlScheduler.loadObject(file, true);
		assertSame(leaf(loaded, 0).getNodeWithFeatureType(Feature.getType("SIGN")), sharedNodeOfSubject(loaded));
	}

	@Test
	void aLinkedNodeKeepsItsVariableWhenRegisteredAgainAndAfterReload(@TempDir Path dir) {
		HPSGDerivationTree tree = new HPSGDerivationTree(new HPSGFeatureStructure(LINE));
		DerivationNode agr = leaf(tree, 0).getNodeWithFeatureType(Feature.getType("AGR"));
		// The number returned here names the variable. After the link, getLabel gives its label
		// "agr", and after the reload getSharedNode gives back the node.
		int var = tree.registerSharedNode(agr);
		tree.makeVariableLink(leaf(tree, 1).getNodeWithFeatureType(Feature.getType("SUBJ")), agr, "agr");
		assertEquals("agr", tree.getLabel(var));
		assertSame(agr, sharedNodeOfSubject(tree));

		File file = dir.resolve("2-0.HPSGDerivationTree").toFile();
		CrawlScheduler.saveObject(file, tree, true);
		HPSGDerivationTree loaded = (HPSGDerivationTree) CrawlScheduler.loadObject(file, true);
		assertSame(leaf(loaded, 0).getNodeWithFeatureType(Feature.getType("AGR")), loaded.getSharedNode(var));
		assertSame(loaded.getSharedNode(var), sharedNodeOfSubject(loaded));
	}

	@Test
	void aVariableInAListValueStillKeysItsFeatureAfterReload(@TempDir Path dir) {
		HPSGDerivationTree tree = new HPSGDerivationTree(new HPSGFeatureStructure(LINE));
		// A list value holds a variable, numbered 1, that points at the root of the first leaf's
		// structure. The list is put under a new STACK feature of the second leaf.
		Feature.FeatureValueArrayList stack = new Feature.FeatureValueArrayList();
		stack.add(new Feature.HPSGVariableValue<Object>(leaf(tree, 0).getRoot(), 1));
		leaf(tree, 1).getRoot().add(new SortedNode<Feature>(new Feature(Feature.getType("STACK"), stack)));

		File file = dir.resolve("2-0.HPSGDerivationTree").toFile();
		CrawlScheduler.saveObject(file, tree, true);
		HPSGDerivationTree loaded = (HPSGDerivationTree) CrawlScheduler.loadObject(file, true);
		TreeNode[] path = leaf(loaded, 1).getNodeWithFeatureType(Feature.getType("STACK")).getPath();
		assertEquals("U_TREE\\STACK\\null1", Feature.getFeature(path).get(0).toString());
	}
}
