/*
 * A tree node built on Swing's DefaultMutableTreeNode that keeps a TreeMap from child key to child
 * node alongside the inherited children vector. The map lets children be found by key and stops a
 * key from being added twice. addLeafNode walks a key path and creates any missing nodes through
 * addNode and addNodeAsLeaf, while getNode follows the same kind of path without changing the
 * tree. Children are enumerated in insertion order until sortChildren rebuilds the vector in key
 * order. Static helpers list nodes in breadth-first or preorder and navigate trees whose user
 * objects are SyntacticSymbol, looking for nonterminal siblings, children and neighbours.
 */
package calbezo;

import d.D;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import treebank.SyntacticSymbol;

/**
 * 
 * @param <O>
 *            is the key object of this node.
 * @param <C>
 *            is the key object of children.
 */
public class UtilTreeNode<O extends Comparable, C extends Comparable> extends DefaultMutableTreeNode implements Serializable {

	static final long serialVersionUID = -7066213564045453271L;

	/**
	 * Maps each child key to its child node. It is created only when the node allows children, so
	 * getChild, addNode and removeAllChildren throw NullPointerException on a node built with
	 * allowsChildren false.
	 */
	private TreeMap<C, UtilTreeNode> childMap;

	/**
	 * Occurrence counter that starts at zero; only incrementCount changes it.
	 */
	private int count = 0;

	public void incrementCount() {
		count++;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Stays zero until setProbability is called; nothing here derives it from count.
	 */
	private float probability = 0;

	public void setProbability(float prob) {
		probability = prob;
	}

	public float getProbability() {
		return probability;
	}

	public UtilTreeNode() {
		this(null, true);
	}

	public UtilTreeNode(Comparable userObj) {
		this(userObj, true);
	}

	public UtilTreeNode(Comparable userObj, boolean allowsChildren) {
		super(userObj, allowsChildren);
		// The map is needed only by nodes that can hold children, matching the inherited
		// allowsChildren flag.
		if (allowsChildren)
			childMap = new TreeMap<C, UtilTreeNode>();
	}

	/**
	 * Counts this node plus all its descendants by stepping through a breadth-first enumeration,
	 * so a node with no children gives 1.
	 */
	public int getNodeCount() {
		int count = 0;
		for (java.util.Enumeration e = breadthFirstEnumeration(); e.hasMoreElements(); count++)
			e.nextElement();
		return count;
	}

	public static int getNodeCount(DefaultMutableTreeNode node) {
		int count = 0;
		for (java.util.Enumeration e = node.breadthFirstEnumeration(); e.hasMoreElements(); count++)
			e.nextElement();
		return count;
	}

	/**
	 * Refills the inherited children vector from the map's values in ascending key order; for
	 * example, children added as "b" then "a" end up as "a", "b". Does nothing if no child was
	 * ever added, because the inherited vector is still null then.
	 */
	public void sortChildren() {
		Vector children = super.children;
		if (children == null)
			return;
		children.clear();
		children.addAll(this.childMap.values());
	}

	public UtilTreeNode getChild(C childUserObj) {
		// Returns null when no child has this key.
		return childMap.get(childUserObj);
	}

	public static ArrayList<DefaultMutableTreeNode> getChildren(DefaultMutableTreeNode node, Object childUserObj) {
		ArrayList<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>();

		Object userObj;
		DefaultMutableTreeNode child;
		for (int i = 0; i < node.getChildCount(); i++) {
			child = (DefaultMutableTreeNode) node.getChildAt(i);
			userObj = child.getUserObject();
			// Compares with the child's user object as receiver, so a child whose user object is
			// null throws NullPointerException.
			if (userObj.equals(childUserObj))
				children.add(child);
		}

		return children;
	}

	public static ArrayList<DefaultMutableTreeNode> getChildren(DefaultMutableTreeNode node, NodeFilter filter) {
		ArrayList<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>();

		DefaultMutableTreeNode child;
		for (int i = 0; i < node.getChildCount(); i++) {
			child = (DefaultMutableTreeNode) node.getChildAt(i);
			if (filter.accepts(child))
				children.add(child);
		}

		return children;
	}

	public interface NodeFilter {
		public boolean accepts(DefaultMutableTreeNode node);
	}

	@SuppressWarnings("unchecked")
	public UtilTreeNode addLeafNode(List<Comparable> userObjPath) {
		UtilTreeNode node = this;
		Iterator<Comparable> it = userObjPath.iterator();
		Comparable childObj = it.next();
		Comparable userObj;
		while (it.hasNext()) {
			userObj = childObj;
			childObj = it.next();
			node = node.addNode(userObj, childObj);
		}
		return node.addNodeAsLeaf(childObj);
	}

	public List<UtilTreeNode> getLeafNodes(List objexts) {
		// Returns null when the path is missing. Otherwise it returns the leaves under that node
		// in preorder, which is just the node itself if it has no children.
		UtilTreeNode node = getNode(objexts);

		if (node == null)
			return null;

		return UtilTreeNode.getLeafNodes(node);
	}

	@SuppressWarnings("unchecked")
	public UtilTreeNode getNode(List<Comparable> userObjPath) {
		UtilTreeNode node = this;
		Iterator<Comparable> it = userObjPath.iterator();
		while (it.hasNext()) {
			Comparable userObj = it.next();
			node = node.getChild(userObj);
			if (node == null)
				return null;
		}
		return node;
	}

	/**
	 * 
	 * @param node
	 * @return breadth-first enumerated nodes from rootNode
	 */
	public static ArrayList<DefaultMutableTreeNode> getBreadthFirstEnumeratedNodes(DefaultMutableTreeNode node) {
		ArrayList<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
		for (Enumeration<DefaultMutableTreeNode> enumeration = (Enumeration) node.breadthFirstEnumeration(); enumeration.hasMoreElements();)
			list.add(enumeration.nextElement());
		return list;
	}

	/**
	 * 
	 * @param node
	 * @return pre-order enumerated nodes from rootNode
	 */
	public static ArrayList<DefaultMutableTreeNode> getPreorderEnumeratedNodes(DefaultMutableTreeNode node) {
		ArrayList<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();
		for (Enumeration<DefaultMutableTreeNode> enumeration = (Enumeration) node.preorderEnumeration(); enumeration.hasMoreElements();)
			list.add(enumeration.nextElement());
		return list;
	}

	/**
	 * 
	 * @param rootNode
	 * @return pre-order enumerated elements from rootNode, which are leaf-nodes.
	 */
	public static List<UtilTreeNode> getLeafNodes(UtilTreeNode rootNode) {
		List<UtilTreeNode> nodes = new ArrayList<UtilTreeNode>();
		for (Enumeration en = rootNode.preorderEnumeration(); en.hasMoreElements();) {
			UtilTreeNode node = (UtilTreeNode) en.nextElement();
			if (node.isLeaf())
				nodes.add(node);
		}
		return nodes;
	}

	/**
	 * 
	 * @param rootNode
	 * @return pre-order enumerated elements from rootNode, which are leaf-nodes.
	 */
	public static List<DefaultMutableTreeNode> getLeafNodes(DefaultMutableTreeNode rootNode) {
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		for (Enumeration en = rootNode.preorderEnumeration(); en.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
			if (node.isLeaf())
				nodes.add(node);
		}
		return nodes;
	}

	/**
	 * User objects must be SyntacticSymbol, or the casts throw ClassCastException. The method
	 * first scans the following siblings. If none is nonterminal, it moves up to the parent and
	 * tests that parent itself before the parent's following siblings, so a nonterminal ancestor
	 * can be returned. For example, if C has no siblings and its parent P is nonterminal, the
	 * result is P. The result is null once the walk climbs past the root.
	 */
	public static DefaultMutableTreeNode getNextNonterminalNode(final DefaultMutableTreeNode currentNode) {
		DefaultMutableTreeNode node = currentNode.getNextSibling();
		DefaultMutableTreeNode parent = null;

		// Find next node of the parent, if current node doesn't have next siblings.
		if (node == null)
			parent = (DefaultMutableTreeNode) currentNode.getParent();

		// Finds next nonterminal node.
		do {
			if (node != null)
				parent = (DefaultMutableTreeNode) node.getParent();

			while (node != null) {
				SyntacticSymbol symbol = (SyntacticSymbol) node.getUserObject();
				if (symbol.isNonTerminal())
					return node;

				node = node.getNextSibling();
			}

			node = parent;
		} while (node != null);

		return node;
	}

	/**
	 * Scans earlier siblings from nearest to farthest and returns null if none is nonterminal.
	 */
	public static DefaultMutableTreeNode getPreviousSiblingNonterminalNode(final DefaultMutableTreeNode node) {
		DefaultMutableTreeNode previousNode = node.getPreviousSibling();
		SyntacticSymbol symbol;

		while (previousNode != null) {
			symbol = (SyntacticSymbol) previousNode.getUserObject();
			if (symbol.isNonTerminal())
				return previousNode;
			previousNode = previousNode.getPreviousSibling();
		}

		return previousNode;
	}

	/**
	 * Scans later siblings from nearest to farthest and returns null if none is nonterminal.
	 */
	public static DefaultMutableTreeNode getNextSiblingNonterminalNode(final DefaultMutableTreeNode node) {
		DefaultMutableTreeNode nextNode = node.getNextSibling();
		SyntacticSymbol symbol;

		while (nextNode != null) {
			symbol = (SyntacticSymbol) nextNode.getUserObject();
			if (symbol.isNonTerminal())
				return nextNode;
			nextNode = nextNode.getNextSibling();
		}

		return nextNode;
	}

	public static DefaultMutableTreeNode getFirstNonterminalChild(final DefaultMutableTreeNode parentNode) {
		// getFirstChild throws NoSuchElementException on a childless node. With children, the
		// result is the first nonterminal child, or null if every child is terminal.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentNode.getFirstChild();
		SyntacticSymbol symbol;

		while (true) {
			symbol = (SyntacticSymbol) node.getUserObject();
			if (symbol.isNonTerminal())
				break;

			node = node.getNextSibling();
			if (node == null)
				break;
		}

		return node;
	}

	public static DefaultMutableTreeNode getLastNonterminalChild(final DefaultMutableTreeNode parentNode) {
		// Mirrors getFirstNonterminalChild but starts from the last child and steps backwards.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentNode.getLastChild();
		SyntacticSymbol symbol;

		while (true) {
			symbol = (SyntacticSymbol) node.getUserObject();
			if (symbol.isNonTerminal())
				break;

			node = node.getPreviousSibling();
			if (node == null)
				break;
		}

		return node;
	}

	/**
	 * Mirrors getNextNonterminalNode going leftwards: an ancestor is tested before its preceding
	 * siblings, and null is returned past the root.
	 */
	public static DefaultMutableTreeNode getPreviousNonterminalNode(final DefaultMutableTreeNode currentNode) {
		DefaultMutableTreeNode node = currentNode.getPreviousSibling();
		DefaultMutableTreeNode parent = null;

		// Find previous node of the parent, if current node doesn't have previous siblings.
		if (node == null)
			parent = (DefaultMutableTreeNode) currentNode.getParent();

		// Finds previous nonterminal node.
		do {
			if (node != null)
				parent = (DefaultMutableTreeNode) node.getParent();

			while (node != null) {
				SyntacticSymbol symbol = (SyntacticSymbol) node.getUserObject();
				if (symbol.isNonTerminal())
					return node;

				node = node.getPreviousSibling();
			}

			node = parent;
		} while (node != null);

		return node;
	}

	/**
	 * Checks whether aNode is reached before this tree node in a breadth-first walk from their shared ancestor.
	 * 
	 * @param aNode: the node to compare with this tree node.
	 * @return true: aNode comes first. false: otherwise.
	 */
	@SuppressWarnings("unchecked")
	public boolean isNodeLeft(UtilTreeNode aNode) {
		UtilTreeNode parent = (UtilTreeNode) getSharedAncestor(aNode);
		// aNode is tested before this node on each step, so passing this node itself returns true.
		for (java.util.Enumeration enu = parent.breadthFirstEnumeration(); enu.hasMoreElements();) {
			UtilTreeNode node = (UtilTreeNode) enu.nextElement();
			if (node.equals(aNode))
				return true;
			else if (node.equals(this))
				return false;
		}

		return false;
	}

	/**
	 * Checks whether aNode is reached before baseNode in a breadth-first walk from their shared ancestor.
	 * 
	 * @param aNode: the node to compare with baseNode.
	 * @param baseNode: the reference node.
	 * @return true: aNode comes first. false: otherwise.
	 */
	@SuppressWarnings("unchecked")
	public static boolean isNodeLeft(DefaultMutableTreeNode aNode, DefaultMutableTreeNode baseNode) {
		// If the two nodes share no ancestor, parent is null and the enumeration call throws
		// NullPointerException.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) baseNode.getSharedAncestor(aNode);
		for (java.util.Enumeration enu = parent.breadthFirstEnumeration(); enu.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enu.nextElement();
			if (node.equals(aNode))
				return true;
			else if (node.equals(baseNode))
				return false;
		}

		return false;
	}

	public static <T> T test(T arg) {
		// Prints the argument's runtime class only when the D.d flag is set, and always returns
		// the argument unchanged.
		if (D.d)
			System.out.println(arg.getClass());
		return arg;
	}

	public static void main(String[] args) {
		UtilTreeNode t = new UtilTreeNode();

		test(t);
	}

	public O getUserObject() {
		// Unchecked cast of the inherited user object to the node's key type.
		return (O) userObject;
	}

	public <G extends Comparable> UtilTreeNode addNode(C childObj, G grandsonDummyObj) {
		// A key already present returns its existing child, so duplicates share one node. A new
		// child is recorded in both the map and the inherited vector so the two stay in step. The
		// second argument only fixes the type G of the new child's own child keys.
		if (childMap.containsKey(childObj))
			return childMap.get(childObj);

		UtilTreeNode newChild = new UtilTreeNode<C, G>(childObj);
		childMap.put(childObj, newChild);
		super.add(newChild);

		return newChild;
	}

	public UtilTreeNode addNodeAsLeaf(C childObj) {
		if (childMap.containsKey(childObj))
			return childMap.get(childObj);

		// Unlike addNode, the new node's child key type is plain Comparable. It still allows
		// children, so a node added this way can later get children.
		UtilTreeNode newChild = new UtilTreeNode<C, Comparable>(childObj, true);
		childMap.put(childObj, newChild);
		super.add(newChild);

		return newChild;
	}

	@SuppressWarnings("unchecked")
	public UtilTreeNode[] getChildren() {
		// Copies the inherited vector in its current order, which is insertion order unless
		// sortChildren ran. Returns an empty array when no child was ever added.
		if (super.children == null)
			return new UtilTreeNode[0];
		Vector children = super.children;

		UtilTreeNode[] newChildren = new UtilTreeNode[children.size()];
		for (int i = 0; i < newChildren.length; i++)
			newChildren[i] = (UtilTreeNode) children.get(i);

		return newChildren;
	}

	public Object clone() {
		return super.clone();
	}

	public boolean getAllowsChildren() {
		return super.getAllowsChildren();
	}

	public int getLevel() {
		return super.getLevel();
	}

	public UtilTreeNode getParentU() {
		return (UtilTreeNode) super.getParent();
	}

	public UtilTreeNode getFirstChildU() {
		return (UtilTreeNode) super.getFirstChild();
	}

	public void removeAllChildren() {
		super.removeAllChildren();
		// The map must be cleared too; otherwise getChild and addNode would return nodes that are
		// no longer attached.
		this.childMap.clear();
	}

	public static boolean isPreterminal(DefaultMutableTreeNode node) {
		// Preterminal means exactly one child and that child is a leaf, as with a tag node over a
		// single word.
		if (node.getChildCount() != 1)
			return false;
		if (!((DefaultMutableTreeNode) node.getFirstChild()).isLeaf())
			return false;

		return true;
	}
}
