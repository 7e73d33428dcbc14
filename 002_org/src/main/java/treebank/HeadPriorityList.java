package treebank;

import java.util.ArrayList;
import java.util.List;

import edu.stanford.nlp.ling.StringLabel;
import edu.stanford.nlp.trees.CollinsHeadFinder;
import edu.stanford.nlp.trees.HeadFinder;
import edu.stanford.nlp.trees.LabeledScoredTreeNode;
import edu.stanford.nlp.trees.Tree;

/**
 * Chooses the head child of a node by the Collins head rules, as the Stanford parser library
 * holds them.
 */
public class HeadPriorityList {
	private static final HeadFinder headFinder = new CollinsHeadFinder();

	/**
	 * Only the labels of the node and of its children are looked at. A label the rules do not
	 * know, such as a left-corner "A--a" or an annotated "NP+S", gives the last child.
	 */
	public static DerivationNode pickHeadChild(DerivationNode node) {
		List<Tree> kids = new ArrayList<Tree>();
		for (int i = 0; i < node.getChildCount(); i++) {
			// Each child stands as a preterminal over a dummy word, so the rules see a phrase.
			Tree kid = new LabeledScoredTreeNode(new StringLabel(String.valueOf(node.getChildAt(i))));
			kid.addChild(new LabeledScoredTreeNode(new StringLabel("w")));
			kids.add(kid);
		}
		Tree local = new LabeledScoredTreeNode(new StringLabel(String.valueOf(node)), kids);
		try {
			Tree head = headFinder.determineHead(local);
			// Trees are equal by structure, so two children with one label are told apart by
			// identity.
			for (int i = 0; i < kids.size(); i++)
				if (kids.get(i) == head)
					return node.getChildAt(i);
		} catch (IllegalArgumentException e) {
			// no head rule for this label
		}
		return node.getLastChild();
	}
}
