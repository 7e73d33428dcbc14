/*
 * Holds one parse tree of DerivationNode objects as a Swing tree model and rewrites it through
 * treebank transforms: bracket-tag and punctuation clean-up, removal of empty nodes and unary
 * chains, binarization and its reverse, parent annotation, preterminal lexicalization, and a
 * left-corner transform with several inverse routines. New labels come from SyntacticSymbol
 * factories given a RuleSet, and the inverse routines recover label parts by splitting label text
 * on "--", "_" or "+". Several transforms first collect the nodes to change during a traversal and
 * relink them afterwards. Boolean flags, most set by the transform they name, record what has run;
 * deLeftCornerTransform() reads one of them to decide whether a ROOT node is stripped. Trees are
 * printed back as bracketed text through a Node2Label policy.
 */
package treebank;

import d.D;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import calbezo.BraceOrderIterator;
import calbezo.UtilTreeNode;

/**
 * Nodes are expected to be DerivationNode instances throughout: getRoot() and the walks cast to
 * that type, and many transforms cast labels to SyntacticSymbol or read them through toString().
 */
public class DerivationTree extends DefaultTreeModel implements Serializable {


	private static final long serialVersionUID = -8200392303304750719L;


	/**
	 * Scratch flag the de-left-corner routines set to true after copying a preterminal and back to
	 * false after handling any other internal node.
	 */
	private boolean isPreTerminal;
	/**
	 * Transform flags: most are switched on by the method that performs the transform
	 * (binarizeTree, deleteEmptyNodes, annotateParents and so on) and are read back only through
	 * their accessors, except leftCornerizedWithoutRoot, which the no-argument
	 * deLeftCornerTransform() passes on as its withoutRoot choice.
	 */
	private boolean binarized;
	private boolean leftCornerizedWithRoot;
	private boolean LC4edWithRoot;
	private boolean leftCornerizedWithoutRoot;
	private boolean LC4edWithoutRoot;
	private boolean bracketTagsSimplified;
	private boolean emptyNodesEliminated;
	private boolean nonLexicalUnaryRulesEliminated;
	private boolean allUnaryRulesEliminated;
	private boolean unaryNodeLabelReplaced;
	private boolean withoutRoot;
	private boolean parentAnnotated;
	private boolean tailRecursed;
	private boolean nonLCSubstituted;
	private boolean binarizedBeforeLC;
	private boolean binarizedAfterLC;
	private boolean preterminalsLexicalized;

	/**
	 * Registers this model with a DerivationNode root through setTree so the node tree can refer
	 * back to it; any other TreeNode is accepted as root without that link. A call with a
	 * DerivationNode-typed argument picks the DerivationNode overload instead, which does the
	 * same.
	 */
	public DerivationTree(TreeNode node) {
		super(node);
		if(node instanceof DerivationNode) {
			DerivationNode derivationNode = (DerivationNode) node;
			derivationNode.setTree(this);
			if(D.d) System.out.println(Thread.currentThread().getStackTrace()[1]);
		}
	}
	/**
	 * Overridden so a replacement root gets the same setTree registration as one passed to a
	 * constructor; the left-corner transform and its inverses install their rebuilt trees through
	 * here.
	 */
	public void setRoot(TreeNode node) {
		super.setRoot(node);
		if(node instanceof DerivationNode) {
			DerivationNode derivationNode = (DerivationNode) node;
			derivationNode.setTree(this);
			if(D.d) System.out.println("node = "+node+" "+Thread.currentThread().getStackTrace()[1]);
		}
	}


	/**
	 * Marks one head child under every internal node other than preterminals, using the child
	 * HeadPriorityList picks for that node. Nodes are visited breadth-first and each gets its own
	 * pick; leaves and preterminals are skipped.
	 */
	public void markHeadByCollins() {
		Enumeration<DerivationNode> nodes = this.getRoot().breadthFirstEnumeration();
		while(nodes.hasMoreElements()) {
			DerivationNode node = nodes.nextElement();

			if(!node.isLeaf() && !node.isPreterminal()) {
				DerivationNode head = HeadPriorityList.pickHeadChild(node);
				head.setHead(true);
			}
		}
	}

	/**
	 * Deep-copies the node structure into a new model: every node is rebuilt with the same user
	 * object, so relinking nodes in the copy leaves this tree's shape alone. The transform flags
	 * are not carried over, so the copy starts with all of them false.
	 */
	public DerivationTree clone() {
		DerivationNode root = this.getRoot();
		return new DerivationTree(this.cloneNodeWithChildren(root));
	}

	/**
	 * Recursive preorder copy that keeps child order; the recursion depth equals the tree depth.
	 */
	private DerivationNode cloneNodeWithChildren(DerivationNode node) {
		DerivationNode newNode;
		newNode = new DerivationNode(node.getUserObject());

		for(int i = 0; i < node.getChildCount(); i++) {
			DerivationNode child = node.getChildAt(i);
			newNode.add(this.cloneNodeWithChildren(child));
		}

		return newNode;
	}

	public DerivationNode getRoot() {
		return (DerivationNode) super.getRoot();
	}
	/**
	 * Dissolves a binary node whose last child Aa is a left-cornerized symbol with pre symbol
	 * equal to the node's label A and post symbol equal to the first child's label a: the two
	 * children take the node's place in its parent, a before Aa. This undoes the A(a, Aa) grouping
	 * insertLeftCorner1Nodes adds. The node list is taken before any change, so relinking does not
	 * disturb the walk, and nodes directly under the root are left in place.
	 */
	public void deleteLeftCorner1Nodes() {
		ArrayList<DerivationNode> nodes;
		nodes = getRoot().getBreadthFirstEnumeratedNodes();

		for(int i = 0; i < nodes.size(); i++) {
			DerivationNode node = nodes.get(i);

			if(node.getChildCount() == 2) {
				DerivationNode node_Aa = node.getLastChild();
				SyntacticSymbol Aa = (SyntacticSymbol)node_Aa.getUserObject();

				if(Aa.isLeftCornerized()) {
					SyntacticSymbol A = (SyntacticSymbol)node.getUserObject();
					DerivationNode node_a = node.getFirstChild();
					SyntacticSymbol a = (SyntacticSymbol)node_a.getUserObject();
					try {
						if(Aa.getPreSymbol().equals(A) && Aa.getPostSymbol().equals(a)) {

							DerivationNode parent = (DerivationNode) node.getParent();
							if(!parent.isRoot()) {
								int index = parent.getIndex(node);
								// insert() moves each child out of node; inserting Aa and then a
								// at the same index leaves a, Aa, node in that order, and removing
								// node closes the gap.
								parent.insert(node_Aa, index);
								parent.insert(node_a, index);
								node.removeFromParent();
							}
						}
						
					} catch (SyntacticSymbol.SymbolNotLeftCornerizedException e) {
						// A symbol that reports itself left-cornerized but throws on getPreSymbol
						// or getPostSymbol only gets its stack trace printed; the walk goes on
						// with this node unchanged.
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Wraps a left-corner pair in a new node: for a node with two or more children whose second
	 * child Aa is left-cornerized with a post symbol equal to the first child's label a, both move
	 * into a new first child labelled with Aa's pre symbol A, so children (a, Aa, c) become (A(a,
	 * Aa), c). The root and its direct children are skipped, and nodes created here are not in the
	 * list taken up front, so they are not examined.
	 */
	public void insertLeftCorner1Nodes() {
		ArrayList<DerivationNode> nodes;
		nodes = getRoot().getBreadthFirstEnumeratedNodes();

		for(int i = 0; i < nodes.size(); i++) {
			DerivationNode node = nodes.get(i);
			if(!node.isRoot() && !node.getParent().isRoot()) {
				if(!(node.getChildCount() < 2)) {
					DerivationNode node_Aa = (DerivationNode) node.getChildAt(1); 
					SyntacticSymbol Aa = (SyntacticSymbol) node_Aa.getUserObject();

					if(Aa.isLeftCornerized()) {
						DerivationNode node_a = node.getFirstChild();
						SyntacticSymbol a = (SyntacticSymbol) node_a.getUserObject(); 
						try {
							if(Aa.getPostSymbol().equals(a)) {
								DerivationNode insertedNode = new DerivationNode(Aa.getPreSymbol());
								insertedNode.add(node_a);
								insertedNode.add(node_Aa);
								node.insert(insertedNode, 0);
							}
						} catch (SyntacticSymbol.SymbolNotLeftCornerizedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}


	/**
	 * Returns, for each leaf in the order getLeafNodes gives, the label of its parent, so index i
	 * lines up with getTerminalSymbols()[i]; a preterminal over two leaves appears twice. Labels
	 * must still be SyntacticSymbol objects: once a transform such as simplifyBracketTags has
	 * stored plain strings, the cast throws ClassCastException.
	 */
	public SyntacticSymbol[] getPreterminalSymbols() {
		List<DerivationNode> leaves;
		leaves = this.getRoot().getLeafNodes();
		SyntacticSymbol[] symbols = new SyntacticSymbol[leaves.size()];

		for(int i = 0; i < symbols.length; i++) {
			DerivationNode node = (DerivationNode) (leaves.get(i)).getParent();
			symbols[i] = (SyntacticSymbol) node.getUserObject();
		}

		return symbols;
	}

	/**
	 * Leaf labels in leaf order; the same SyntacticSymbol cast rule as in getPreterminalSymbols
	 * applies.
	 */
	public SyntacticSymbol[] getTerminalSymbols() {
		List<DerivationNode> leaves;
		leaves = this.getRoot().getLeafNodes();
		SyntacticSymbol[] symbols = new SyntacticSymbol[leaves.size()];

		for(int i = 0; i < symbols.length; i++) {
			DerivationNode node = leaves.get(i);
			symbols[i] = (SyntacticSymbol) node.getUserObject();
		}

		return symbols;
	}

	/**
	 * Iterative left-corner construction in the style of startDownwardForBinarized, written for
	 * nodes with any number of children: it adds one copy per child after the first and, before
	 * descending, pushes the nonterminal children of the current left-corner node. Explicit stacks
	 * take the place of recursion, so tree depth does not grow the Java call stack.
	 */
	private void startDownwardNew(DerivationNode curr_A,
			DerivationNode topNode, 
			boolean lc1Only, RuleSet ruleSet) {

		DerivationNode B = topNode;
		DerivationNode parentNode = null, rightChildNode, tempNode;
		boolean isUnary = false;
		boolean startRecurse = false;
		boolean endRecurse = false;

		// initialization of nodes for recursion
		LinkedList<DerivationNode> currNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> origNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> topNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> parentNodeStack = new LinkedList<DerivationNode>();
		LinkedList stackedLabelStack = new LinkedList();

		// initialization of labels
		SyntacticSymbol stackedA_label = null;

		do {
			if(!endRecurse) {
				startRecurse = false;

				// prepare for recurring 'downward'
				stackedA_label = (SyntacticSymbol) curr_A.getUserObject();
				topNode = B;
				parentNode = addLCRule(curr_A, B, ruleSet);

				curr_A = (DerivationNode) curr_A.getLastChild();
			} else {
				endRecurse = false;
			}

			do {
				B = parentNode; // original parent
				parentNode = (DerivationNode) B.getParent();
				rightChildNode = (DerivationNode) B.getLastChild();
				isUnary = B.getChildCount() == 1;

				////////////////////////////////////////////////////
				// add beta and B to A_X
				if(!isUnary) {
					for(int i = 1; i < B.getChildCount(); i++) {

						DerivationNode orig_beta = (DerivationNode) B.getChildAt(i);
						tempNode = new DerivationNode(rightChildNode.getUserObject());

						if(orig_beta.getDepth() == 1) { 
							tempNode.add(new DerivationNode(orig_beta.getFirstChild().getUserObject()));
						}

						curr_A.add(tempNode);
					}
				}

				if(!B.equals(topNode)) {
					curr_A.add(new DerivationNode(SyntacticSymbol.getLCSymbol(stackedA_label, (SyntacticSymbol) B.getUserObject(), ruleSet, true)));
				}
				else { // At top node
					if(lc1Only) { 
						DerivationNode A_A = new DerivationNode(SyntacticSymbol.getLCSymbol(stackedA_label, (SyntacticSymbol) B.getUserObject(), ruleSet, true));
						curr_A.add(A_A);
						this.addEpsilonBranch(A_A);
					}

					stackedA_label = null; // to avoid double allocation of C under A_X

					if(!lc1Only && isUnary) {
						this.addEpsilonBranch(curr_A);
					}
				}

				if(rightChildNode.getDepth() > 1 && !(rightChildNode.getParent().getChildCount() == 1)) {

					DerivationNode nodeToStack;

					nodeToStack = curr_A.getLastNonterminalChild();

					do {
						currNodeStack.addLast(nodeToStack); 
						nodeToStack = nodeToStack.getPreviousSiblingNonterminalNode();
					} while(nodeToStack != null);


					origNodeStack.addLast(B);
					topNodeStack.addLast(topNode); 
					parentNodeStack.addLast(parentNode);

					stackedLabelStack.addLast(stackedA_label);

					curr_A = curr_A.getFirstNonterminalChild();
					B = rightChildNode;
					startRecurse = true;
				}// end if(rightChildNode.getDepth() > 1)
				//////////////////////////////////////////
			} while(!startRecurse && !B.equals(topNode));

			if(!startRecurse) {
				do {
					if(!topNodeStack.isEmpty()) {
						curr_A = currNodeStack.removeLast();
						B = origNodeStack.removeLast();
						topNode = topNodeStack.removeLast();
						parentNode = parentNodeStack.removeLast();
						stackedA_label = (SyntacticSymbol) stackedLabelStack.removeLast();
					}
				} while(B.equals(topNode) && !topNodeStack.isEmpty());

				if(!B.equals(topNode)) {
					endRecurse = true;
				}
			}

		} while(startRecurse || endRecurse);
	}


	/**
	 * All nodes are supposed to be binarized
	 * 
	 * @param curr_A
	 * @param topNode
	 * @param lc1Only
	 * @param ruleSet
	 */
	private void startDownwardForBinarized(DerivationNode curr_A,
			DerivationNode topNode, 
			boolean lc1Only, RuleSet ruleSet) {

		// Builds the left-corner form of the subtree under topNode beneath the empty node curr_A.
		// For a subtree X the preterminal a of its left-corner word is copied under X together
		// with a node for the left-corner symbol of (X, a); the climb from a up to X then adds, at
		// each ancestor B, a copy of B's right child and the left-corner node for (X, B), which
		// becomes the next attachment point. Right children with deeper structure are transformed
		// in turn, their own result hanging under their copy. Source nodes are only read.
		DerivationNode B = topNode;
		DerivationNode parentNode = null, rightChildNode;
		boolean isUnary = false;
		boolean startRecurse = false;
		boolean endRecurse = false;

		// initialization of nodes for recursion
		LinkedList<DerivationNode> currNodeStack = new LinkedList<DerivationNode>();
		// The five stacks hold one frame per pending climb: the left-corner node to resume under,
		// the ancestor B reached, that climb's top node, B's parent and the stacked label. Frames
		// are pushed and popped together, so the stacks always have the same length.
		LinkedList<DerivationNode> origNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> topNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> parentNodeStack = new LinkedList<DerivationNode>();
		LinkedList stackedLabelStack = new LinkedList();

		// initialization of labels
		SyntacticSymbol stackedA_label = null;

		// Example with lc1Only true on X(a(w1), b(w2)), writing X--a for the symbol getLCSymbol
		// builds from X and a: addLCRule gives X(a(w1), X--a), the climb to X adds b(w2) under
		// X--a, and the top step adds X--X with an EPSILON(EPSILON) branch, giving X(a(w1),
		// X--a(b(w2), X--X(EPSILON(EPSILON)))). With lc1Only false the X--X branch is left out.
		do {
			if(!endRecurse) {
				startRecurse = false;

				// prepare for recurring 'downward'
				stackedA_label = (SyntacticSymbol) curr_A.getUserObject();
				topNode = B;
				// addLCRule attaches the copied a(word) and the (A, a) left-corner node under
				// curr_A and returns a's parent in the source tree, where the climb starts; curr_A
				// then moves to that new left-corner node.
				parentNode = this.addLCRule(curr_A, B, ruleSet);

				curr_A = (DerivationNode) curr_A.getLastChild();
			} else {
				endRecurse = false;
			}

			do {
				// One step up the source tree: B is the ancestor just reached from the left-corner
				// side, and its last child is the right-hand material to copy at this step.
				B = parentNode; // original parent
				parentNode = (DerivationNode) B.getParent();
				rightChildNode = (DerivationNode) B.getLastChild();
				isUnary = B.getChildCount() == 1;

				////////////////////////////////////////////////////
				// add beta and B to A_X
				if(!isUnary) {
					DerivationNode beta = new DerivationNode(rightChildNode.getUserObject());

					// getDepth()==1 means the right child is a preterminal, so its word is copied
					// with it; a deeper right child is copied bare and filled later when the
					// descent below transforms it.
					if(rightChildNode.getDepth() == 1) { 
						beta.add(new DerivationNode(rightChildNode.getFirstChild().getUserObject()));
					}

					curr_A.add(beta);
				}

				// Below the top the climb adds the left-corner node for (stacked label, B), which
				// the next step attaches to.
				if(!B.equals(topNode)) {
					curr_A.add(new DerivationNode(SyntacticSymbol.getLCSymbol(stackedA_label, (SyntacticSymbol) B.getUserObject(), ruleSet, true)));
				}
				else { // At top node
					if(lc1Only) { 
						DerivationNode A_A = new DerivationNode(SyntacticSymbol.getLCSymbol(stackedA_label, (SyntacticSymbol) B.getUserObject(), ruleSet, true));
						curr_A.add(A_A);
						this.addEpsilonBranch(A_A);
					}

					stackedA_label = null; // to avoid double allocation of C under A_X

					if(!lc1Only && isUnary) {	//when the top node is unary

						this.addEpsilonBranch(curr_A);
					}
				}

				// The next attachment point is whatever was added last: the new left-corner node
				// below the top, or at the top the beta copy, the A_A node or the epsilon branch.
				curr_A = (DerivationNode) curr_A.getLastChild();


				// A right child with inner structure needs its own left-corner transform: the
				// current frame is saved and the outer loop restarts with its copy, the first
				// child of the left-corner node just left, as curr_A and the right child as the
				// new top. The child-count test skips a unary B, whose only child is the path just
				// climbed.
				if(rightChildNode.getDepth() > 1 && !(rightChildNode.getParent().getChildCount() == 1)) {

					currNodeStack.addLast(curr_A); //for alpha
					origNodeStack.addLast(B);
					topNodeStack.addLast(topNode); 
					parentNodeStack.addLast(parentNode);

					stackedLabelStack.addLast(stackedA_label);

					curr_A = (DerivationNode) curr_A.getParent().getFirstChild(); 
					B = rightChildNode;
					startRecurse = true;
				}// end if(rightChildNode.getDepth() > 1)
				//////////////////////////////////////////
			} while(!startRecurse && !B.equals(topNode));

			// No descent was started, so this climb reached its top: frames are popped until one
			// whose B is still below its top, and the walk resumes there through endRecurse; if
			// the stacks run out first, the transform is finished.
			if(!startRecurse) {
				do {
					if(!topNodeStack.isEmpty()) {
						curr_A = currNodeStack.removeLast();
						B = origNodeStack.removeLast();
						topNode = topNodeStack.removeLast();
						parentNode = parentNodeStack.removeLast();
						stackedA_label = (SyntacticSymbol) stackedLabelStack.removeLast();
					}
				} while(B.equals(topNode) && !topNodeStack.isEmpty());

				if(!B.equals(topNode)) {
					endRecurse = true;
				}
			}

		} while(startRecurse || endRecurse);
	}


	/**
	 * 
	 * @param A
	 * @param B
	 * @param ruleSet
	 * @return the original parent of the left corner pre-terminal of B
	 */
	private DerivationNode addLCRule(DerivationNode A, DerivationNode B, RuleSet ruleSet) {
		// The left-corner word is B's first leaf and its parent is the preterminal a; new nodes
		// carrying their labels are built, so the source tree keeps its nodes while the new one
		// grows beside it.
		DerivationNode orig_a_lx = (DerivationNode) B.getFirstLeaf();
		DerivationNode orig_a = (DerivationNode) orig_a_lx.getParent(); 

		DerivationNode a = new DerivationNode(orig_a.getUserObject());
		DerivationNode a_lx = new DerivationNode(orig_a_lx.getUserObject());
		a.add(a_lx);
		A.add(a);

		DerivationNode A_a = new DerivationNode(SyntacticSymbol.getLCSymbol(
				(SyntacticSymbol) A.getUserObject(), (SyntacticSymbol) orig_a.getUserObject(), ruleSet, true)); 
		A.add(A_a);

		return (DerivationNode) orig_a.getParent(); 
	}

	/**
	 * Appends a two-level epsilon branch, a preterminal over a leaf, both holding
	 * SyntacticSymbol.epsilonSymbol, so an empty right side has the same shape as a word.
	 */
	private void addEpsilonBranch(DerivationNode node) {
		DerivationNode epsilon = new DerivationNode(SyntacticSymbol.epsilonSymbol);
		epsilon.add(new DerivationNode(SyntacticSymbol.epsilonSymbol));
		node.add(epsilon);		
	}



	/**
	 * Same setTree registration as the TreeNode constructor; the instanceof test holds for any
	 * non-null root.
	 */
	public DerivationTree(DerivationNode root) {
		super(root);
		if(root instanceof DerivationNode) {
			DerivationNode derivationNode = (DerivationNode) root;
			derivationNode.setTree(this);
			if(D.d) System.out.println("node = "+root+" "+Thread.currentThread().getStackTrace()[1]);
		}
	}

	/**
	 * Labels whose over-wide nodes leftCornerAdjuct splits by repeating the node's own label
	 * instead of building a binarized symbol; it holds only "NP" and is shared by all trees.
	 */
	private static ArrayList adjunctionParentList = new ArrayList();
	/**
	 * Formatter used by toRegexSearchableFormat and the no-argument toEvalbFormat; being public,
	 * static and not final, replacing it changes that output for every tree.
	 */
	public static Node2Label defaultNode2Label;

	static {
		adjunctionParentList.add("NP");
		defaultNode2Label = new Node2Label();
	}
	/**
	 * Splits every node with more than two children into its first child plus one new node holding
	 * the rest, appended as second child. For a label in adjunctionParentList the new node repeats
	 * the label, so NP(DT, JJ, NN) becomes NP(DT, NP(JJ, NN)); any other label gets the binarized
	 * symbol for (label, first child), so VP(V, NP, PP) becomes VP(V, Y(NP, PP)). The walk later
	 * reaches the new node, so a node wider than three is split again until all are at most
	 * binary.
	 */
	public void leftCornerAdjuct(RuleSet ruleSet) {
		DerivationNode node = getRoot();
		DerivationNode parent = node.getFirstChild();
		// Hand-rolled depth-first walk: descend through first children; at a leaf climb while the
		// node is its parent's last child, then step to the parent's last child. Every node
		// already passed has been split to at most two children, so that last child is the next
		// sibling.
		while(true) { 
			if(!(node.getChildCount() > 2) && !parent.isRoot()){
				if(node.isLeaf()) { 
					parent = (DerivationNode) node.getParent();

					do { 
						node = parent;
						parent = (DerivationNode) node.getParent();
					} while(parent.getLastChild().equals(node) && !parent.isRoot());

					boolean climbedFromLast = parent.getLastChild().equals(node);
					node = (DerivationNode) parent.getLastChild();
					// Once the climb comes up from the root's last child, the walk ends at the root.
					if(parent.isRoot()) {
						if(climbedFromLast || node.isLeaf()) node = parent;
						else parent = node;
					}
				} else {
					node = node.getFirstChild();
				}
			} else {
				if(node.getChildCount() > 2) {
					DerivationNode firstChild = node.getFirstChild();
					DerivationNode newChild;

					if(adjunctionParentList.contains(node.getUserObject().toString())) {
						newChild = new DerivationNode(node.getUserObject()); // Adjuction
					} else {	// Binarization
						newChild = new DerivationNode(SyntacticSymbol.getBinarizedSymbol(
								(SyntacticSymbol) node.getUserObject(), (SyntacticSymbol) firstChild.getUserObject(), ruleSet, true));
					}
					// getChildAfter(first) is the current second child; add() detaches it from
					// node, so the loop moves every child after the first, in order, and stops
					// with one left.
					while(!(node.getChildCount() == 1)) {
						newChild.add((DerivationNode)node.getChildAfter(node.getFirstChild()));
					}
					node.add(newChild);

				}
				// The walk starts with parent below the root, so a split root is walked on.
				if(node.isRoot() && parent.isRoot()) break;
			}
		}
	}

	public boolean needStackForProcess() {
		return this.needStackForProcess(this.getRoot());
	}

	/**
	 * True if some node has three or more children, or is binary with a non-preterminal first
	 * child. A binary node whose first child is a preterminal is decided by its second child.
	 */
	private boolean needStackForProcess(DerivationNode node) {
		int childCount = node.getChildCount();
		// 3 or more arity
		if(childCount > 2) {
			return true;
		}
		// Binary
		else if (childCount == 2) {
			if(!UtilTreeNode.isPreterminal(node.getFirstChild())) {
				return true;
			} else {
				return this.needStackForProcess(node.getLastChild());
			}
		}
		// Unary
		else {
			// Zero or one child: a leaf answers false and a unary node defers to its child.
			Enumeration<DerivationNode> en = node.children();
			while(en.hasMoreElements()) {
				DerivationNode child = en.nextElement();
				if(this.needStackForProcess(child) == true) return true;
			}
			return false;
		}
	}

	/**
	 * 
	 * @param preTerminalOnly whether this process is only on pre-terminal symbols(i.e. delexicalisation) 
	 * @param ruleSet
	 */
	public void lexicalize(boolean preTerminalOnly, RuleSet ruleSet) {
		if(preTerminalOnly) {
			this.setPreterminalsLexicalized(true);
		}
		this.lexicalizePreTerminals(ruleSet);
	}

	/**
	 * Steps from preterminal to preterminal in leaf order and replaces each label with the
	 * lexicalised symbol for (label, word), so (NN dog) gets the symbol getLexicalisedSymbol
	 * builds from NN and dog. A word for which the EPSILON test below holds keeps its preterminal
	 * unchanged. Each leaf's parent must be a preterminal holding SyntacticSymbol labels, since
	 * both are cast.
	 */
	private void lexicalizePreTerminals(RuleSet ruleSet) {
		DerivationNode node = getFirstPreTerminalNode();

		while(node != null) {
			DerivationNode lexicalNode = (DerivationNode) node.getFirstLeaf();
			SyntacticSymbol nodeSym = (SyntacticSymbol) node.getUserObject();
			SyntacticSymbol lexicalSym = (SyntacticSymbol) lexicalNode.getUserObject();

			if(!lexicalSym.equals("EPSILON")){
				SyntacticSymbol lexicalisedSym = SyntacticSymbol.getLexicalisedSymbol(nodeSym, lexicalSym, ruleSet, false);
				node.setUserObject(lexicalisedSym);
			}
			node = getNextPreTerminalNode(node);
		}
	}

	/**
	 * 
	 * @return first pre-terminal node. BRITTLE:Depending on implementations of underlying toolkit. 
	 */
	public DerivationNode getFirstPreTerminalNode() {
		return (DerivationNode) this.getRoot().getFirstLeaf().getParent();
	}

	/**
	 * getNextLeaf on a preterminal yields the first leaf after its whole subtree, under a
	 * following sibling or an ancestor's sibling, and that leaf's parent is the next preterminal.
	 */
	public DerivationNode getNextPreTerminalNode(DerivationNode currentPreTerminalNode) {
		// return null if currentPreTerminalNode already refers to last preterminal node in the tree
		if(currentPreTerminalNode == null) return null;
		if(currentPreTerminalNode.getNextLeaf() == null) return null;
		return (DerivationNode) currentPreTerminalNode.getNextLeaf().getParent(); 
	}


	/**
	 * Undoes binarization by dissolving every internal node whose label contains "_": its children
	 * take its place in the parent, in order. Nodes are collected breadth-first before any change,
	 * so an outer node is dissolved before one nested in it, and the inner one, moved up by then,
	 * is dissolved in its new parent: VP(V, A_x(NP, B_y(PP, SBAR))) flattens to VP(V, NP, PP,
	 * SBAR). Leaf words containing "_" are not touched.
	 */
	public void deBinarize() {
		DerivationNode root = getRoot();
		Enumeration<DerivationNode> en = root.breadthFirstEnumeration();
		ArrayList<DerivationNode> al = new ArrayList<DerivationNode>();
		Pattern p = Pattern.compile("_");

		while(en.hasMoreElements()) {
			DerivationNode node = en.nextElement();
			Object userObj = node.getUserObject();

			if(!node.isLeaf() && p.matcher(userObj.toString()).find()) {
				al.add(node);
			}
		}

		for(Iterator<DerivationNode> it=al.iterator(); it.hasNext();) {
			DerivationNode node = it.next();
			DerivationNode parentNode = (DerivationNode) node.getParent();
			int index = parentNode.getIndex(node);

			while(!node.isLeaf()) {
				DerivationNode childNode = (DerivationNode) node.getFirstChild();
				// The children take the dissolved node's place in the parent, so word order is kept.
				parentNode.insert(childNode, index++);
				// Only the first call detaches the node; after that it has no parent and the call
				// does nothing. That removal shifts the later siblings back by one, which index++
				// matches, so each child lands right after the previous one.
				node.removeFromParent();
			}
		}



	}

	private DerivationNode makeLeftCorner(DerivationNode oldLeftCorner) {

		return null;
	}

	private DerivationNode makeRightBranch(DerivationNode oldLeftCorner) {

		return null;
	}

	private void takeBack() {

	}

	/*
	 * A: leftcorner part or LC, X: top node, B: child from leftcorner in A--B format
	 * In meanwhile, testing is to search whether the leaf is EPSILON, A--A, numbers of symbols in A--B.	
	 */
	public void deLeftCornerTransformTest(boolean withoutRoot) {

		// Rebuilds the pre-transform tree from a left-corner tree in one preorder pass. Each
		// preterminal is copied as a pending left-corner node; each internal A--X node is split on
		// its first "--" and, by its child count, adds the X node and possibly a sibling copy
		// under the node being rebuilt, and replaceNode then splices the pending copy into the new
		// X child. Open slots are tracked in activeNodes. Unlike deLeftCornerTransform, the splice
		// here is not guarded by a label match.
		DerivationNode origRootNode = this.getRoot();

		DerivationNode leftCornerNode = null, leftCornerNodeBackUp = null;

		// With withoutRoot, a root labelled exactly ROOT is cut off and the walk runs over its
		// detached first child, which is then the walk's root; a fresh ROOT is put back on top at
		// the end.
		if(withoutRoot) {
			if(origRootNode.getUserObject().toString().equals("ROOT")) {
				origRootNode = origRootNode.getNextNode();
				origRootNode.removeFromParent();
			}
		}
		Enumeration<DerivationNode> en = origRootNode.preorderEnumeration();

		Pattern p = Pattern.compile("--");
		Pattern p2 = Pattern.compile(".+--.+");

		DerivationNode newCurrNode = null;

		LinkedList<DerivationNode> activeNodes = new LinkedList<DerivationNode>();

		isPreTerminal = false;

		while(en.hasMoreElements()) {
			DerivationNode origCurrNode = en.nextElement();
			Object origCurrNodeUserObj = origCurrNode.getUserObject();


			// The walk's root and all leaves add nothing themselves; words are copied together
			// with their preterminals.
			if(origCurrNode.isRoot() || origCurrNode.isLeaf());
			else if(origCurrNode.getLastChild().isLeaf() && !origCurrNode.getLastChild().getUserObject().toString().equals("EPSILON")){ // pre-terminal
				/*
				 * every pre-terminal node is marked with 
				 * the next current node is leaf node and make a new node having a child.
				 * 
				 */

				DerivationNode origChildNode = (DerivationNode)origCurrNode.getFirstChild();

				// A preterminal whose word is not EPSILON becomes a detached copy with its word;
				// it waits in leftCornerNode until an internal node splices it in.
				leftCornerNode = new DerivationNode(origCurrNode.getUserObject());
				leftCornerNode.add(new DerivationNode(origChildNode.getUserObject()));
				isPreTerminal = true;

				// Only the first copy is recorded; at the end the root of whatever tree holds it
				// becomes the result.
				if(leftCornerNodeBackUp == null) leftCornerNodeBackUp = leftCornerNode;

			} else if(!origCurrNode.isLeaf()){ // descent nodes


				/* Descent node */

				int childCount = origCurrNode.getChildCount();

				// label divide is necessary all time
				String[] strs = p.split(origCurrNodeUserObj.toString(),2);
				// The limit of 2 cuts at the first "--" only, so "A--B--C" gives A and "B--C"; a
				// label without "--" yields one part and strs[1] throws, so internal
				// non-preterminal nodes below the walk's root must carry A--X labels.
				String A = strs[0], X = strs[1];
				String B = null;

				if(childCount == 1){
					/*
					 * Scheme of unary rule
					 * origCurrNode is A--X
					 * A--X
					 * /  \
					 *  A--B
					 *  ...
					 *  
					 */
					DerivationNode origChildNode = (DerivationNode) origCurrNode.getFirstChild(); // child is B

					Object origChildUserObj = origChildNode.getUserObject();

					if(!origChildUserObj.equals("EPSILON") && !p.matcher(origChildUserObj.toString()).find()) { 
						B = origChildUserObj.toString();

						// makeNodeAsNewCurrNode reuses the last open slot when it carries label A,
						// so the rebuilt node continues that slot instead of starting a separate
						// one.
						if(newCurrNode == null) {
							newCurrNode = this.makeNodeAsNewCurrNode(A,activeNodes, origCurrNode);
						}

						newCurrNode.add(new DerivationNode(X));
						// The next two preorder nodes are this child and its word; taking them
						// here copies them as a preterminal pair and keeps the walk from visiting
						// them again.
						DerivationNode newChildNode = new DerivationNode(en.nextElement().getUserObject());
						newChildNode.add(new DerivationNode(en.nextElement().getUserObject()));

						newCurrNode.add(newChildNode);
						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						// replaceNode puts the pending left-corner copy in place of the new X
						// child and queues the next slot in activeNodes; it returns null, so
						// leftCornerNode becomes the root of the tree built so far.
						newCurrNode = this.replaceNode(newCurrNode, leftCornerNode,true, activeNodes);
						if(newCurrNode == null) {
							leftCornerNode = leftCornerNode.getRoot();
						} else leftCornerNode = null;

					} else {
						String N;
						if(p.matcher(origChildUserObj.toString()).find()) {
							// Split without limit: B is the text between the first and second
							// "--", so "A--B--C" gives B.
							strs = p.split(origChildUserObj.toString());
							B = strs[1];
							N = B;

							/*
							 * In this case, C is marked by the last B in A--B format.
							 * Therefore, B-related must use last B in A--B format.
							 * This means up to 4choices in this epsilon case.
							 * 
							 */
							if(newCurrNode == null) newCurrNode = new DerivationNode(N);
						} else { // Mere Epsilon node
							N = A;
							if(newCurrNode == null) newCurrNode = this.makeNodeAsNewCurrNode(N,activeNodes, origCurrNode);
						}
						newCurrNode.add(new DerivationNode(X));
						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						newCurrNode = this.replaceNode(newCurrNode, leftCornerNode,true, activeNodes);
						if(newCurrNode == null) {
							leftCornerNode = leftCornerNode.getRoot();
						} else leftCornerNode = null;
					}


				} else if(childCount == 2) {

					DerivationNode[] origChildNodes = {(DerivationNode)origCurrNode.getFirstChild(), (DerivationNode)origCurrNode.getLastChild()};
					Object[] origChildNodeUserObjs = {origChildNodes[0].getUserObject(), origChildNodes[1].getUserObject()};

					String a = origChildNodeUserObjs[0].toString(), Z, Y, C;
					strs = p.split(origChildNodeUserObjs[1].toString(),2);
					Y = strs[0]; Z = strs[1];

					// The second child's label splits into Y and Z; when Z equals the first
					// child's label a, the node is rebuilt with children X and C = Y, and the
					// pending copy replaces X.
					if(a.equals(Z)) {
						if(newCurrNode == null)
							newCurrNode =  this.makeNodeAsNewCurrNode(A,activeNodes, origCurrNode); 

						C = Y;
						newCurrNode.add(new DerivationNode(X));
						newCurrNode.add(new DerivationNode(C));
						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						newCurrNode = this.replaceNode(newCurrNode, leftCornerNode, false, activeNodes);
						leftCornerNode = null;

					} else {
						/*
						 * In this leftcorner-marked node, an epsilon child disappears and a new node having a sibling is born.
						 *  In such case, currNode's position is immediately spotted to the new node.
						 * 
						 */

						B = Z;

						if(newCurrNode == null)
							newCurrNode = new DerivationNode(B);
						newCurrNode.add(new DerivationNode(X));

						DerivationNode newChildNode = new DerivationNode(en.nextElement().getUserObject());
						newChildNode.add(new DerivationNode(en.nextElement().getUserObject()));
						newCurrNode.add(newChildNode);


						/* In the case of that left corner node is A really (not A-a), replace one.
						 * This is to remove redundant unitrule.
						 */
						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						newCurrNode = this.replaceNode(newCurrNode, leftCornerNode, true, activeNodes);
						if(newCurrNode == null) {
							leftCornerNode = leftCornerNode.getRoot();
						} else leftCornerNode = null;

					}


				} else if(childCount == 3) {

					// Three children: C is the left part of the middle label, and, when nothing is
					// being rebuilt yet, the right part B of the last label names the new node.
					DerivationNode[] origChildNodes = {origCurrNode.getFirstChild(), (DerivationNode)origCurrNode.getChildAt(1), (DerivationNode)origCurrNode.getChildAt(2)};

					Object[] origChildNodeUserObjs = {origChildNodes[0].getUserObject(), origChildNodes[1].getUserObject(), origChildNodes[2].getUserObject()};

					String Y = origChildNodeUserObjs[0].toString(), C;
					strs = p.split(origChildNodeUserObjs[1].toString(),2);
					C = strs[0];

					if(newCurrNode == null) {
						strs = p.split(origChildNodeUserObjs[2].toString(),2);
						B = strs[1]; 
						newCurrNode = new DerivationNode(B);
					}

					newCurrNode.add(new DerivationNode(X));
					newCurrNode.add(new DerivationNode(C));

					newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
					newCurrNode = this.replaceNode(newCurrNode, leftCornerNode, false, activeNodes);
					leftCornerNode = null;
				}

				isPreTerminal = false;
			}



		}

		// root node revalidate

		if(withoutRoot) {
			DerivationNode newRootNode = new DerivationNode("ROOT");
			newRootNode.add(leftCornerNodeBackUp.getRoot());
			this.setRoot(newRootNode);
		} else 
			this.setRoot(leftCornerNodeBackUp.getRoot());
	}


	/**
	 * Uses the recorded flag: a tree made by leftcornerizeTree, which sets
	 * leftCornerizedWithoutRoot, has its ROOT stripped and restored.
	 */
	public void deLeftCornerTransform() {
		this.deLeftCornerTransform(this.leftCornerizedWithoutRoot);
	}

	/**
	 * Rebuilds the pre-transform tree from a left-corner tree in one preorder pass. Preterminal
	 * copies wait in leftCornerNode; each internal A--X node is split on its first "--" and, by
	 * child count, adds the X node and a sibling under the node being rebuilt. The pending copy is
	 * spliced into the new X child only when areNodesUserObjectsSame accepts the pair, and slots
	 * still open are recorded in activeNodes. After the walk those slots are filled, newest first,
	 * with the tree built so far.
	 */
	public void deLeftCornerTransform(boolean withoutRoot) {

		DerivationNode origRootNode = this.getRoot();

		DerivationNode leftCornerNode = null, leftCornerNodeBackUp = null;

		// Only a root labelled exactly ROOT is cut off; its first child, the next node in
		// preorder, is detached and the walk runs over it.
		if(withoutRoot) {
			if(origRootNode.getUserObject().toString().equals("ROOT")) {
				origRootNode = origRootNode.getNextNode();
				origRootNode.removeFromParent();
			}
		}
		Enumeration<DerivationNode> en = origRootNode.preorderEnumeration();

		Pattern p = Pattern.compile("--");
		Pattern p2 = Pattern.compile(".+--.+");

		DerivationNode newCurrNode = null;

		LinkedList<DerivationNode> activeNodes = new LinkedList<DerivationNode>();

		isPreTerminal = false;

		while(en.hasMoreElements()) {
			DerivationNode origCurrNode = en.nextElement();
			Object origCurrNodeUserObj = origCurrNode.getUserObject();

			if(origCurrNode.isRoot() || origCurrNode.isLeaf());
			else if(origCurrNode.getLastChild().isLeaf()){ // pre-terminal
				/*
				 * every pre-terminal node is marked with 
				 * the next current node is leaf node and make a new node having a child.
				 * 
				 */
				if(!origCurrNode.getUserObject().toString().equals("EPSILON")) {
					DerivationNode origChildNode = (DerivationNode)origCurrNode.getFirstChild();

					leftCornerNode = new DerivationNode(origCurrNode.getUserObject());
					leftCornerNode.add(new DerivationNode(origChildNode.getUserObject()));
					isPreTerminal = true;
				}

				// An EPSILON preterminal is not copied, so leftCornerNode keeps what the previous
				// preterminal left; if the first preterminal is EPSILON, the record stays empty
				// until the next copy.
				if(leftCornerNodeBackUp == null) leftCornerNodeBackUp = leftCornerNode;

			} else if(!origCurrNode.isLeaf()){ // descent nodes


				/* Descent node */

				int childCount = origCurrNode.getChildCount();

				// label divide is necessary all time

				System.out.println("spliting: "+origCurrNodeUserObj);
				// Every split label is printed to standard output first. The limit of 2 cuts at
				// the first "--" only; a label without "--" gives one part and strs[1] throws.
				String[] strs = p.split(origCurrNodeUserObj.toString(),2);
				String A = strs[0], X = strs[1];
				String B = null;

				if(childCount == 1){
					/*
					 * Scheme of unary rule
					 * origCurrNode is A--X
					 * A--X
					 * /  \
					 *  A--B
					 *  ...
					 *  
					 */
					DerivationNode origChildNode = (DerivationNode) origCurrNode.getFirstChild(); // child is B

					Object origChildUserObj = origChildNode.getUserObject();

					if(!origChildUserObj.equals("EPSILON") && !p.matcher(origChildUserObj.toString()).find()) { 
						B = origChildUserObj.toString();

						if(newCurrNode == null) {
							newCurrNode = this.makeNodeAsNewCurrNode(A,activeNodes, origCurrNode);
						}

						newCurrNode.add(new DerivationNode(X));
						DerivationNode newChildNode = new DerivationNode(en.nextElement().getUserObject());
						newChildNode.add(new DerivationNode(en.nextElement().getUserObject()));

						newCurrNode.add(newChildNode);
						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();

						/* In the case of that left corner node is A really (not A-a), replace one.
						 * This is to remove redundant unitrule.
						 */
						if(this.areNodesUserObjectsSame(leftCornerNode, newCurrNode)) { 
							// The splice happens only when the labels match or the pending copy is
							// a preterminal; otherwise the copy stays pending for a later node.
							newCurrNode = this.replaceNode(newCurrNode, leftCornerNode,true, activeNodes);
							if(newCurrNode == null) {
								leftCornerNode = leftCornerNode.getRoot();
							} else leftCornerNode = null;
						}

					} else { // epsilon
						if(newCurrNode == null) {
							if(p.matcher(origChildUserObj.toString()).find()) {
								// Split without limit: B is the text between the first and second
								// "--" and names the new node when nothing is being rebuilt yet.
								strs = p.split(origChildUserObj.toString()); 
								B = strs[1]; // location matching current newCurrNode's child
								newCurrNode = new DerivationNode(B);
							} else { // Mere Epsilon node
								newCurrNode = this.makeNodeAsNewCurrNode(A,activeNodes, origCurrNode);
							}
						}

						newCurrNode.add(new DerivationNode(X));
						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						if(this.areNodesUserObjectsSame(leftCornerNode,newCurrNode)) {
							newCurrNode = this.replaceNode(newCurrNode, leftCornerNode, true, activeNodes);
							if(newCurrNode == null) {
								leftCornerNode = leftCornerNode.getRoot();
							} else leftCornerNode = null;
						}
					} 


				} else if(childCount == 2) {

					DerivationNode[] origChildNodes = {(DerivationNode)origCurrNode.getFirstChild(), (DerivationNode)origCurrNode.getLastChild()};
					Object[] origChildNodeUserObjs = {origChildNodes[0].getUserObject(), origChildNodes[1].getUserObject()};

					String Y = origChildNodeUserObjs[0].toString(), Z;
					strs = p.split(origChildNodeUserObjs[1].toString(),2);
					Y = strs[0]; Z = strs[1];

					// Y is overwritten with the left part of the second child's label. When A
					// differs from Y, the node gets children X and C = Y; when they are equal, B =
					// Z names it and the first child is copied with its word beside X.
					if(!A.equals(Y)) {
						/*
						 * In this leftcorner-marked node, an epsilon child disappears and a new node having a sibling is born.
						 * In such case, currNode's position is immediately spotted to the new node.
						 * 
						 */

						if(newCurrNode == null)	// BRITTLE:too conditional but needed to test newCurrNode is being modified.
							newCurrNode = this.makeNodeAsNewCurrNode(A,activeNodes, origCurrNode); 

						String C = Y;
						newCurrNode.add(new DerivationNode(X));
						newCurrNode.add(new DerivationNode(C));

						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						if(areNodesUserObjectsSame(leftCornerNode, newCurrNode)) {
							newCurrNode = this.replaceNode(newCurrNode, leftCornerNode, false, activeNodes);
							leftCornerNode = null;
						}
					} else {
						B = Z;

						if(newCurrNode == null)
							newCurrNode = new DerivationNode(B);
						newCurrNode.add(new DerivationNode(X));

						DerivationNode newChildNode = new DerivationNode(en.nextElement().getUserObject());
						newChildNode.add(new DerivationNode(en.nextElement().getUserObject()));
						newCurrNode.add(newChildNode);

						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						if(areNodesUserObjectsSame(leftCornerNode, newCurrNode)) {
							newCurrNode = this.replaceNode(newCurrNode, leftCornerNode, true, activeNodes);
							if(newCurrNode == null) {
								leftCornerNode = leftCornerNode.getRoot();
							} else leftCornerNode = null;
						}
					}


				} else if(childCount == 3) {

					DerivationNode[] origChildNodes = {origCurrNode.getFirstChild(), (DerivationNode)origCurrNode.getChildAt(1), (DerivationNode)origCurrNode.getChildAt(2)};

					Object[] origChildNodeUserObjs = {origChildNodes[0].getUserObject(), origChildNodes[1].getUserObject(), origChildNodes[2].getUserObject()};

					String Y = origChildNodeUserObjs[0].toString(), C;
					strs = p.split(origChildNodeUserObjs[1].toString(),2);
					C = strs[0];

					if(newCurrNode == null) {
						strs = p.split(origChildNodeUserObjs[2].toString(),2);
						B = strs[1]; 
						newCurrNode = new DerivationNode(B);
					}
					newCurrNode.add(new DerivationNode(X));
					newCurrNode.add(new DerivationNode(C));

					newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
					if(areNodesUserObjectsSame(leftCornerNode, newCurrNode)) {
						newCurrNode = this.replaceNode(newCurrNode, leftCornerNode, false, activeNodes);
						leftCornerNode = null;
					}
				}

				isPreTerminal = false;
			}



		}

		// last leftcorner check
		DerivationNode subRoot = leftCornerNode.getRoot();

		// Fills the slots still open: each replaceNode call puts the whole tree built so far into
		// the most recent slot and returns the root of the tree that now holds it, which goes into
		// the next slot.
		while(!activeNodes.isEmpty()) {
			subRoot = this.replaceNode(activeNodes.removeLast(), subRoot);
		}


		// root node revalidate
		if(withoutRoot) {
			DerivationNode newRootNode = new DerivationNode("ROOT");
			newRootNode.add(leftCornerNodeBackUp.getRoot());
			this.setRoot(newRootNode);
		} else 
			this.setRoot(leftCornerNodeBackUp.getRoot());
	}

	/**
	 * A: leftcorner part or LC, X: top node, B: child from leftcorner in A--B format
	 * In meanwhile, testing is to search whether the leaf is EPSILON, A--A, numbers of symbols in A--B.	
	 */
	public void deLeftCornerTransform1(boolean withoutRoot) {
		// Goal-driven inverse: activeNodes holds copies of nodes still to be filled, starting with
		// the left part of the root label. A node whose last child carries "--" wraps the pending
		// left-corner tree in a node named by that child's right part, beside copies of its other
		// children; a node whose last child has no "--" closes a chain by moving the pending
		// material into the goal at the end of activeNodes, which then leaves the list. Copied
		// children that are not preterminals become new goals.
		DerivationNode goalNode = null;
		DerivationNode origRootNode = this.getRoot();

		DerivationNode leftCornerNode = null;

		if(withoutRoot) {
			if(origRootNode.getUserObject().toString().equals("ROOT")) {
				origRootNode = origRootNode.getNextNode();
				origRootNode.removeFromParent();
			}
		}
		Enumeration<DerivationNode> en = origRootNode.preorderEnumeration();

		Pattern p = Pattern.compile("--");
		Pattern p2 = Pattern.compile(".+--.+");

		LinkedList<DerivationNode> activeNodes = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> parentNodes = new LinkedList<DerivationNode>();

		while(en.hasMoreElements()) {
			DerivationNode origCurrNode = en.nextElement();
			Object origCurrNodeUserObj = origCurrNode.getUserObject();

			// The walk's root seeds the goal list with its left part, and its first child with
			// that child's word becomes the first pending left-corner copy.
			if(origCurrNode.isRoot()) {
				// label divide is necessary all time

				String[] strs = p.split(origCurrNodeUserObj.toString(),2);
				DerivationNode origChildNode = (DerivationNode) origCurrNode.getFirstChild(); // child is B
				String A = strs[0];

				activeNodes.addLast(new DerivationNode(A));

				leftCornerNode = new DerivationNode(origChildNode.getUserObject());
				leftCornerNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));

			} else if(!(origCurrNode.isLeaf() || UtilTreeNode.isPreterminal(origCurrNode)) ){ // A--X => [A--B , A--C]
				if(!origCurrNode.isLeaf()) {
					int childCount = origCurrNode.getChildCount();

					// label divide is necessary all time

					String[] strs = p.split(origCurrNodeUserObj.toString(),2);
					// A label without "--" yields one part: this node's first child and its word
					// start a new pending copy.
					if(strs.length == 1) {
						DerivationNode origChildNode = (DerivationNode) origCurrNode.getFirstChild(); // child is B
						String A = strs[0];
						leftCornerNode = new DerivationNode(origChildNode.getUserObject());
						leftCornerNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
					} else {
						String A = strs[0], X = strs[1];
						DerivationNode origTempNode = (DerivationNode) origCurrNode.getChildAt(childCount - 1);
						if(p.matcher(origTempNode.getUserObject().toString()).find()) {
							DerivationNode origChildNode = (DerivationNode) origCurrNode.getLastChild(); // child is B

							Object origChildUserObj = origChildNode.getUserObject();

							strs = p.split(origChildUserObj.toString(),2);
							A = strs[0]; 
							String B = strs[1];

							DerivationNode parentNode = new DerivationNode(B);
							parentNode.add(leftCornerNode);

							// criteria for adding new leftcornerNode
							boolean newGoalExist = false;
							if(childCount > 1) {
								// Goals are all inserted at the size taken before the loop, so
								// each later one goes in front of the earlier ones; the list then
								// ends with the leftmost non-preterminal copy, which getLast()
								// returns first.
								int index = activeNodes.size();
								for(int i= 0; i < childCount - 1 ; i++) {
									origChildNode = (DerivationNode) origCurrNode.getChildAt(i);
									DerivationNode grandChildNode = new DerivationNode(origChildNode.getUserObject());
									parentNode.add(grandChildNode);
									if(UtilTreeNode.isPreterminal(origChildNode)) {
										grandChildNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
									} else {
										activeNodes.add(index, grandChildNode);
										newGoalExist = true;
									}
								}
							}

							leftCornerNode = parentNode;
						} else {
							strs = p.split(origCurrNodeUserObj.toString(),2);
							A = strs[0]; X = strs[1];
							DerivationNode parentNode = new DerivationNode(A);
							parentNode.add(leftCornerNode);

							// extract a new goal node for next iteration 	
							DerivationNode origChildNode = (DerivationNode) origCurrNode.getLastChild(); // child is B

							Object origChildUserObj = origChildNode.getUserObject();

							// The goal to fill is read before this node's new goals are inserted
							// after it; it is removed afterwards by lookup, not by position.
							goalNode = activeNodes.getLast();

							if(!origChildUserObj.toString().equals("EPSILON")) {
								int index = activeNodes.size();
								for(int i= 0; i < childCount ; i++) {
									origChildNode = (DerivationNode) origCurrNode.getChildAt(i);
									DerivationNode grandChildNode = new DerivationNode(origChildNode.getUserObject());
									parentNode.add(grandChildNode);
									if(UtilTreeNode.isPreterminal(origChildNode)) {
										grandChildNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
									} else {
										activeNodes.add(index, grandChildNode);
									}
								}
							} 

							//takeBack the tree
							DerivationNode templeftCornerNode = parentNode.getRoot();

							// add() detaches each first child from the wrapper's root, so the loop
							// moves all of them, in order, under the goal and ends when that root
							// is left empty.
							while(!templeftCornerNode.isLeaf()) {
								goalNode.add(templeftCornerNode.getFirstChild());
							}
							// The filled goal leaves the list, and the root of its tree becomes
							// the pending left-corner material.
							activeNodes.remove(goalNode);
							// root node detection of leftcornerNode 
							leftCornerNode = goalNode.getRoot();
						}
					}
				}
			}
		}

		// root node revalidate
		if(withoutRoot) {
			DerivationNode newRootNode = new DerivationNode("ROOT");
			newRootNode.add(leftCornerNode.getRoot());
			this.setRoot(newRootNode);
		} else 
			this.setRoot(leftCornerNode.getRoot());
	}
	/**
	 * A: leftcorner part or LC, X: top node, B: child from leftcorner in A--B format
	 * In meanwhile, testing is to search whether the leaf is EPSILON, A--A, numbers of symbols in A--B.	
	 */
	public void deLeftCornerTransform2(boolean withoutRoot) {
		// Same goal-driven walk as deLeftCornerTransform1, except that a node closing a chain adds
		// its child copies directly to the pending left-corner node rather than a new wrapper
		// labelled A, and then moves the children of that tree's root into the goal.
		DerivationNode goalNode = null;
		DerivationNode origRootNode = this.getRoot();

		DerivationNode leftCornerNode = null;

		if(withoutRoot) {
			if(origRootNode.getUserObject().toString().equals("ROOT")) {
				origRootNode = origRootNode.getNextNode();
				origRootNode.removeFromParent();
			}
		}
		Enumeration<DerivationNode> en = origRootNode.preorderEnumeration();

		Pattern p = Pattern.compile("--");
		Pattern p2 = Pattern.compile(".+--.+");

		LinkedList<DerivationNode> activeNodes = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> parentNodes = new LinkedList<DerivationNode>();

		while(en.hasMoreElements()) {
			DerivationNode origCurrNode = en.nextElement();
			Object origCurrNodeUserObj = origCurrNode.getUserObject();

			if(origCurrNode.isRoot()) {
				// label divide is necessary all time

				String[] strs = p.split(origCurrNodeUserObj.toString(),2);
				DerivationNode origChildNode = (DerivationNode) origCurrNode.getFirstChild(); // child is B
				String A = strs[0];

				activeNodes.addLast(new DerivationNode(A));

				leftCornerNode = new DerivationNode(origChildNode.getUserObject());
				leftCornerNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));

			} else if(!(origCurrNode.isLeaf() || UtilTreeNode.isPreterminal(origCurrNode)) ){ // A--X => [A--B , A--C]
				if(!origCurrNode.isLeaf()) {
					int childCount = origCurrNode.getChildCount();

					// label divide is necessary all time

					String[] strs = p.split(origCurrNodeUserObj.toString(),2);
					if(strs.length == 1) {
						DerivationNode origChildNode = (DerivationNode) origCurrNode.getFirstChild(); // child is B
						String A = strs[0];
						leftCornerNode = new DerivationNode(origChildNode.getUserObject());
						leftCornerNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
					} else {
						String A = strs[0], X = strs[1];
						DerivationNode origTempNode = (DerivationNode) origCurrNode.getChildAt(childCount - 1);
						if(p.matcher(origTempNode.getUserObject().toString()).find()) {
							DerivationNode origChildNode = (DerivationNode) origCurrNode.getLastChild(); // child is B

							Object origChildUserObj = origChildNode.getUserObject();

							strs = p.split(origChildUserObj.toString(),2);
							A = strs[0]; 
							String B = strs[1];

							DerivationNode parentNode = new DerivationNode(B);
							parentNode.add(leftCornerNode);

							// criteria for adding new leftcornerNode
							boolean newGoalExist = false;
							if(childCount > 1) {
								int index = activeNodes.size();
								for(int i= 0; i < childCount - 1 ; i++) {
									origChildNode = (DerivationNode) origCurrNode.getChildAt(i);
									DerivationNode grandChildNode = new DerivationNode(origChildNode.getUserObject());
									parentNode.add(grandChildNode);
									if(UtilTreeNode.isPreterminal(origChildNode)) {
										grandChildNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
									} else {
										activeNodes.add(index, grandChildNode);
										newGoalExist = true;
									}
								}
							}

							leftCornerNode = parentNode;
						} else {
							strs = p.split(origCurrNodeUserObj.toString(),2);
							A = strs[0]; X = strs[1];
							// No wrapper here: the copies are added under the pending left-corner
							// node itself.
							DerivationNode parentNode = leftCornerNode;

							// extract a new goal node for next iteration 	
							DerivationNode origChildNode = (DerivationNode) origCurrNode.getLastChild(); // child is B

							Object origChildUserObj = origChildNode.getUserObject();

							goalNode = activeNodes.getLast();

							if(!origChildUserObj.toString().equals("EPSILON")) {
								int index = activeNodes.size();
								for(int i= 0; i < childCount ; i++) {
									origChildNode = (DerivationNode) origCurrNode.getChildAt(i);
									DerivationNode grandChildNode = new DerivationNode(origChildNode.getUserObject());
									parentNode.add(grandChildNode);
									if(UtilTreeNode.isPreterminal(origChildNode)) {
										grandChildNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
									} else {
										activeNodes.add(index, grandChildNode);
									}
								}
							} 

							//takeBack the tree
							DerivationNode templeftCornerNode = parentNode.getRoot();

							while(!templeftCornerNode.isLeaf()) {
								goalNode.add(templeftCornerNode.getFirstChild());
							}
							activeNodes.remove(goalNode);
							// root node detection of leftcornerNode 
							leftCornerNode = goalNode.getRoot();
						}
					}
				}
			}
		}

		// root node revalidate
		if(withoutRoot) {
			DerivationNode newRootNode = new DerivationNode("ROOT");
			newRootNode.add(leftCornerNode.getRoot());
			this.setRoot(newRootNode);
		} else 
			this.setRoot(leftCornerNode.getRoot());
	}

	/**
	 * True for a node with exactly one child that is a leaf: with one child, the next node in
	 * preorder is that child.
	 */
	private boolean isPreTerminal(DerivationNode node) {
		if(node.getChildCount() == 1 && node.getNextNode().isLeaf()) return true;
		return false;
	}

	/**
	 * Returns the last open slot, removing it from activeNodes, when its text equals userObj's;
	 * otherwise a new node labelled userObj. This lets a rebuilt node continue a slot opened
	 * earlier instead of duplicating it.
	 */
	private DerivationNode makeNodeAsNewCurrNode(Object userObj, LinkedList<DerivationNode> activeNodes, DerivationNode origCurrNode) {

		// reuse the last active node when it carries the same label
		if(!(activeNodes.isEmpty()) && userObj.toString().equals(activeNodes.getLast().toString())) {
			return activeNodes.removeLast();
		}
		return new DerivationNode(userObj);
	}

	/*
	 * Temporary solution	
	 */
	private boolean areNodesUserObjectsSame(DerivationNode node1, DerivationNode node2) {
		if(node1 != null && node2 != null  && node1.getUserObject().toString().equals(node2.getUserObject().toString())){ 
			return true;
		} else if(node1 != null && node2 != null && isPreTerminal(node1)) {
			return true;
		}
		if(D.d) {
			System.out.println("nodes unmatched : "+node1+ " "+node2);
		}
		return false;

	}

	/**
	 * Puts newNode where oldNode was, taking it out of any earlier parent, and detaches oldNode.
	 * The next slot is then found: with requireTakeBack, the first node after the parent's whole
	 * subtree in preorder; otherwise newNode's next sibling. A found slot is appended to
	 * activeNodes, and null is returned in every case, so callers read the next position from
	 * activeNodes.
	 */
	private DerivationNode replaceNode(DerivationNode oldNode, DerivationNode newNode, 
			boolean requireTakeBack, LinkedList<DerivationNode> activeNodes) {

		DerivationNode parentNode = oldNode.getParent();
		int index = parentNode.getIndex(oldNode);

		parentNode.insert(newNode, index);
		oldNode.removeFromParent();

		if(requireTakeBack) {
			// LastLeaf refer always to real last leaf symbol in the tree
			newNode = parentNode.getLastLeaf().getNextNode();
		} else {
			newNode = newNode.getNextSibling();
		}

		if(newNode != null){
			activeNodes.addLast(newNode);
			newNode = null;
		} 

		return newNode;
	}

	/**
	 * 
	 * @param oldNode
	 * @param newNode
	 * @return root node of replaced node
	 */
	private DerivationNode replaceNode(DerivationNode oldNode, DerivationNode newNode) {

		// insert() also takes newNode out of any tree it was in before, so the returned root is
		// that of oldNode's former tree.
		DerivationNode parentNode = oldNode.getParent();
		int index = parentNode.getIndex(oldNode);

		parentNode.insert(newNode, index);
		oldNode.removeFromParent();

		return (DerivationNode) newNode.getRoot();
	}

	private DerivationNode takeBack(DerivationNode node) {
		return node.getNextNode();
	}

	/**
	 * Depth-first search with index numbering.
	 * 
	 * @return
	 */
	public String toRegexSearchableFormat(Map<Integer, DerivationNode> map) {
		return this.searchNextNode(this.getRoot(), new StringBuilder(), defaultNode2Label, true, 1, map).toString();
	}

	/**
	 * method for EVALB
	 * @return
	 */
	public String toEvalbFormat() {
		// Unnumbered bracketed form plus a newline, e.g. "(S (NP (DT the))(VP (VBZ barks)))\n";
		// sibling brackets follow each other with no space between them.
		return this.searchNextNode(this.getRoot(), new StringBuilder(), defaultNode2Label, false, 0, null).append("\n").toString();
	}

	/**
	 * method for EVALB
	 * @param node2Label specifies rule how node is translated
	 * @return
	 */
	public String toEvalbFormat(Node2Label node2Label) {
		// Same output with a caller-supplied label policy.
		return this.searchNextNode(this.getRoot(), new StringBuilder(), node2Label, false, 0, null).append("\n").toString();
	}

	/**
	 * Label policy for the printers: an internal node opens "(" with the first
	 * whitespace-separated token of its label and a space, and a leaf prints that token alone, so
	 * a label "NP extra" prints as NP. Subclass and override either method to print labels
	 * differently.
	 */
	public static class Node2Label {
		public  String node2Label(DerivationNode node) {
			Object obj = node.getUserObject();
			return new StringBuilder("(").append(obj.toString().split("\\s")[0]).append(" ").toString();
		}
		public  String leaf2Label(DerivationNode node) {
			Object obj = node.getUserObject();
			return obj.toString().split("\\s")[0];

		}
	}

	/**
	 * 
	 * @param nextNode
	 * @param str
	 * @param node2Label
	 * @param indexed whether node is indexed as number
	 * @param index
	 * @param map 
	 * @return
	 */
	private StringBuilder searchNextNode(DerivationNode nextNode, StringBuilder str, Node2Label node2Label, boolean indexed, int index, Map<Integer,DerivationNode> map) {
		// Recursive preorder writer. index is a local copy: each child call gets the parent's
		// number times ten plus its position, and map must be non-null whenever indexed is true.
		if(nextNode.isLeaf()) {
			str = str.append(node2Label.leaf2Label(nextNode));
		} else {
			if(indexed) {
				str = str.append(new StringBuilder(" ").append(index).toString());
				map.put(index, nextNode);
				index = 10 * index;
			}

			str = str.append(node2Label.node2Label(nextNode));

			DerivationNode childNode;
			Enumeration<DerivationNode> en = nextNode.children();
			while(en.hasMoreElements()) {
				childNode = en.nextElement();
				index++;
				str = this.searchNextNode(childNode, str, node2Label, indexed, index, map);
			}
			str = str.append(")");
		}
		return str;
	}

	public void simplifyPOSTags(boolean isStepByStep) {

	}

	/**
	 * Each binarizeNode call splits one node and returns it, and the next call resumes the walk
	 * from there. The loop ends when a call returns the root without having split it.
	 */
	public void binarizeTree(boolean headConsidered, RuleSet ruleSet) {
		DerivationNode currNode = this.getRoot();
		boolean rootWide;
		do {
			// Read before the call: when the root itself is the node split, the call returns the
			// root, and this keeps the loop going so the rest of the tree is still walked.
			rootWide = this.getRoot().getChildCount() > 2;
			currNode = binarizeNode(currNode, headConsidered, ruleSet);
		} while(!currNode.isRoot() || rootWide);
		this.setBinarized(true);
	}

	/**
	 * 
	 * @param node
	 * @param headConsidered
	 * @param ruleSet
	 * @return top node that is modified.
	 */
	private DerivationNode binarizeNode(DerivationNode node, boolean headConsidered, RuleSet ruleSet) {
		// Resumes the depth-first walk at node and splits the first node found with more than two
		// children, returning it; if the walk climbs back to the root first, the root is returned
		// unsplit. With headConsidered and a first child repeating the node's label, all children
		// but the last go into a new first child labelled with the binarized symbol for (node,
		// last child): NP(NP, PP, SBAR) becomes NP(Y(NP, PP), SBAR). Otherwise all but the first
		// go into a new last child for (node, first child): VP(V, NP, PP) becomes VP(V, Y(NP,
		// PP)).
		DerivationNode currNode = node, newChild;
		DerivationNode parent = node.getFirstChild(), lastChild;
		Enumeration<DerivationNode> children = node.children();

		// Walk as in leftCornerAdjuct; it stops at a node wider than two, or when the climb
		// reaches the root.
		while(currNode.getChildCount() <= 2 && !parent.isRoot()) { 
			if(currNode.isLeaf()) { 
				parent = (DerivationNode) currNode.getParent();

				do { 
					currNode = parent;
					parent = (DerivationNode) currNode.getParent();
				} while(parent.getLastChild().equals(currNode) && !parent.isRoot());

				boolean climbedFromLast = parent.getLastChild().equals(currNode);
				currNode = (DerivationNode) parent.getLastChild();
				// At the root the walk ends if the climb came out of the root's last child or that
				// child is a leaf; otherwise it goes on into the root's last child.
				if(parent.isRoot() && (climbedFromLast || currNode.isLeaf())) {
					currNode = parent;
				}
			} else {
				currNode = currNode.getFirstChild();
			}

		}
		if(currNode.getChildCount() > 2) {
			DerivationNode firstChild = currNode.getFirstChild();
			if(headConsidered && currNode.getUserObject().toString().equals(firstChild.getUserObject().toString())) {
				lastChild = currNode.getLastChild();
				newChild = new DerivationNode(SyntacticSymbol.getBinarizedSymbol((SyntacticSymbol) currNode.getUserObject(), (SyntacticSymbol) lastChild.getUserObject(), ruleSet, true)); 
				// getChildBefore(last) is the second-to-last child; inserting each at 0 moves them
				// right to left and keeps their order, leaving only the last child behind.
				while(!(currNode.getChildCount() == 1)) {
					newChild.insert((DerivationNode)currNode.getChildBefore(currNode.getLastChild()), 0);
				}
				currNode.insert(newChild, 0);
				return currNode;
			}

			newChild = new DerivationNode(SyntacticSymbol.getBinarizedSymbol((SyntacticSymbol) currNode.getUserObject(), (SyntacticSymbol) firstChild.getUserObject(), ruleSet, true)); 
			while(!(currNode.getChildCount() == 1)) {
				newChild.add((DerivationNode)currNode.getChildAfter(currNode.getFirstChild()));
			}

			currNode.add(newChild);

		}
		return currNode;
	}

	/**
	 * Left-corner transforms the whole tree, root included, into a new node with the root's label
	 * and installs it as root. Nodes must already be binarized, as startDownwardForBinarized
	 * expects; lc1Only is false here and tailRecursed is left as it was.
	 */
	public void leftcornerizeTreeWithRoot(RuleSet ruleSet) {
		this.setLeftCornerizedWithRoot(true);
		DerivationNode originalRootNode = (DerivationNode) this.getRoot();
		DerivationNode origNode, currNode;
		origNode = originalRootNode;
		currNode = new DerivationNode(origNode.getUserObject());
		this.startDownwardForBinarized(currNode, origNode, false, ruleSet);
		this.setRoot(currNode);
	}

	/**
	 * Left-corner transform of the root's first child with lc1Only set, so every chain top gets
	 * its own left-corner node with an epsilon branch.
	 */
	public void leftcornerizeTree1(RuleSet ruleSet) {
		this.leftcornerizeTree(true, ruleSet);
	}
	/**
	 * Transforms the subtree under the root's first child and hangs the result back under the root
	 * node, which keeps its identity but loses every other child it had. leftCornerizedWithoutRoot
	 * is set so deLeftCornerTransform() later strips this root, and tailRecursed records whether
	 * lc1Only was off.
	 */
	public void leftcornerizeTree(boolean lc1Only, RuleSet ruleSet) {
		this.setTailRecursed(!lc1Only);
		this.setLeftCornerizedWithoutRoot(true);
		DerivationNode originalRootNode = this.getRoot();
		DerivationNode origNode = originalRootNode.getFirstChild(), currNode = new DerivationNode(origNode.getUserObject());
		this.startDownwardForBinarized(currNode, origNode, lc1Only, ruleSet);
		originalRootNode.removeAllChildren();
		originalRootNode.add(currNode);
	}

	/**
	 * Recursive form of the left-corner construction: it copies the left-corner word and climbs
	 * the source tree, calling itself for each right child with inner structure instead of keeping
	 * explicit stacks.
	 */
	private void downward(DerivationNode currNode, DerivationNode origNode, SyntacticSymbol stackedSym, RuleSet ruleSet) {
		DerivationNode parentNode, rightChildNode, tempNode;
		boolean isUnary = false;
		DerivationNode topNode = origNode;

		DerivationNode lexicalNode = (DerivationNode) origNode.getFirstLeaf(); // guard sentence because of preterminal of lexeme	
		origNode = (DerivationNode) lexicalNode.getParent();
		parentNode = (DerivationNode) origNode.getParent();

		stackedSym = (SyntacticSymbol) currNode.getUserObject();

		tempNode = new DerivationNode(origNode.getUserObject());
		tempNode.add(new DerivationNode(lexicalNode.getUserObject()));
		currNode.add(tempNode);


		tempNode = new DerivationNode(SyntacticSymbol.getLCSymbol(stackedSym, (SyntacticSymbol) origNode.getUserObject(), ruleSet, true));
		currNode.add(tempNode);

		currNode = tempNode;

		do {
			origNode = parentNode; // original parent
			parentNode = (DerivationNode) origNode.getParent();
			rightChildNode = (DerivationNode) origNode.getLastChild();
			if(origNode.getChildCount() == 1) isUnary = true;

			////////////////////////////////////////////////////
			// add beta and B to A_X
			if(!isUnary) {
				tempNode = new DerivationNode(rightChildNode.getUserObject());
				if(rightChildNode.getDepth() == 1) tempNode.add(new DerivationNode(rightChildNode.getFirstChild().getUserObject()));
			} else {
				tempNode = new DerivationNode(SyntacticSymbol.epsilonSymbol);			
			}
			currNode.add(tempNode);

			if(isUnary) {
				if(rightChildNode.getDepth() == 1) currNode.add(tempNode); 
			} else {
				tempNode = new DerivationNode(rightChildNode.getUserObject());
				if(rightChildNode.getDepth() == 1) tempNode.add(new DerivationNode(rightChildNode.getFirstChild().getUserObject()));
				currNode.add(tempNode);
			}

			tempNode = new DerivationNode(SyntacticSymbol.getLCSymbol(stackedSym, (SyntacticSymbol) origNode.getUserObject(), ruleSet, true));
			if(origNode.equals(topNode)) 
				tempNode.add(new DerivationNode(SyntacticSymbol.epsilonSymbol)); 

			currNode = tempNode;

			if(rightChildNode.getDepth() > 1) {
				// Descends into the right child's subtree, building under the first child of the
				// node that holds the current left-corner node.
				downward((DerivationNode) currNode.getParent().getFirstChild(), rightChildNode, stackedSym, ruleSet);
			}

		} while(!origNode.equals(topNode));
	}


	/**
	 * Iterative left-corner construction like startDownwardForBinarized, but it finds the
	 * subtree's left-corner preterminal through its first leaf in place and builds the epsilon
	 * branches inline; pending right subtrees go on the same five parallel stacks.
	 */
	private void startDownward(DerivationNode currNode,
			DerivationNode origNode, 
			SyntacticSymbol stackedSym, 
			boolean lc1Only, RuleSet ruleSet) {

		DerivationNode parentNode = null, rightChildNode, tempNode, topNode = null;
		boolean isUnary = false;
		boolean startRecurse = false;
		boolean endRecurse = false;

		// initialization of nodes for recursion
		LinkedList<DerivationNode> currNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> origNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> topNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> parentNodeStack = new LinkedList<DerivationNode>();
		LinkedList stackedLabelStack = new LinkedList();

		do {
			if(!endRecurse) {
				startRecurse = false;

				// prepare for recurring 'downward'
				topNode = origNode;

				DerivationNode lexicalNode = (DerivationNode) origNode.getFirstLeaf(); // guard sentence because of pre-terminal of lexeme	
				origNode = (DerivationNode) lexicalNode.getParent();
				parentNode = (DerivationNode) origNode.getParent();

				stackedSym = (SyntacticSymbol) currNode.getUserObject();

				tempNode = new DerivationNode(origNode.getUserObject());
				tempNode.add(new DerivationNode(lexicalNode.getUserObject()));
				currNode.add(tempNode);


				tempNode = new DerivationNode(SyntacticSymbol.getLCSymbol(stackedSym, (SyntacticSymbol) origNode.getUserObject(), ruleSet, true));

				currNode.add(tempNode);

				currNode = tempNode;
			} else {
				endRecurse = false;
			}

			do {
				origNode = parentNode; // original parent
				parentNode = (DerivationNode) origNode.getParent();
				rightChildNode = (DerivationNode) origNode.getLastChild();
				if(origNode.getChildCount() == 1) {
					isUnary = true;
				} else {
					isUnary = false;
				}

				////////////////////////////////////////////////////
				// add beta and B to A_X
				if(!isUnary) {
					tempNode = new DerivationNode(rightChildNode.getUserObject());
					if(rightChildNode.getDepth() == 1) 
						tempNode.add(new DerivationNode(rightChildNode.getFirstChild().getUserObject()));
					currNode.add(tempNode);
				}

				if(!origNode.equals(topNode)) {
					currNode.add(new DerivationNode(SyntacticSymbol.getLCSymbol(stackedSym, (SyntacticSymbol) origNode.getUserObject(), ruleSet, true)));

				} else {
					if(lc1Only) { 
						tempNode = new DerivationNode(SyntacticSymbol.getLCSymbol(stackedSym, (SyntacticSymbol) origNode.getUserObject(), ruleSet, true));

						currNode.add(tempNode);
						tempNode.add(new DerivationNode(SyntacticSymbol.epsilonSymbol)); 
						tempNode.getFirstLeaf().add(new DerivationNode(SyntacticSymbol.epsilonSymbol)); 
					}

					stackedSym = null; // to avoid double allocation of C under A_X

					if(!lc1Only && isUnary) {	//when the top node is unary

						tempNode = new DerivationNode(SyntacticSymbol.epsilonSymbol);
						tempNode.add(new DerivationNode(SyntacticSymbol.epsilonSymbol));
						currNode.add(tempNode);
					}
				}

				currNode = currNode.getLastChild();


				if(rightChildNode.getDepth() > 1 && !(rightChildNode.getParent().getChildCount() == 1)) {

					currNodeStack.addLast(currNode); //for alpha
					origNodeStack.addLast(origNode);
					topNodeStack.addLast(topNode); 
					parentNodeStack.addLast(parentNode);

					stackedLabelStack.addLast(stackedSym);

					currNode = (DerivationNode) currNode.getParent().getFirstChild(); 
					origNode = rightChildNode;
					startRecurse = true;
				}// end if(rightChildNode.getDepth() > 1)
				//////////////////////////////////////////

			} while(!startRecurse && !origNode.equals(topNode));

			if(!startRecurse) {
				do {
					if(!topNodeStack.isEmpty()) {
						currNode = currNodeStack.removeLast();
						origNode = origNodeStack.removeLast();
						topNode = topNodeStack.removeLast();
						parentNode = parentNodeStack.removeLast();
						stackedSym = (SyntacticSymbol) stackedLabelStack.removeLast();
					}
				} while(origNode.equals(topNode) && !topNodeStack.isEmpty());

				if(!origNode.equals(topNode)) {
					endRecurse = true;
				}
			}

		} while(startRecurse || endRecurse);

	}

	/**
	 * The pass runs separately on the root's first and last children; the root itself stays, and
	 * children between the first and last are not visited.
	 */
	public void leftcornerTransform4WithRoot() {
		this.setLC4edWithRoot(true);
		DerivationNode currNode = this.getRoot();
		this.leftcornerTransform4Node(currNode.getFirstChild());
		this.leftcornerTransform4Node(currNode.getLastChild());
	}

	/**
	 * Same pass one level down, on the first and last children of the root's first child.
	 */
	public void leftcornerTransform4() {
		this.setLC4edWithoutRoot(true);
		DerivationNode currNode = this.getRoot();
		currNode = currNode.getFirstChild();
		this.leftcornerTransform4Node(currNode.getFirstChild());
		this.leftcornerTransform4Node(currNode.getLastChild());
	}

	/**
	 * Dissolves every node in the subtree whose label has no "--" and whose depth is above one:
	 * its first and last children take its place in the parent, and any children between them go
	 * with it. The pass then recurses into those two children when their depth is above one, so
	 * S(NP(..), VP(..)) under P becomes P(NP(..), VP(..)) before NP and VP are handled. The node
	 * must have a parent, so it cannot be the root.
	 */
	public void leftcornerTransform4Node(DerivationNode node) {
		this.setNonLCSubstituted(true);
		DerivationNode currNode = node;
		DerivationNode firstChild = node.getFirstChild();
		DerivationNode lastChild = node.getLastChild();

		DerivationNode parent = node.getParent();

		Pattern p = Pattern.compile("--");
		if(!p.matcher(currNode.getUserObject().toString()).find() && currNode.getDepth() > 1) {
			// Inserting the first child at the node's index pushes the node right, so the last
			// child, inserted at the node's new index, lands between them.
			parent.insert(firstChild, parent.getIndex(currNode));
			parent.insert(lastChild, parent.getIndex(currNode));
			parent.remove(currNode);
		}

		if(firstChild.getDepth() > 1) {
			leftcornerTransform4Node(firstChild);
		}	
		if(lastChild.getDepth() > 1) {
			leftcornerTransform4Node(lastChild);
		}
	}

	/**
	 * Collapses, throughout the tree, a first child that repeats its parent's label into the
	 * parent, so NP(NP(DT, NN), PP) becomes NP(DT, NN, PP).
	 */
	public void flattenDoubled() {
		DerivationNode currNode = this.getRoot();
		flattenDoubledNode(currNode);
	}

	private void flattenDoubledNode(DerivationNode node) {
		DerivationNode firstChildNode = (DerivationNode) node.getFirstChild();
		// Repeats because the new first child can share the label again; a leaf with the same text
		// is kept and ends the loop.
		while(firstChildNode.getUserObject().toString().equals(node.getUserObject().toString())){
			if(firstChildNode.isLeaf()) break;
			firstChildNode.removeFromParent();
			while(!firstChildNode.isLeaf()) {
				// Taking the last child each time and inserting it at 0 places the children at the
				// front in their order.
				DerivationNode lastChild = (DerivationNode) firstChildNode.getLastChild();
				node.insert(lastChild, 0);
			}
			firstChildNode = (DerivationNode) node.getFirstChild();

		}

		Enumeration<DerivationNode> en = node.children();
		while(en.hasMoreElements()) {
			DerivationNode nextNode = en.nextElement();
			if(!nextNode.isLeaf()) flattenDoubledNode(nextNode);
		}
	}

	/**
	 * Removes each "?" or "!" word with the chain of single-child ancestors that exists only for
	 * it, cutting at the first ancestor that has other children: S(NP, VP, (. ?)) loses the whole
	 * (. ?) branch.
	 */
	public void deleteAllExclamationsAndQuestions() {
		List <DerivationNode> leaves = this.getRoot().getLeafNodes();
		for(int i=0; i<leaves.size(); i++) {
			DerivationNode currNode = (DerivationNode)leaves.get(i);
			if(currNode.getUserObject().toString().equals("?")||
					currNode.getUserObject().toString().equals("!")) {

				while(currNode.getParent().getChildCount() == 1) {
					currNode = (DerivationNode) currNode.getParent();
				}
				currNode.removeFromParent();
			}
		}
	}

	/**
	 * Before each closing quote ('' or ') or -RRB- leaf, removes the run of ".", "?" and "!"
	 * leaves right before it, each with its single-child chain, so a period followed by a closing
	 * quote leaves only the quote.
	 */
	public void deletePeriodKindsBeforeQuotation() {
		List <DerivationNode> leaves = this.getRoot().getLeafNodes();
		DerivationNode currNode;
		for(int i=0; i<leaves.size(); i++) {
			currNode = (DerivationNode)leaves.get(i);
			if(currNode.getUserObject().toString().equals("''")||
					currNode.getUserObject().toString().equals("'")||
					currNode.getUserObject().toString().equals("-RRB-")) {
				deletePeriodKindLeafBranch((DerivationNode) currNode.getPreviousLeaf());
			}
		}
	}

	/**
	 * Removes sentence-final ".", "?" or "!" leaves; when the last leaf is a closing quote or
	 * -RRB-, the run just before it is removed instead and the quote stays.
	 */
	public void deleteLastPeriodKinds() {
		DerivationNode currNode = this.getRoot();
		currNode = (DerivationNode) currNode.getLastLeaf();
		if(currNode.getUserObject().toString().equals("''")||
				currNode.getUserObject().toString().equals("'")||
				currNode.getUserObject().toString().equals("-RRB-")) {
			currNode = currNode.getPreviousLeaf();
			deletePeriodKindLeafBranch(currNode);
		} else {
			deletePeriodKindLeafBranch(currNode);
		}
	}

	/**
	 * Works backwards over consecutive period-kind leaves; the previous leaf is read before
	 * removal because the detached branch no longer leads back into the sentence. A null start
	 * does nothing.
	 */
	private void deletePeriodKindLeafBranch(DerivationNode currNode) {
		if(currNode == null) return;
		while(currNode.getUserObject().toString().equals(".")||
				currNode.getUserObject().toString().equals("?")||
				currNode.getUserObject().toString().equals("!")) {
			DerivationNode prevLeaf = currNode.getPreviousLeaf();
			while(currNode.getParent().getChildCount() == 1) {
				currNode = (DerivationNode) currNode.getParent();
			}
			currNode.removeFromParent();
			currNode = prevLeaf;
		}
	}

	/**
	 * Removes every EPSILON leaf with its single-child ancestors, cutting at the first one with
	 * siblings: X(b(w), Y(EPSILON(EPSILON))) loses Y whole. Leaves are collected first so removal
	 * does not disturb the breadth-first walk. It sets the same emptyNodesEliminated flag as
	 * deleteEmptyNodes.
	 */
	public void deleteEpsilonBranches() {
		this.setEmptyNodesEliminated(true);
		DerivationNode rootNode = this.getRoot();
		ArrayList<DerivationNode> al = new ArrayList<DerivationNode>();
		Enumeration<DerivationNode> en = rootNode.breadthFirstEnumeration();
		while(en.hasMoreElements()) {
			DerivationNode currNode = en.nextElement();
			if(currNode.isLeaf() && currNode.getUserObject().toString().equals("EPSILON")) {
				al.add(currNode);
			}
		}
		for(Iterator<DerivationNode> it=al.iterator(); it.hasNext();) {
			DerivationNode currNode = it.next();
			while(currNode.getParent().getChildCount() == 1) {
				currNode = (DerivationNode) currNode.getParent();
			}
			currNode.removeFromParent();
		}
	}


	/**
	 * Strips one hyphen from each end of any label, leaf or not, that is wrapped in hyphens, so
	 * "-LRB-" becomes "LRB"; labels are read through toString() and written back as plain strings.
	 * deleteEmptyNodes matches only the hyphenated "-NONE-", so it finds nothing once this has
	 * run.
	 */
	public void eliminateEdgeHyphens() {
		Enumeration<DerivationNode> en =  this.getRoot().breadthFirstEnumeration();
		// Only eliminates edge hyphens
		Pattern p = Pattern.compile("^-(.+)-$");
		while(en.hasMoreElements()) {
			DerivationNode currNode = en.nextElement();
			String input = currNode.toString();
			Matcher m = p.matcher(input);
			if(m.find()) currNode.setUserObject(m.group(1));
		}
	}

	public void simplifyBracketTags(boolean convertSinvToS) {
		// Every node's user object, leaves included, is replaced by a plain string, so
		// SyntacticSymbol casts elsewhere no longer hold afterwards; the cut at "=" applies to
		// leaf words as well.
		this.setBracketTagsSimplified(true);
		DerivationTree tree = this;
		Enumeration<DerivationNode> en =  tree.getRoot().breadthFirstEnumeration();
		Pattern p = Pattern.compile("-.+");
		Pattern p_minus = Pattern.compile("^-");
		String equal = "\\=";
		while(en.hasMoreElements()) {
			DerivationNode currNode = en.nextElement();
			String input = currNode.toString();
			String newString = input;
			Matcher m = p.matcher(input);
			Matcher m_minus = p_minus.matcher(input); // check whether this is minus sign as sentence edge

			// Drops everything from a node label's first hyphen, so "NP-SBJ-1" becomes "NP", except
			// when the label starts with a hyphen, so "-NONE-" survives; leaf words keep theirs.
			// Anything from the first "=" is then dropped, so "NP=2" becomes "NP".
			if(!currNode.isLeaf() && !m_minus.find() && m.find()) newString = m.replaceFirst("");
			String[] strs = newString.split(equal);
			if(strs.length > 1) newString = strs[0];

			currNode.setUserObject(newString);

			// Compared after the cuts, so "SINV-ADV" also becomes "S".
			if(convertSinvToS) {
				if(currNode.getUserObject().toString().equals("SINV")) 
					currNode.setUserObject("S");
			}

		}
	}

	private void simplifyPOSTag() {

	}

	/**
	 * Eliminate the entire node and branch which has -NONE- labeled parent.
	 * -NONE- labeled intermediate nodes are replaced by their first child.
	 */
	public void deleteEmptyNodes() {
		// Phase one, in postorder, queues leaves labelled "-NONE-" or under a "-NONE-" parent, and
		// every internal "-NONE-" node other than the root. Phase two removes each queued leaf
		// with its single-child ancestors, cutting at the first with siblings: S(NP(-NONE-(*T*)),
		// VP(..)) loses NP whole. Labels must read "-NONE-" exactly, which simplifyBracketTags
		// keeps intact.
		this.setEmptyNodesEliminated(true);
		DerivationTree tree = this;
		Enumeration<DerivationNode> en =  tree.getRoot().depthFirstEnumeration();
		ArrayList<DerivationNode> nullNodeList = new ArrayList<DerivationNode>();
		ArrayList<DerivationNode> intermediateNullNodeList = new ArrayList<DerivationNode>();
		Pattern p = Pattern.compile("-?\\d+");

		// Seek empty nodes and mark them
		while(en.hasMoreElements()) {
			DerivationNode currNode = en.nextElement();
			if(currNode.isLeaf()) {
				if(currNode.toString().matches("-NONE-")||currNode.getParent().toString().matches("-NONE-")) {
					nullNodeList.add(currNode);
				}

			} else if(!currNode.isLeaf()) {
				if(currNode.toString().matches("-NONE-") && !currNode.isRoot()) {
					intermediateNullNodeList.add(currNode);
				}
			}

		}
		// remove from tree
		boolean hasDeleted;
		for(Iterator<DerivationNode> it=nullNodeList.iterator(); it.hasNext();) {
			hasDeleted = false;
			DerivationNode currNode = it.next();
			do {
				// The climb stops at the root without deleting, so material under a chain of
				// single children up to the root stays in place.
				if(currNode.getParent().getChildCount() != 1) {
					currNode.removeFromParent();
					hasDeleted = true;
				} else {
					currNode = (DerivationNode) currNode.getParent();
				}
			} while(!currNode.isRoot() && !hasDeleted);
		}

		for(Iterator<DerivationNode> it=intermediateNullNodeList.iterator(); it.hasNext();) {
			DerivationNode currNode = it.next();
			DerivationNode parentNode = (DerivationNode) currNode.getParent();
			// A node removed whole in phase one is detached and so its own root, which isRoot()
			// skips; a remaining one is replaced by its first child, and any other children go
			// with it.
			if(!currNode.isLeaf() && !currNode.isRoot()) {
				parentNode.insert(currNode.getFirstChild(), parentNode.getIndex(currNode));
				currNode.removeFromParent();
			}
		}

	}

	/**
	 * Appends "+" and the parent label to every internal non-preterminal node below the root's
	 * first child, and to that child too unless the root is labelled ROOT. Children are relabelled
	 * before their parent, so each reads the parent's label unchanged: ROOT(S(NP(DT the), VP(VBZ
	 * barks))), taking DT and VBZ as preterminals, gives NP+S and VP+S while S keeps its label.
	 */
	public void annotateParents() {
		this.setParentAnnotated(true);
		this.annotateParentsNode(this.getRoot().getFirstChild());
	}

	private void annotateParentsNode(DerivationNode currNode) {

		String ma = "+";

		// recursive call in order to go to depth-first down
		Enumeration<DerivationNode> en = currNode.children();
		while(en.hasMoreElements()) {
			DerivationNode childNode = en.nextElement();

			// ignore preterminal symbol case
			if(!childNode.isLeaf() && !childNode.isRoot() && !UtilTreeNode.isPreterminal(childNode)) {
				this.annotateParentsNode(childNode);
			}
		}


		String str = currNode.getUserObject().toString(),
		parentStr;
		DerivationNode parentNode = (DerivationNode) currNode.getParent();
		parentStr = parentNode.getUserObject().toString();
		// omit root symbol for annotating parents to other symbols
		if(!parentStr.equals("ROOT")) {
			currNode.setUserObject(str + ma + parentStr);
		}

	}

	/**
	 * Cuts each internal non-preterminal label at its first "+", so "NP+S" becomes "NP"; labels
	 * joined by deleteAllUnaryRules(true) are cut the same way, leaving the upper part, so "S+VP"
	 * becomes "S".
	 */
	public void deleteParentAnnotations() {
		DerivationTree tree = this;
		Enumeration<DerivationNode> en =  tree.getRoot().depthFirstEnumeration();
		String ma = "\\+";

		while(en.hasMoreElements()) {
			DerivationNode currNode = en.nextElement();
			if(!(currNode.isLeaf() || currNode.isRoot() || UtilTreeNode.isPreterminal(currNode))) {
				String str = currNode.getUserObject().toString();
				String[] strs = str.split(ma);
				if(strs.length > 1) currNode.setUserObject(strs[0]);
			}
		}
	}

	/**
	 * Removes a parent whose single child has the same label, moving the child into the
	 * grandparent at the parent's place, so X(NP(NP(DT, NN))) becomes X(NP(DT, NN)). Nodes are
	 * visited in postorder, children before parents.
	 */
	public void deleteIdenticalUnaryChain() {
		DerivationTree tree = this;
		Enumeration<DerivationNode> en =  tree.getRoot().depthFirstEnumeration();
		boolean hasDeleted;
		while(en.hasMoreElements()) {
			hasDeleted = false;
			DerivationNode currNode = en.nextElement();
			if(!currNode.isLeaf() && !currNode.isRoot()) {
				// a unary parent with the same label as its only child is redundant
				if(currNode.getParent().getChildCount() == 1
						&& currNode.toString().equals(currNode.getParent().toString())) {
					DerivationNode parentNode = (DerivationNode) currNode.getParent();
					DerivationNode grandpaNode = (DerivationNode) parentNode.getParent();
					grandpaNode.insert(currNode, grandpaNode.getIndex(parentNode));
					parentNode.removeFromParent();
				}
			}
		}

	}

	/**
	 * Below the root, a node with one child keeps absorbing that child's only child while the
	 * child is not a preterminal, deleting the intermediate nodes and keeping the top and bottom
	 * of each chain: S(VP(VP(V, NP))) becomes S(VP(V, NP)).
	 */
	public void deleteUnaryChains() {
		this.deleteUnaryChains(this.getRoot());
	}
	private void deleteUnaryChains(DerivationNode node) {
		// remove preterminal unary node
		if(!node.isRoot()) {
			while(node.getChildCount() == 1 
					&& node.getChildAt(0).getChildCount() == 1
					&& !UtilTreeNode.isPreterminal(node.getChildAt(0))) {
				DerivationNode childNode = (DerivationNode) node.getChildAt(0);
				childNode.removeFromParent();
				// add() appends, which equals taking the removed child's place because node had no
				// other child.
				node.add(childNode.getFirstChild());
			}
		}

		DerivationNode childNode;
		Enumeration<DerivationNode> en = node.children();
		while(en.hasMoreElements()) {
			childNode = en.nextElement();
			// Preterminals and their words are left alone.
			if(!UtilTreeNode.isPreterminal(childNode))
				this.deleteUnaryChains(childNode);
		}
	}

	/**
	 * Collapses unary rules but keeps those whose single child is a leaf, a preterminal over its
	 * word.
	 */
	public void deleteNonLexicalUnaryRules() {
		this.deleteNonLexicalUnaryRule(true, false);
	}

	/**
	 * Collapses all unary rules, including preterminal ones; with relabelNode each surviving
	 * node's label records the labels it replaced.
	 */
	public void deleteAllUnaryRules(boolean relabelNode) {
		this.deleteNonLexicalUnaryRule(false, relabelNode);
	}

	/**
	 * Moves each node that is its parent's only child into the grandparent at the parent's place,
	 * deleting the parent. Candidates are gathered in preorder first, skipped when the grandparent
	 * is the root or missing and, with preserveLexicalUnaryRule, when their only child is a leaf.
	 * Upper nodes move first, so a chain collapses fully: X(P(G(A(C, D))), E) with relabelNode
	 * becomes X(P+G+A(C, D), E), provided X is not the root.
	 */
	private void deleteNonLexicalUnaryRule(boolean preserveLexicalUnaryRule, boolean relabelNode) {
		if(preserveLexicalUnaryRule) this.setNonLexicalUnaryRulesEliminated(true);
		else this.setAllUnaryRulesEliminated(true);
		if(relabelNode) this.setUnaryNodeLabelReplaced(true);
		DerivationTree tree = this;
		DerivationNode grandpaNode, parentNode;
		ArrayList nodesToBeMoved = new ArrayList();
		Enumeration<DerivationNode> en =  tree.getRoot().preorderEnumeration();

		// criteria is not for terminal(leaf excluding preterminal)
		boolean hasDeleted;
		while(en.hasMoreElements()) {
			hasDeleted = false;
			DerivationNode currNode = en.nextElement();
			if(!currNode.isLeaf() && !currNode.isRoot() && currNode.getParent().getChildCount() == 1
					&& !(preserveLexicalUnaryRule && currNode.getChildCount() == 1 && currNode.getFirstChild().isLeaf())) {
				parentNode = (DerivationNode) currNode.getParent();
				grandpaNode = (DerivationNode) parentNode.getParent();
				if(grandpaNode != null && !grandpaNode.isRoot()) nodesToBeMoved.add(currNode);
			}
		}
		DerivationNode currNode;
		for(Iterator<DerivationNode> iter=nodesToBeMoved.iterator();iter.hasNext();) {
			currNode = iter.next();
			parentNode = (DerivationNode) currNode.getParent();
			grandpaNode = (DerivationNode) parentNode.getParent();
			if(relabelNode) {
				currNode.setUserObject(parentNode.getUserObject().toString()+"+"+currNode.getUserObject().toString());
			}
			grandpaNode.insert(currNode, grandpaNode.getIndex(parentNode));
			parentNode.removeFromParent();
		}
	}

	/**
	 * Removes each unary node labelled X--X, with the same text on both sides of a single "--",
	 * whose only child's label text is EPSILON: with siblings it simply goes, so X--a(b(w),
	 * X--X(EPSILON(..))) becomes X--a(b(w)); as an only child it is replaced by a fresh
	 * EPSILON(EPSILON) branch of plain strings. Nodes are collected before any change.
	 */
	public void recurseTail() {
		this.setTailRecursed(true);
		DerivationTree tree = this;
		ArrayList nodesToBeMoved = new ArrayList();
		Enumeration<DerivationNode> en =  tree.getRoot().preorderEnumeration();
		DerivationNode parentNode;
		DerivationNode childNode;
		while(en.hasMoreElements()) {
			boolean hasDeleted = false;
			DerivationNode currNode = en.nextElement();
			if(!currNode.isLeaf() && !currNode.isRoot() && currNode.getChildCount() == 1) {
				String str = currNode.getUserObject().toString();
				String[] strs = str.split("--");
				if(strs.length == 2) {
					if(strs[0].equals(strs[1])) {
						childNode = (DerivationNode) currNode.getFirstChild();
						str = childNode.getUserObject().toString();
						if(str.equals("EPSILON")) {
							nodesToBeMoved.add(currNode);
						}
					}
				}
			}
		}
		for(Iterator<DerivationNode> it=nodesToBeMoved.iterator(); it.hasNext();) {
			DerivationNode currNode = it.next();
			if(currNode.getParent().getChildCount() == 1) {
				parentNode = (DerivationNode) currNode.getParent();
				currNode.removeFromParent();
				currNode = new DerivationNode("EPSILON");
				childNode = new DerivationNode("EPSILON");
				parentNode.add(currNode);
				currNode.add(childNode);
			} else {
				currNode.removeFromParent();
			}
		}
	}

	/**
	 * Static factory for constructing a DerivationTree array.
	 * Trees are constructed from combined-style file.
	 * 
	 * @param tagType
	 * @param file
	 * @param eliminateHiphenX
	 * @param ruleSet
	 * @return treeAry
	 */
	public static DerivationTree[] makeDerivationTrees(int tagType, File file, boolean eliminateHiphenX,
			RuleSet ruleSet) {
		// Returns null unless tagType is PennTreeBuffer.COMBINED and the file is readable; the
		// flags and rule set are passed through to PennTreeBuffer.readCombinedTreesFromFile.
		DerivationTree[] pennTrees = null;
		if(tagType == PennTreeBuffer.COMBINED) {
			if(file.canRead()) {
				pennTrees = (DerivationTree[]) PennTreeBuffer.readCombinedTreesFromFile(file.getAbsolutePath(), tagType, eliminateHiphenX,
						ruleSet).toArray(new DerivationTree[0]);
			}

		}
		return pennTrees;
	}

	/**
	 * Leaf labels joined in leaf order, each followed by one space, so the text ends with a
	 * trailing space.
	 */
	public String toRawText() {
		List<DerivationNode> leaves = this.getRoot().getLeafNodes();
		DerivationNode node;
		StringBuffer stb = new StringBuffer();
		for(Iterator<DerivationNode> it = leaves.iterator(); it.hasNext();) {
			node = it.next();
			stb.append(node.getUserObject().toString()+" ");
		}
		return stb.toString();
	}

	/**
	 * Get List of nodes in left-corner orderd depth-first rule. This implementation
	 * uses BraceOrderIterator. If you get an iterator and iterate yourself, the iterator
	 * is more preferable.
	 * 
	 * @see DerivationTree.leftCornerIterator
	 * 
	 * 
	 * @return
	 */
	public List<DerivationNode> leftCornerOrderNodes() {
		// Null entries from the iterator are dropped; they occur when only leaves and preterminals
		// remain.
		ArrayList<DerivationNode> nodes = new ArrayList<DerivationNode>();
		Iterator<DerivationNode> lcIt = this.leftCornerIterator();
		DerivationNode node;
		while(lcIt.hasNext()) {
			node = lcIt.next();
			if(node == null) {
				continue;
			}
			nodes.add(node);
		}
		return nodes;
	}

	/** BraceOrderIterator which discard leaf and preterminal</br>
	 * When hasNext() return true, node iterated by next() 
	 * is left corner order and depth-first. 
	 * 
	 * @see BraceOrderIterator
	 * 
	 * @return BraceOrderIterator
	 */
	public Iterator<DerivationNode> leftCornerIterator() {
		BraceOrderIterator iterator = new BraceOrderIterator(this.getRoot()) {
			// next() skips leaves and preterminals; if only such nodes remain it returns null even
			// though hasNext() reported true, so callers must test for null.
			public DefaultMutableTreeNode next() {
				DefaultMutableTreeNode node = super.next();
				while(node != null && (node.isLeaf() || UtilTreeNode.isPreterminal(node))) {
					if(super.hasNext())
						node = super.next();
					else
						return null;
				}
				return node;
			}
		};
		return iterator;
	}

	public boolean isBinarized() {
		return binarized;
	}

	public void setBinarized(boolean binarized) {
		this.binarized = binarized;
	}

	public boolean isBracketTagsSimplified() {
		return bracketTagsSimplified;
	}

	public void setBracketTagsSimplified(boolean bracketTagsSimplified) {
		this.bracketTagsSimplified = bracketTagsSimplified;
	}

	public boolean isEmptyNodesEliminated() {
		return emptyNodesEliminated;
	}

	public void setEmptyNodesEliminated(boolean emptyNodesEliminated) {
		this.emptyNodesEliminated = emptyNodesEliminated;
	}

	public boolean isLC4edWithoutRoot() {
		return LC4edWithoutRoot;
	}
	public void setLC4edWithoutRoot(boolean isLC4edWithoutRoot) {
		LC4edWithoutRoot = isLC4edWithoutRoot;
	}

	public boolean isLC4edWithRoot() {
		return LC4edWithRoot;
	}

	public void setLC4edWithRoot(boolean isLC4edWithRoot) {
		LC4edWithRoot = isLC4edWithRoot;
	}

	public boolean isLeftCornerizedWithoutRoot() {
		return leftCornerizedWithoutRoot;
	}

	public void setLeftCornerizedWithoutRoot(boolean isLeftCornerizedWithoutRoot) {
		this.leftCornerizedWithoutRoot = isLeftCornerizedWithoutRoot;
	}

	public boolean isLeftCornerizedWithRoot() {
		return leftCornerizedWithRoot;
	}

	public void setLeftCornerizedWithRoot(boolean isLeftCornerizedWithRoot) {
		this.leftCornerizedWithRoot = isLeftCornerizedWithRoot;
	}

	public boolean isAllUnaryRulesEliminated() {
		return allUnaryRulesEliminated;
	}

	public void setAllUnaryRulesEliminated(boolean isAllUnaryRulesEliminated) {
		this.allUnaryRulesEliminated = isAllUnaryRulesEliminated;
	}

	public boolean isUnaryNodeLabelReplaced() {
		return unaryNodeLabelReplaced;
	}

	public void setUnaryNodeLabelReplaced(boolean unaryNodeLabelReplaced) {
		this.unaryNodeLabelReplaced = unaryNodeLabelReplaced;
	}

	public boolean isNonLexicalUnaryRulesEliminated() {
		return nonLexicalUnaryRulesEliminated;
	}
	public void setNonLexicalUnaryRulesEliminated(
			boolean isNonLexicalUnaryRulesEliminated) {
		this.nonLexicalUnaryRulesEliminated = isNonLexicalUnaryRulesEliminated;
	}
	public boolean isWithoutRoot() {
		return withoutRoot;
	}
	public void setWithoutRoot(boolean isWithoutRoot) {
		this.withoutRoot = isWithoutRoot;
	}
	public boolean isPreterminalsLexicalized() {
		return preterminalsLexicalized;
	}
	public void setPreterminalsLexicalized(boolean lexicalized) {
		this.preterminalsLexicalized = lexicalized;
	}
	public boolean isParentAnnotated() {
		return parentAnnotated;
	}
	public void setParentAnnotated(boolean annotated) {
		this.parentAnnotated = annotated;
	}
	public boolean isTailRecursed() {
		return tailRecursed;
	}
	public void setTailRecursed(boolean recursed) {
		this.tailRecursed = recursed;
	}
	public boolean isNonLCSubstituted() {
		return nonLCSubstituted;
	}
	public void setNonLCSubstituted(boolean substituted) {
		this.nonLCSubstituted = substituted;
	}
}
