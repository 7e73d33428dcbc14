package treebank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import calbezo.UtilTreeNode;
import treebank.hpsg.Feature;
import treebank.hpsg.Feature.FeatureType;

/**
 * A node of a derivation tree, an HPSG tree or a feature structure, holding a user object of type
 * O. The getters return DerivationNode, which needs every node of the tree to be one. Equality is
 * identity, since nodes serve as map keys. The enumerations are declared raw, so callers may take
 * them as Enumeration&lt;DerivationNode&gt;.
 */
public class DerivationNode<O> extends DefaultMutableTreeNode implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Set on the root only: the tree that holds this node. */
	private DerivationTree tree;
	private boolean head;

	public DerivationNode() {
		super();
	}

	public DerivationNode(O userObject) {
		super(userObject);
	}

	@SuppressWarnings("unchecked")
	@Override
	public O getUserObject() {
		return (O) super.getUserObject();
	}

	/**
	 * @return the user object as a feature, for the nodes of a feature structure
	 */
	public Feature getFeature() {
		return (Feature) getUserObject();
	}

	public void add(DerivationNode<O> newChild) {
		super.add(newChild);
	}

	public void setTree(DerivationTree tree) {
		this.tree = tree;
	}

	/**
	 * @return the tree whose root this node's root is, or null
	 */
	public DerivationTree getTree() {
		return getRoot().tree;
	}

	public void setHead(boolean head) {
		this.head = head;
	}

	/**
	 * A shallow copy: same user object, no parent, no children, no tree.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> clone() {
		DerivationNode<O> node = (DerivationNode<O>) super.clone();
		node.tree = null;
		return node;
	}

	/**
	 * A copy of the subtree under this node, sharing the user objects.
	 */
	public DerivationNode<O> cloneDeeply() {
		DerivationNode<O> node = clone();
		for (int i = 0; i < getChildCount(); i++)
			node.add(getChildAt(i).cloneDeeply());
		return node;
	}

	public boolean isPreterminal() {
		return UtilTreeNode.isPreterminal(this);
	}

	/**
	 * @return the leaves under this node in pre-order, in a list the caller may change
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<DerivationNode<O>> getLeafNodes() {
		return (List) UtilTreeNode.getLeafNodes((DefaultMutableTreeNode) this);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList<DerivationNode<O>> getBreadthFirstEnumeratedNodes() {
		return (ArrayList) UtilTreeNode.getBreadthFirstEnumeratedNodes(this);
	}

	/** The nonterminal lookups need SyntacticSymbol user objects. */
	@SuppressWarnings("unchecked")
	public DerivationNode<O> getFirstNonterminalChild() {
		return (DerivationNode<O>) UtilTreeNode.getFirstNonterminalChild(this);
	}

	@SuppressWarnings("unchecked")
	public DerivationNode<O> getLastNonterminalChild() {
		return (DerivationNode<O>) UtilTreeNode.getLastNonterminalChild(this);
	}

	@SuppressWarnings("unchecked")
	public DerivationNode<O> getPreviousSiblingNonterminalNode() {
		return (DerivationNode<O>) UtilTreeNode.getPreviousSiblingNonterminalNode(this);
	}

	/**
	 * @return the first child, scanning from the left or from the right, whose feature has this
	 *         type, or null
	 */
	public DerivationNode<O> getChildEquals(FeatureType type, boolean leftToRight) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			DerivationNode<O> child = getChildAt(leftToRight ? i : count - 1 - i);
			if (type.equals(child.getFeature().getType()))
				return child;
		}
		return null;
	}

	/**
	 * @return the first child, scanning from the left or from the right, whose user object equals
	 *         object, or null
	 */
	public DerivationNode<O> getChildEquals(Object object, boolean leftToRight) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			DerivationNode<O> child = getChildAt(leftToRight ? i : count - 1 - i);
			if (object.equals(child.getUserObject()))
				return child;
		}
		return null;
	}

	/**
	 * @return the features of the nodes from the root down to this node's parent; the root's
	 *         feature only when withRoot is set
	 */
	public Feature[] getPath(boolean withRoot) {
		TreeNode[] path = getPath();
		int start = withRoot ? 0 : 1;
		Feature[] features = new Feature[Math.max(0, path.length - 1 - start)];
		for (int i = 0; i < features.length; i++)
			features[i] = ((DerivationNode<?>) path[start + i]).getFeature();
		return features;
	}

	@Override
	public Enumeration children() {
		return super.children();
	}

	@Override
	public Enumeration breadthFirstEnumeration() {
		return super.breadthFirstEnumeration();
	}

	@Override
	public Enumeration depthFirstEnumeration() {
		return super.depthFirstEnumeration();
	}

	@Override
	public Enumeration preorderEnumeration() {
		return super.preorderEnumeration();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getParent() {
		return (DerivationNode<O>) super.getParent();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getRoot() {
		return (DerivationNode<O>) super.getRoot();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getChildAt(int index) {
		return (DerivationNode<O>) super.getChildAt(index);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getFirstChild() {
		return (DerivationNode<O>) super.getFirstChild();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getLastChild() {
		return (DerivationNode<O>) super.getLastChild();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getChildBefore(TreeNode child) {
		return (DerivationNode<O>) super.getChildBefore(child);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getNextSibling() {
		return (DerivationNode<O>) super.getNextSibling();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getNextNode() {
		return (DerivationNode<O>) super.getNextNode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getFirstLeaf() {
		return (DerivationNode<O>) super.getFirstLeaf();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getLastLeaf() {
		return (DerivationNode<O>) super.getLastLeaf();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getNextLeaf() {
		return (DerivationNode<O>) super.getNextLeaf();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DerivationNode<O> getPreviousLeaf() {
		return (DerivationNode<O>) super.getPreviousLeaf();
	}
}
