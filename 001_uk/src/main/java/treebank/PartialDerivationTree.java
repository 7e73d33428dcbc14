package treebank;

import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.BraceOrderIterator;

/**
 * A derivation tree which consists only the nodes which are associated with an
 * object.
 */
public class PartialDerivationTree {
    /**
     * Contains the associated objects in a tree node.
     */
    public static class AssociatedObject {
	String text;
	boolean important;

	public AssociatedObject(String text, boolean important) {
	    this.text = text;
	    this.important = important;
	}

	public boolean isImportant() {
	    return important;
	}

	public String getText() {
	    return text;
	}
    }

    private Map<DefaultMutableTreeNode, AssociatedObject> associationMap;
    private DerivationTree originalTree;
    private DefaultMutableTreeNode root;

    public DerivationTree getOriginalTree() {
	return originalTree;
    }

    public DefaultMutableTreeNode getRoot() {
	return root;
    }

    /**
     * Constructs a new partial derivation tree. The root is found
     * automatically.
     * 
     * @param originalTree
     *            The complete derivation tree
     * @param associationList
     *            A list of nodes which contains a text
     */
    public PartialDerivationTree(DerivationTree originalTree,
	    Map<DefaultMutableTreeNode, AssociatedObject> associationList) {
	// The map is kept by reference, so later changes to it show up in toShortBracketStyle.
	associationMap = associationList;
	this.originalTree = originalTree;
	// The root becomes the shared ancestor of all associated nodes. An empty map leaves the root
	// null.
	Iterator<DefaultMutableTreeNode> it = associationList.keySet().iterator();
	while (it.hasNext()) {
	    DefaultMutableTreeNode node = it.next();
	    if (root == null)
		root = node;
	    else
		root = (DefaultMutableTreeNode) node.getSharedAncestor(root);
	}
    }

    /**
     * Creates a string in the bracket format: "(( (A...B) (C)) (D))...
     */
    public String toShortBracketStyle() {
	StringBuilder builder = new StringBuilder();
	BraceOrderIterator boit = new BraceOrderIterator(root);
	while (boit.hasNext()) {
	    int levelDiff = boit.getLevelDifference();
	    DefaultMutableTreeNode node = boit.next();
	    AssociatedObject obj = associationMap.get(node);
	    // Associated nodes get brackets and their text. Unassociated inner nodes only contribute
	    // their brackets, and unassociated leaves are printed plainly.
	    if (obj != null || node.isLeaf() || levelDiff != 0) {
		if (levelDiff > 0) {
		    String openBrackets = "";
		    // A difference of 2 opens "((" before the node.
		    for (int i = 0; i < levelDiff; i++)
			openBrackets += "(";
		    builder.append(openBrackets);
		}
		if (obj != null || node.isLeaf()) {
		    builder.append(node.getUserObject());
		    if (obj != null)
			builder.append("/" + obj.getText());
		    builder.append(" ");
		}
		if (levelDiff < 0) {
		    String closeBrackets = "";
		    // Counts down to the negative difference, so -2 appends "))" after the node's text and
		    // space.
		    for (int i = 0; i > levelDiff; i--)
			closeBrackets += ")";
		    builder.append(closeBrackets);
		}
	    } else if (node.isLeaf())// print out only the leaves
		builder.append(node.getUserObject() + " ");
	}
	return builder.toString();
    }
}
