/*
 * Holds a parse tree of DerivationNode objects as a Swing tree model and rewrites it in place for
 * treebank preprocessing and grammar work: label cleanup, removal of empty, punctuation and unary
 * nodes, binarization, a left-corner transform with several inverses, preterminal lexicalization
 * and bracketed-string output. Most public transforms change the current nodes directly, and many
 * set a boolean flag recording that they ran; deLeftCornerTransform() reads
 * leftCornerizedWithoutRoot to decide whether to keep a top ROOT node. Many methods expect the
 * root to be a separate node whose first child is the sentence. Some passes cast labels to
 * SyntacticSymbol, while the cleanup and inverse passes store plain Strings and read left-corner
 * labels as A--X by splitting on "--".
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
 * Derivation tree with the operations used to transform and manipulate it.
 */
public class DerivationTree extends DefaultTreeModel implements Serializable {
	private static final long serialVersionUID = -8200392303304750719L;

	/**
	 * Links a DerivationNode root back to this model through setTree, so the node can reach its
	 * tree; a root of another TreeNode type is kept without that link, and getRoot() would then
	 * fail its cast.
	 */
	public DerivationTree(TreeNode root) {
		super(root);
		
		if (root instanceof DerivationNode) {
			DerivationNode node = (DerivationNode) root;
			node.setTree(this);
			
			if (D.d) System.out.println(Thread.currentThread().getStackTrace()[1]);
		}
	}

	/**
	 * Re-links every new DerivationNode root, which matters because the de-left-corner passes and
	 * leftcornerizeTreeWithRoot install freshly built roots through this method.
	 */
	@Override
	public void setRoot(TreeNode root) {
		super.setRoot(root);
		
		if (root instanceof DerivationNode) {
			DerivationNode node = (DerivationNode) root;
			node.setTree(this);
			
			if (D.d) System.out.println("node = " + root + " "  + Thread.currentThread().getStackTrace()[1]);
		}
	}

	/**
	 * Walks the tree breadth-first and flags one head child under every node that is neither a
	 * leaf nor a preterminal, letting HeadPriorityList choose it. Flags are only set here, never
	 * cleared.
	 */
	public void markHeadByCollins() {
		Enumeration<DerivationNode> en = (Enumeration<DerivationNode>) getRoot()
				.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DerivationNode node = en.nextElement();
			// A preterminal's single child is its word leaf, so there is no head to choose.
			if (node.isLeaf() || node.isPreterminal()) {
				continue;
			}
			DerivationNode head = HeadPriorityList.pickHeadChild(node);
			head.setHead(true);
		}
	}

	/**
	 * Returns a new model over a deep copy of the node structure. The copy shares the label
	 * objects with this tree, since each new node is built from the same user object, and no
	 * boolean state flag is carried over, so in the copy they all start false.
	 */
	public DerivationTree clone() {
		DerivationNode root = (DerivationNode) getRoot();
		DerivationTree newTree = new DerivationTree(cloneNodeWithChildren(root));
		return newTree;
	}

	/**
	 * Copies node and then, recursively, each child in order; the recursion depth equals the tree
	 * height.
	 */
	private DerivationNode cloneNodeWithChildren(DerivationNode node) {
		DerivationNode newNode = new DerivationNode(node
				.getUserObject());
		for (int i = 0; i < node.getChildCount(); i++) {
			DerivationNode child = (DerivationNode) node.getChildAt(i);
			newNode.add(cloneNodeWithChildren(child));
		}
		return newNode;
	}

	/**
	 * Narrows the model's root to DerivationNode; the cast throws if the root was set as some
	 * other TreeNode type.
	 */
	public DerivationNode getRoot() {
		return (DerivationNode) super.getRoot();
	}

	/**
	 * Undoes insertLeftCorner1Nodes: a node A whose two children are a and a left-cornerized
	 * symbol with pre-symbol A and post-symbol a is removed, and its two children take its place
	 * in the parent. Children of the root are never removed, so the root keeps its single sentence
	 * node.
	 */
	public void deleteLeftCorner1Nodes() {
		// A breadth-first snapshot is taken first, so splicing nodes out during the loop does not
		// disturb the order in which nodes are visited.
		ArrayList<DerivationNode> nodes = getRoot()
				.getBreadthFirstEnumeratedNodes();
		for (int i = 0; i < nodes.size(); i++) {
			DerivationNode node = (DerivationNode) nodes.get(i);
			if (node.getChildCount() == 2) {
				DerivationNode node_Aa = (DerivationNode) node.getLastChild();
				SyntacticSymbol Aa = (SyntacticSymbol) node_Aa.getUserObject();
				if (Aa.isLeftCornerized()) {
					SyntacticSymbol A = (SyntacticSymbol) node.getUserObject();
					DerivationNode node_a = (DerivationNode) node
							.getFirstChild();
					SyntacticSymbol a = (SyntacticSymbol) node_a.getUserObject();
					try {
						// getPreSymbol and getPostSymbol throw when the symbol is not
						// left-cornerized; that case is caught below and only printed, and the
						// node is left as it is.
						if (Aa.getPreSymbol().equals(A)
								&& Aa.getPostSymbol().equals(a)) {
							DerivationNode parent = (DerivationNode) node
									.getParent();
							if (!parent.isRoot()) {
								int index = parent.getIndex(node);
								// With parent children [X, A, Y] and A at index 1: inserting Aa at
								// 1 gives [X, Aa, A, Y], inserting a at 1 gives [X, a, Aa, A, Y],
								// and removing A leaves [X, a, Aa, Y], so word order is kept.
								// insert detaches each child from A first.
								parent.insert(node_Aa, index);
								parent.insert(node_a, index);
								node.removeFromParent();
							}
						}
					} catch (SyntacticSymbol.SymbolNotLeftCornerizedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Groups the first two children a and Aa of a node into a new node labelled with Aa's
	 * pre-symbol and puts it back as the first child, when Aa is left-cornerized with post-symbol
	 * equal to a. The node list is a snapshot, so the new nodes are not revisited.
	 */
	public void insertLeftCorner1Nodes() {
		ArrayList<DerivationNode> nodes = getRoot()
				.getBreadthFirstEnumeratedNodes();
		for (int i = 0; i < nodes.size(); i++) {
			DerivationNode node = (DerivationNode) nodes.get(i);
			// The root and the root's direct children are left alone; other nodes need at least
			// two children so that child 1 exists.
			if (!node.isRoot() && !node.getParent().isRoot()
					&& node.getChildCount() >= 2) {
				DerivationNode node_Aa = (DerivationNode) node.getChildAt(1);
				SyntacticSymbol Aa = (SyntacticSymbol) node_Aa.getUserObject();
				if (Aa.isLeftCornerized()) {
					DerivationNode node_a = (DerivationNode) node
							.getFirstChild();
					SyntacticSymbol a = (SyntacticSymbol) node_a.getUserObject();
					try {
						if (Aa.getPostSymbol().equals(a)) {							
							// Adding a and Aa to the new node moves them out of node, so for
							// children [a, Aa, b] the result after the insert at 0 is [N(a, Aa),
							// b], N being the node labelled with the pre-symbol.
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

	/**
	 * Returns, for each leaf in the order getLeafNodes gives, the label of its parent. Every such
	 * label must be a SyntacticSymbol or the cast throws, so a tree whose labels were replaced by
	 * Strings, as simplifyBracketTags does, fails here.
	 */
	public SyntacticSymbol[] getPreterminalSymbols() {
		List<DerivationNode> leaves = getRoot().getLeafNodes();
		SyntacticSymbol[] symbols = new SyntacticSymbol[leaves.size()];
		for (int i = 0; i < symbols.length; i++) {
			DerivationNode node = (DerivationNode) leaves.get(i).getParent();
			symbols[i] = (SyntacticSymbol) node.getUserObject();
		}
		return symbols;
	}

	/**
	 * Same walk as getPreterminalSymbols but returns the leaf labels themselves, with the same
	 * need for them to be SyntacticSymbol objects.
	 */
	public SyntacticSymbol[] getTerminalSymbols() {
		List<DerivationNode> leaves = getRoot().getLeafNodes();
		SyntacticSymbol[] symbols = new SyntacticSymbol[leaves.size()];
		for (int i = 0; i < symbols.length; i++) {
			DerivationNode node = (DerivationNode) leaves.get(i);
			symbols[i] = (SyntacticSymbol) node.getUserObject();
		}
		return symbols;
	}

	/**
	 * Left-corner walk driven by the same explicit stacks as startDownwardForBinarized, but a node
	 * on the climbed spine with several children contributes one new node for every child after
	 * the first, and a descent pushes the nonterminal children of the node being built onto
	 * currNodeStack before continuing at the first of them.
	 */
	private void startDownwardNew(DerivationNode AorA_X, DerivationNode B, boolean lc1Only, RuleSet ruleSet) {
		DerivationNode currNode = AorA_X;
		DerivationNode parentNode = null;
		DerivationNode origNode = B;
		DerivationNode topNode = null;
		boolean isUnary = false;
		boolean startRecurse = false;
		boolean endRecurse = false;
		LinkedList<DerivationNode> currNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> origNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> topNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> parentNodeStack = new LinkedList<DerivationNode>();
		LinkedList stackedLabelStack = new LinkedList();
		SyntacticSymbol stackedA = null;

		START:
		do {
			if(!endRecurse) {
				startRecurse = false;
				stackedA = (SyntacticSymbol) currNode.getUserObject(); // AorA_X
				topNode = origNode;
				parentNode = addLCRule(currNode, origNode, ruleSet);
				currNode = (DerivationNode) currNode.getLastChild();
			} else {
				endRecurse = false;
			}
			
			LCNODE:
			do {
				origNode = parentNode;
				parentNode = (DerivationNode) origNode.getParent();
				DerivationNode rightChildNode = (DerivationNode) origNode.getLastChild();
				if (origNode.getChildCount() == 1) {
					isUnary = true;
				} else {
					isUnary = false;
				}
				
				if(!isUnary) {
					for (int i = 1; i < origNode.getChildCount(); i++) {
						DerivationNode orig_beta = (DerivationNode) origNode.getChildAt(i);
						DerivationNode beta = new DerivationNode(
								rightChildNode.getUserObject()
						);

						if(orig_beta.getDepth() == 1) {
							beta.add(new DerivationNode(((DerivationNode) orig_beta.getFirstChild()).getUserObject()));						
						}

						currNode.add(beta);
					}
				}

				// 「$A_\alpha$ (AorA_X)」を追加
				if (!origNode.equals(topNode)) {
					currNode.add(
						new DerivationNode(
								SyntacticSymbol.getLCSymbol(
										stackedA,
										(SyntacticSymbol) origNode.getUserObject(), ruleSet, true)
										)
									);
				} else {
					if (lc1Only) {
						DerivationNode A_A = new DerivationNode(
							SyntacticSymbol.getLCSymbol(
								stackedA,
								(SyntacticSymbol) origNode.getUserObject(), ruleSet, true)
						);

						currNode.add(A_A);
						addEpsilonBranch(A_A);								
					}
					stackedA = null;

					if (!lc1Only && isUnary) addEpsilonBranch(currNode);
				}

				if (rightChildNode.getDepth() > 1 && rightChildNode.getParent().getChildCount() != 1) {
					DerivationNode nodeToStack = ((DerivationNode) currNode.getLastNonterminalChild());
					do {
						currNodeStack.addLast(nodeToStack);
					} while((nodeToStack = nodeToStack.getPreviousSiblingNonterminalNode()) != null);					
					
					origNodeStack.addLast(origNode);
					topNodeStack.addLast(topNode);
					parentNodeStack.addLast(parentNode);
					stackedLabelStack.addLast(stackedA);
					currNode = (DerivationNode) currNode.getFirstNonterminalChild();
					origNode = rightChildNode;
					startRecurse = true;
					break LCNODE;
				}
			} while(!origNode.equals(topNode)); // loop LCNODE
			
			if (!startRecurse) {
				// stack.hasElement
				do {
					if (!topNodeStack.isEmpty()) {
						currNode = currNodeStack.removeLast();
						origNode = origNodeStack.removeLast();
						topNode = topNodeStack.removeLast();
						parentNode = parentNodeStack.removeLast();
						stackedA = (SyntacticSymbol) stackedLabelStack.removeLast();
					}
				} while(origNode.equals(topNode) && !topNodeStack.isEmpty());
				if(!origNode.equals(topNode)) {
					endRecurse = true;
				}
			}
		} while(startRecurse || endRecurse); // loop START
	}
	
	/**
	 * Builds, under AorA_X, the left-corner form of the original subtree B without recursion. From
	 * B's first word it adds a copy of that preterminal and a left-corner node, then climbs B's
	 * left spine, adding at each level a copy of the node's last child and a further left-corner
	 * node. For (S (NP (DT the) (NN dog)) (VBZ barks)) under a node S with lc1Only false it builds
	 * (S (DT the) (LC(S,DT) (NN dog) (LC(S,NP) (VBZ barks)))), LC(x,y) being getLCSymbol's result.
	 * A right child deeper than a preterminal is expanded later from a saved stack frame.
	 */
	private void startDownwardForBinarized(DerivationNode AorA_X, DerivationNode B, boolean lc1Only, RuleSet ruleSet) {
		DerivationNode currNode = AorA_X;
		DerivationNode parentNode = null;
		DerivationNode origNode = B;
		DerivationNode topNode = null;
		boolean isUnary = false;
		DerivationNode tempNode;
		boolean startRecurse = false;
		boolean endRecurse = false;
		LinkedList<DerivationNode> currNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> origNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> topNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> parentNodeStack = new LinkedList<DerivationNode>();
		LinkedList stackedLabelStack = new LinkedList();
		SyntacticSymbol stackedA = null;

		START:
		do {
			// A fresh frame records the label to stack, marks origNode as this frame's top and
			// seeds the chain from its first word; a resumed frame already has these values from
			// the stacks and goes straight back into the climb.
			if(!endRecurse) {
				startRecurse = false;
				stackedA = (SyntacticSymbol) currNode.getUserObject(); // AorA_X
				topNode = origNode;
				parentNode = addLCRule(currNode, origNode, ruleSet);
				currNode = (DerivationNode) currNode.getLastChild();
			} else {
				endRecurse = false;
			}
			
			LCNODE:
			do {
				// Each pass moves one level up the original left spine; a node with one child
				// contributes no right-hand copy.
				origNode = parentNode;
				parentNode = (DerivationNode) origNode.getParent();
				DerivationNode rightChildNode = (DerivationNode) origNode.getLastChild();
				if (origNode.getChildCount() == 1) {
					isUnary = true;
				} else {
					isUnary = false;
				}
				
				if(!isUnary) {
					tempNode = new DerivationNode(
							rightChildNode.getUserObject()
					);

					// Depth 1 means every child of the right child is a leaf, as for a
					// preterminal, so its word is copied with it; a deeper right child is left
					// empty here and filled when its own frame runs.
					if(rightChildNode.getDepth() == 1)
						tempNode.add(new DerivationNode(((DerivationNode) rightChildNode.getFirstChild()).getUserObject()));

					currNode.add(tempNode);
				}

				// 「$A_\alpha$ (AorA_X)」を追加
				if (!origNode.equals(topNode)) {
					// Below the top, the chain continues with a left-corner node for the stacked
					// label and the current original node.
					currNode.add(
						new DerivationNode(
							SyntacticSymbol.getLCSymbol(
								stackedA,
								(SyntacticSymbol) origNode.getUserObject(), ruleSet, true)
						)
					);
				} else {
					// At the top the stacked label is completed: with lc1Only a final left-corner
					// node gets an epsilon branch; otherwise an epsilon branch is added only when
					// the top node is unary, since then no right child was copied.
					if (lc1Only) {
						DerivationNode A_A = new DerivationNode(
							SyntacticSymbol.getLCSymbol(
								stackedA,
								(SyntacticSymbol) origNode.getUserObject(), ruleSet, true)
						);

						currNode.add(A_A);
						addEpsilonBranch(A_A);

					}
					stackedA = null;

					if (!lc1Only && isUnary) addEpsilonBranch(currNode);
				}
				
				// Moves to the node just added: the next left-corner node, or at the top the last
				// copy, the epsilon node or the final left-corner node.
				currNode = (DerivationNode) currNode.getLastChild();		
				
				// The second test holds exactly when origNode is not unary, because
				// rightChildNode's parent is origNode.
				if (rightChildNode.getDepth() > 1 && rightChildNode.getParent().getChildCount() != 1) {
					currNodeStack.addLast(currNode);
					origNodeStack.addLast(origNode);
					topNodeStack.addLast(topNode);
					parentNodeStack.addLast(parentNode);
					stackedLabelStack.addLast(stackedA);
					// The saved frame holds where the climb must resume; the new frame builds into
					// the parent's first child, which is the right-child copy added on this pass,
					// and treats the original right child as its own top.
					currNode = (DerivationNode) currNode.getParent().getFirstChild();
					origNode = rightChildNode;
					startRecurse = true;
					break LCNODE;
				}
			} while(!origNode.equals(topNode)); // loop LCNODE
			
			// After a frame finishes its climb, frames are popped until one still has levels to
			// climb, that is, one whose origNode is not its top; when the stacks run dry the outer
			// loop ends.
			if (!startRecurse) {
				// stack.hasElement
				do {
					if (!topNodeStack.isEmpty()) {
						currNode = currNodeStack.removeLast();
						origNode = origNodeStack.removeLast();
						topNode = topNodeStack.removeLast();
						parentNode = parentNodeStack.removeLast();
						stackedA = (SyntacticSymbol) stackedLabelStack.removeLast();
					}
				} while(origNode.equals(topNode) && !topNodeStack.isEmpty());
				// Resuming skips the frame setup at the top of the loop, so the saved currNode and
				// parentNode continue the climb where it stopped.
				if(!origNode.equals(topNode)) {
					endRecurse = true;
				}
			}
		} while(startRecurse || endRecurse); // loop START
	}
	
	/**
	 * Starts a left-corner chain under A for subtree B: copies B's first preterminal with its
	 * word, then appends the left-corner node for A's label and that preterminal's label. It
	 * returns the parent of the original preterminal, the first node the caller's climb visits.
	 */
	private DerivationNode addLCRule(DerivationNode A, DerivationNode B, RuleSet ruleSet) {
		DerivationNode orig_a_lx = (DerivationNode) B.getFirstLeaf();		
		DerivationNode orig_a = (DerivationNode) orig_a_lx.getParent();
		
		//見かけ上同じ形に
		DerivationNode a = new DerivationNode(orig_a.getUserObject());
		DerivationNode a_lx = new DerivationNode(orig_a_lx.getUserObject());
		
		a.add(a_lx);
		A.add(a);
		DerivationNode A_a = new DerivationNode(
				SyntacticSymbol.getLCSymbol(
						(SyntacticSymbol) A.getUserObject(),
						(SyntacticSymbol) orig_a.getUserObject(), ruleSet, true)
						);
		A.add(A_a);
		
		return (DerivationNode) orig_a.getParent();
	}


	
	/**
	 * Appends an epsilon preterminal, an epsilonSymbol node over another epsilonSymbol node, to
	 * node.
	 */
	private void addEpsilonBranch(DerivationNode node) {
		DerivationNode epsilon = new DerivationNode(SyntacticSymbol.epsilonSymbol);
		epsilon.add(new DerivationNode(SyntacticSymbol.epsilonSymbol));
		node.add(epsilon);
	}
	
	/**
	 * Create and initialize an instance of the class.
	 */
	public DerivationTree(DerivationNode root) {
		super(root);
		
		// This overload is chosen for DerivationNode arguments and links the root the same way as
		// the TreeNode constructor; a null root skips the link.
		if (root instanceof DerivationNode) {
			DerivationNode node = (DerivationNode) root;
			node.setTree(this);
			
			if (D.d) System.out.println("node = " + root + " "  + Thread.currentThread().getStackTrace()[1]);
		}
	}

	/**
	 * Labels are compared by their string form; a node with a listed label keeps that label on the
	 * node leftCornerAdjuct splits off, instead of getting a binarized symbol.
	 */
	private static ArrayList adjunctionParentList = new ArrayList();
	static {
		adjunctionParentList.add("NP");
	}

	/**
	 * Shared renderer used by toRegexSearchableFormat and the no-argument toEvalbFormat; replacing
	 * it changes the output of every tree.
	 */
	public static Node2Label defaultNode2Label = new Node2Label();

	/**
	 * Splits every node with more than two children into its first child and a new node holding
	 * the rest, for example (NP a b c) into (NP a (NP b c)). The new node is visited later and
	 * split again if needed. It keeps the parent's label when that label is in
	 * adjunctionParentList, and otherwise gets the binarized symbol of parent and first child. The
	 * root must have a child.
	 */
	public void leftCornerAdjuct(RuleSet ruleSet) {
		// The walk is iterative: node moves down first children and back up through ancestors, and
		// each node with more than two children is split when the walk reaches it.
		DerivationNode node = getRoot();

		// parent starts as the root's first child rather than the root, so the test below
		// descends; afterwards parent.isRoot() tells when the climb has reached the top.
		DerivationNode parent = (DerivationNode) node.getFirstChild();
		while (true) {
			if (node.getChildCount() <= 2 && !parent.isRoot()) {
				if (node.isLeaf()) {
					parent = (DerivationNode) node.getParent();
					// Climbs while node is the last child, ending at the first ancestor that still
					// has a later child to visit or at a child of the root.
					do {
						node = parent;
						parent = (DerivationNode) node.getParent();
					} while (parent.getLastChild().equals(node)
							&& !parent.isRoot());

					// Records whether the climb stopped because parent was reached from its last
					// child, before node is moved to that last child.
					boolean climbedFromLast = parent.getLastChild().equals(node);
					node = (DerivationNode) parent.getLastChild();
					// At the root's level the walk ends when the climb came out of the root's last
					// child or that child is a leaf; node then becomes the root, which leads to
					// the return. Otherwise parent is set to the last child so the walk goes down
					// into it.
					if (parent.isRoot()) {
						if (climbedFromLast || node.isLeaf())
							node = parent;
						else
							parent = node;
					}
				} else {
					node = (DerivationNode) node.getFirstChild();
				}
			} else {
				// For a node labelled VP, not in adjunctionParentList, with children [v, a, b],
				// the children after v move into a new node labelled with the binarized symbol of
				// VP and v, giving [v, new(a, b)]. The walk stays on the node, which now has two
				// children, and goes down from it on the next pass.
				if (node.getChildCount() > 2) {
					DerivationNode firstChild = (DerivationNode) node
							.getFirstChild();
					DerivationNode newChild;
					if (adjunctionParentList.contains(node.getUserObject()
							.toString())) {
						newChild = new DerivationNode(node.getUserObject());
					} else {
						newChild = new DerivationNode(
							SyntacticSymbol.getBinarizedSymbol((SyntacticSymbol) node.getUserObject(),
								(SyntacticSymbol) firstChild.getUserObject(), ruleSet, true
							)
						);						
					}
					// getChildAfter(first) always names the current second child, and add moves it
					// out of node, so the loop ends with only the first child left.
					while (node.getChildCount() != 1) {
						newChild.add((DerivationNode) node
								.getChildAfter((DerivationNode) node
										.getFirstChild()));
					}
					node.add(newChild);
				}

				// The walk starts with parent below the root, so a split root is walked on.
				if (node.isRoot() && parent.isRoot()) {
					return;
				}
			}
		}
	}

	/**
	 * @return true if some node has more than two children, or has two
	 *         children of which the first is not a preterminal
	 */
	public boolean needStackForProcess() {
		return needStackForProcess((DerivationNode) getRoot());
	}

	/**
	 * A binary node whose first child is a preterminal is decided by searching its second child.
	 * Nodes with fewer than two children search all their children.
	 */
	private boolean needStackForProcess(DerivationNode node) {
		int childCount = node.getChildCount();
		if (childCount > 2) {
			return true;
		} else if (childCount == 2) {
			if (!UtilTreeNode.isPreterminal((DerivationNode) node
					.getFirstChild())) {
				return true;
			}else {
				return needStackForProcess((DerivationNode) node.getLastChild());
			}
		} else {
			// A leaf has no children, so nothing is searched and the result is false.
			Enumeration<DerivationNode> en = node.children();
			while (en.hasMoreElements()) {
				DerivationNode child = en.nextElement();
				if (needStackForProcess(child)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The flag is set only when preTerminalOnly is true, but the preterminal labels are rewritten
	 * either way.
	 */
	public void lexicalize(boolean preTerminalOnly, RuleSet ruleSet) {
		if (preTerminalOnly) setPreterminalsLexicalized(true);
		
		lexicalizePreTerminals(ruleSet);
	}
	
	private void lexicalizePreTerminals(RuleSet ruleSet) {
		// Visits each leaf's parent from left to right and replaces its label with
		// getLexicalisedSymbol of that label and the word below it; both labels must be
		// SyntacticSymbol objects for the casts to hold.
		for (DerivationNode node = getFirstPreTerminalNode(); node != null; node = getNextPreTerminalNode(node)) {
			DerivationNode lexicalNode = (DerivationNode) node.getFirstLeaf();
			
			SyntacticSymbol nodeSym = (SyntacticSymbol) node.getUserObject();
			SyntacticSymbol lexicalSym = (SyntacticSymbol) lexicalNode.getUserObject();
			
			if(!lexicalSym.equals("EPSILON")) {
				SyntacticSymbol lexicalisedSym = SyntacticSymbol.getLexicalisedSymbol(
						nodeSym, lexicalSym, ruleSet, false
				);
				
				node.setUserObject(lexicalisedSym);
			}	
		}
	}
	
	/**
	 * The parent of the leftmost leaf; for a tree that is only a root this is null, and the loop
	 * in lexicalizePreTerminals then does nothing.
	 */
	public DerivationNode getFirstPreTerminalNode() {
		return (DerivationNode) ((DerivationNode) ((DerivationNode) getRoot()).getFirstLeaf()).getParent();
	}
	
	/**
	 * Steps by leaves, not by preterminals, so a node with two leaf children is returned twice; a
	 * null input or the last leaf gives null.
	 */
	public DerivationNode getNextPreTerminalNode(DerivationNode currentPreTerminalNode) {
		if(currentPreTerminalNode == null) return null;
		if(currentPreTerminalNode.getNextLeaf() == null) return  null;
		return (DerivationNode) ((DerivationNode) currentPreTerminalNode.getNextLeaf()).getParent();
	}
	

	/**
	 * Dissolves every non-leaf node whose label contains "_", putting its children where it stood:
	 * [a, X_Y(b, c), d] under P becomes [a, b, c, d]. Nodes are gathered breadth-first before any
	 * change, so the enumeration is not disturbed, and a gathered node nested in another is still
	 * dissolved after the outer one has moved it up. The root's label must not contain "_", since
	 * it has no parent to receive its children.
	 */
	public void deBinarize() {
		DerivationNode root = getRoot();
		
		Enumeration<DerivationNode> en = root.breadthFirstEnumeration();
		ArrayList al = new ArrayList();
		Pattern p = Pattern.compile("_");
		while (en.hasMoreElements()) {
			DerivationNode node = en.nextElement();
			Object userObj = node.getUserObject();
			if(! node.isLeaf() && p.matcher(userObj.toString()).find())
				al.add(node);
		}

		Iterator<DerivationNode> it = al.iterator();
		while(it.hasNext()) {
			DerivationNode node = (DerivationNode) it.next();
			DerivationNode parentNode = (DerivationNode) node.getParent();
	
			// Children are always taken from the front of node and index advances after each one,
			// so b lands at the old position and c right after it.
			int index = parentNode.getIndex(node);
			while(! node.isLeaf()) {
				DerivationNode childNode = (DerivationNode) node.getFirstChild();				

				// Children take the removed node's place in the parent, so word order is kept.
				parentNode.insert(childNode, index++);
				node.removeFromParent();
			}
		}
	}

	/**
	 * Written by deLeftCornerTransform and deLeftCornerTransformTest: true after a preterminal is
	 * copied, false after an inner node is handled.
	 */
	private boolean  isPreTerminal;
	
	private DerivationNode makeLeftCorner(DerivationNode oldLeftCorner) {
		
		return null;
	}
	
	private DerivationNode makeRightBranch(DerivationNode oldLeftCorner) {
		
		return null;
	}
	
	private void takeBack(){
		
	} 
	
	/**
	 * Same pass as deLeftCornerTransform(boolean), except that a node whose last child is an
	 * EPSILON leaf is handled as an inner node, every placeholder is replaced without first
	 * checking that labels match, two-child nodes are told apart by comparing the first child with
	 * the part after "--" of the second, and no final merge of activeNodes is done.
	 */
	public void deLeftCornerTransformTest(boolean withoutRoot) {
		DerivationNode origRootNode = (DerivationNode) this.getRoot(); 
		DerivationNode origCurrNode; 
		DerivationNode origChildNode ;

		DerivationNode leftCornerNode = null;
		DerivationNode leftCornerNodeBackUp = null;
		
		if(withoutRoot && origRootNode.getUserObject().toString().equals("ROOT")) {
			origRootNode = (DerivationNode) origRootNode.getNextNode();
			origRootNode.removeFromParent();
		}
		
		Enumeration<DerivationNode> en = (Enumeration<DerivationNode>) origRootNode.preorderEnumeration();
		
		Pattern p = Pattern.compile("--");
		Pattern lcP = Pattern.compile(".+--.+");
		
		DerivationNode newCurrNode = null;
		LinkedList activeNodes = new LinkedList();
		isPreTerminal = false;
		NODES:
		while(en.hasMoreElements()) {
			origCurrNode = (DerivationNode) en.nextElement();
			Object origCurrNodeUserObj = origCurrNode.getUserObject();

			if(origCurrNode.isRoot() || origCurrNode.isLeaf()) {
				continue NODES;
			} else if(origCurrNode.getLastChild().isLeaf() && (!origCurrNode.getLastChild().getUserObject().toString().equals("EPSILON")) )  { 
				origChildNode = (DerivationNode) origCurrNode.getFirstChild();				
				leftCornerNode = new DerivationNode(origCurrNode.getUserObject());
				leftCornerNode.add(new DerivationNode(origChildNode.getUserObject()));
				isPreTerminal = true;
				if(leftCornerNodeBackUp == null)
					leftCornerNodeBackUp = leftCornerNode;
				continue NODES;
			} else {
				if(!origCurrNode.isLeaf()) {
					int childCount = origCurrNode.getChildCount(); 
					
					String[] strs = p.split(origCurrNodeUserObj.toString(), 2);
					String A = strs[0];
					String X = strs[1];
					if(childCount == 1) {
						origChildNode = (DerivationNode) origCurrNode.getFirstChild();
						Object origChildUserObj = origChildNode.getUserObject();

						if(origChildUserObj.equals("EPSILON") || p.matcher(origChildUserObj.toString()).find()) {
							String N;
							if(p.matcher(origChildUserObj.toString()).find()) {
								strs = p.split(origChildUserObj.toString());
								String B = strs[1];
								N = B;
							} else 
								N = A;
							if(newCurrNode == null)
								newCurrNode = p.matcher(origChildUserObj.toString()).find() ? new DerivationNode(N) : makeNodeAsNewCurrNode(N, activeNodes, origCurrNode);
							newCurrNode.add(new DerivationNode(X));
							newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
							newCurrNode = replaceNode(newCurrNode, leftCornerNode, true, activeNodes);
							if(newCurrNode == null) {
								leftCornerNode = (DerivationNode) leftCornerNode.getRoot();
							} else
								leftCornerNode = null;
						} else {
							if(newCurrNode == null)
								newCurrNode = makeNodeAsNewCurrNode(A, activeNodes, origCurrNode);
							origChildUserObj.toString();
							newCurrNode.add(new DerivationNode(X));
							DerivationNode newChildNode = new DerivationNode(en.nextElement().getUserObject());
							newChildNode.add(new DerivationNode(en.nextElement().getUserObject()));
							newCurrNode.add(newChildNode);
							newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
							
							newCurrNode = replaceNode(newCurrNode, leftCornerNode, true, activeNodes);					
							if(newCurrNode == null) {
								leftCornerNode = (DerivationNode) leftCornerNode.getRoot();
							} else
								leftCornerNode = null;
						}
					} else if(childCount == 2) {
						DerivationNode[] origChildNodes = {
								(DerivationNode) origCurrNode.getFirstChild(),
								(DerivationNode) origCurrNode.getLastChild()
						};
						
						Object[] origChildNodeUserObjs = {
								origChildNodes[0].getUserObject(),
								origChildNodes[1].getUserObject()
						};
						
						String a = origChildNodeUserObjs[0].toString();
						strs = p.split(origChildNodeUserObjs[1].toString(), 2);
						String Y = strs[0];
						String Z = strs[1];
						if(a.equals(Z)) {
							if(newCurrNode == null)
								newCurrNode = makeNodeAsNewCurrNode(A, activeNodes, origCurrNode);
							String C = Y;
							newCurrNode.add(new DerivationNode(X));
							newCurrNode.add(new DerivationNode(C));
							newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						
							newCurrNode = replaceNode(newCurrNode, leftCornerNode, false, activeNodes);					
							leftCornerNode = null;
						} else {
							String B = Z;
							if(newCurrNode == null)
								newCurrNode = new DerivationNode(B);
							newCurrNode.add(new DerivationNode(X));
							DerivationNode newChildNode = new DerivationNode(en.nextElement().getUserObject());
							newChildNode.add(new DerivationNode(en.nextElement().getUserObject()));
							newCurrNode.add(newChildNode);
							newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						
							newCurrNode = replaceNode(newCurrNode, leftCornerNode, true, activeNodes);					
							if(newCurrNode == null) {
								leftCornerNode = (DerivationNode) leftCornerNode.getRoot();
							} else
								leftCornerNode = null;
						}
					} else if(childCount == 3) {
						DerivationNode[] origChildNodes = {
								(DerivationNode) origCurrNode.getFirstChild(),
								(DerivationNode) origCurrNode.getChildAt(1),
								(DerivationNode) origCurrNode.getChildAt(2)
						};
						
						Object[] origChildNodeUserObjs = {
								origChildNodes[0].getUserObject(),
								origChildNodes[1].getUserObject(),
								origChildNodes[2].getUserObject()
						};
						origChildNodeUserObjs[0].toString();
						strs = p.split(origChildNodeUserObjs[1].toString(), 2);
						String C = strs[0];
						
						if(newCurrNode == null) {
							strs = p.split(origChildNodeUserObjs[2].toString(), 2);
							String B = strs[1];
							newCurrNode = new DerivationNode(B);
						}
						newCurrNode.add(new DerivationNode(X));
						newCurrNode.add(new DerivationNode(C));
						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
											
						newCurrNode = replaceNode(newCurrNode, leftCornerNode, false, activeNodes);					
						leftCornerNode = null;
					}
				isPreTerminal = false;	
				}
			}
		}

		if(withoutRoot) {
			DerivationNode newRootNode = new DerivationNode("ROOT");
			newRootNode.add((DerivationNode) leftCornerNodeBackUp.getRoot());
			
			this.setRoot(newRootNode);
		} else
			this.setRoot((DerivationNode) leftCornerNodeBackUp.getRoot());
	}

	/**
	 * Uses the leftCornerizedWithoutRoot flag set by leftcornerizeTree, so the inverse lifts the
	 * sentence out from under ROOT exactly when the forward transform left that root in place.
	 */
	public void deLeftCornerTransform() {
		deLeftCornerTransform(leftCornerizedWithoutRoot);
	}
	
	/**
	 * Rebuilds a tree from its left-corner form. Inner labels are read as A--X; each inner node
	 * adds placeholder nodes under a node named from those parts, and the current left-corner
	 * piece replaces the matching placeholder. Placeholders still waiting are kept in activeNodes
	 * and reused when a later node's label matches the newest one. The tree root of the first
	 * copied preterminal becomes the new root.
	 */
	public void deLeftCornerTransform(boolean withoutRoot) {
		DerivationNode origRootNode = (DerivationNode) this.getRoot(); 
		DerivationNode origCurrNode; 
		DerivationNode origChildNode ;

		DerivationNode leftCornerNode = null;
		DerivationNode leftCornerNodeBackUp = null;
		
		// With withoutRoot, the ROOT node's first child, the next node in preorder, is detached
		// and processed alone; a new ROOT is put back on top at the end.
		if(withoutRoot && origRootNode.getUserObject().toString().equals("ROOT")) {
			origRootNode = (DerivationNode) origRootNode.getNextNode();
			origRootNode.removeFromParent();
		}
		
		Enumeration<DerivationNode> en = (Enumeration<DerivationNode>) origRootNode.preorderEnumeration();
		
		Pattern p = Pattern.compile("--");
		Pattern lcP = Pattern.compile(".+--.+");
		
		DerivationNode newCurrNode = null;
		LinkedList<DerivationNode> activeNodes = new LinkedList<DerivationNode>();
		isPreTerminal = false;
		NODES:
		while(en.hasMoreElements()) {
			origCurrNode = (DerivationNode) en.nextElement();
			Object origCurrNodeUserObj = origCurrNode.getUserObject();

			// cases for no process needed
			if(origCurrNode.isRoot() || origCurrNode.isLeaf()) {
				continue NODES;
			} else if(origCurrNode.getLastChild().isLeaf()) { 
				if(! origCurrNode.getUserObject().toString().equals("EPSILON")) { //( Excepts EPSILON)
					origChildNode = (DerivationNode) origCurrNode.getFirstChild();				
					leftCornerNode = new DerivationNode(origCurrNode.getUserObject());
					leftCornerNode.add(new DerivationNode(origChildNode.getUserObject()));
					isPreTerminal = true;
				}
				if(leftCornerNodeBackUp == null)
					leftCornerNodeBackUp = leftCornerNode;
				continue NODES;
			} else{
				if(!origCurrNode.isLeaf()) {
					int childCount = origCurrNode.getChildCount(); 
					
					System.out.println("spliting: "+ origCurrNodeUserObj);					
					// Every inner node reaching this point must have "--" in its label, since
					// strs[1] is read without a length check. A line naming the node is written to
					// standard output each time.
					String[] strs = p.split(origCurrNodeUserObj.toString(), 2);
					String A = strs[0];
					String X = strs[1];
					
					if(childCount == 1) {
						origChildNode = (DerivationNode) origCurrNode.getFirstChild();
						Object origChildUserObj = origChildNode.getUserObject(); // X
						
						// A unary node over an epsilon or another A--X node: if no node is open,
						// one is started, labelled with the second "--"-separated part of the
						// child or, for epsilon, with A (reusing the newest waiting placeholder of
						// that label), and a placeholder X is added for the left-corner piece.
						if(origChildUserObj.equals("EPSILON") || p.matcher(origChildUserObj.toString()).find()) {
							if(newCurrNode == null) {
								if(p.matcher(origChildUserObj.toString()).find()) {
									strs = p.split(origChildUserObj.toString());
									String B = strs[1];
									newCurrNode = new DerivationNode(B);
								} else
									newCurrNode = makeNodeAsNewCurrNode(A, activeNodes, origCurrNode);
							}
							newCurrNode.add(new DerivationNode(X));
							newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
							// The placeholder is filled only when labels match as strings, or when
							// leftCornerNode is a one-child node over a leaf; replaceNode then
							// returns null, so the piece becomes the root of the placeholder's
							// tree and the next inner node opens a new node. Without a match
							// newCurrNode stays on the placeholder, and the next inner node adds
							// its children under it.
							if(areNodesUserObjectsSame(leftCornerNode, newCurrNode)) {
								newCurrNode = replaceNode(newCurrNode, leftCornerNode, true, activeNodes);					
								if(newCurrNode == null) {
									leftCornerNode = (DerivationNode) leftCornerNode.getRoot();
								} 
								else
									leftCornerNode = null;
							}
						} else {
							// A unary node over an ordinary child: the two nextElement calls take
							// the child and its word out of the preorder enumeration and copy
							// them, so the child must be a preterminal with one leaf, and neither
							// is visited again.
							if(newCurrNode == null)
								newCurrNode = makeNodeAsNewCurrNode(A, activeNodes, origCurrNode);
							origChildUserObj.toString();
							newCurrNode.add(new DerivationNode(X));
							DerivationNode newChildNode = new DerivationNode(en.nextElement().getUserObject());
							newChildNode.add(new DerivationNode(en.nextElement().getUserObject()));
							newCurrNode.add(newChildNode);
							newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
							if(areNodesUserObjectsSame(leftCornerNode, newCurrNode)) {
								newCurrNode = replaceNode(newCurrNode, leftCornerNode, true, activeNodes);					
								if(newCurrNode == null) {
									leftCornerNode = (DerivationNode) leftCornerNode.getRoot();
								} else
									leftCornerNode = null;
							}
						}
					} else if(childCount == 2) {
						DerivationNode[] origChildNodes = {
								(DerivationNode) origCurrNode.getFirstChild(),
								(DerivationNode) origCurrNode.getLastChild()
						};
						
						Object[] origChildNodeUserObjs = {
								origChildNodes[0].getUserObject(),
								origChildNodes[1].getUserObject()
						};
						
						String a = origChildNodeUserObjs[0].toString();
						strs = p.split(origChildNodeUserObjs[1].toString(), 2);
						String Y = strs[0];
						String Z = strs[1];
						// With children a and Y--Z and Y different from A, the node is rebuilt as
						// A over placeholders X and Y. When X is filled, with requireTakeBack
						// false, the Y placeholder, X's next sibling, is queued on activeNodes,
						// where makeNodeAsNewCurrNode finds it once a later node is labelled Y.
						if(!A.equals(Y)) {
							if(newCurrNode == null)
								newCurrNode = makeNodeAsNewCurrNode(A, activeNodes, origCurrNode);
							String C = Y;
							newCurrNode.add(new DerivationNode(X));
							newCurrNode.add(new DerivationNode(C));
							newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
							if(areNodesUserObjectsSame(leftCornerNode, newCurrNode)) {
								newCurrNode = replaceNode(newCurrNode, leftCornerNode, false, activeNodes);					
								leftCornerNode = null;
							}
						} else {
							// When Y equals A, the node is rebuilt as Z over placeholder X and a
							// copy of the first child, taken from the enumeration together with
							// its word as in the unary case.
							String B = Z;
							if(newCurrNode == null)
								newCurrNode = new DerivationNode(B);
							newCurrNode.add(new DerivationNode(X));
							DerivationNode newChildNode = new DerivationNode(en.nextElement().getUserObject());
							newChildNode.add(new DerivationNode(en.nextElement().getUserObject()));
							newCurrNode.add(newChildNode);
							newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
							if(areNodesUserObjectsSame(leftCornerNode, newCurrNode)) {
								newCurrNode = replaceNode(newCurrNode, leftCornerNode, true, activeNodes);					
								if(newCurrNode == null) {
									leftCornerNode = (DerivationNode) leftCornerNode.getRoot();
								} else
									leftCornerNode = null;
							}
						}
					} else if(childCount == 3) {
						DerivationNode[] origChildNodes = {
								(DerivationNode) origCurrNode.getFirstChild(),
								(DerivationNode) origCurrNode.getChildAt(1),
								(DerivationNode) origCurrNode.getChildAt(2)
						};
						
						Object[] origChildNodeUserObjs = {
								origChildNodes[0].getUserObject(),
								origChildNodes[1].getUserObject(),
								origChildNodes[2].getUserObject()
						};
						origChildNodeUserObjs[0].toString();
						// With three children, the new node holds placeholders X and C, C being
						// the part before "--" of the middle child; when no node is open, its
						// label is the part after "--" of the third child.
						strs = p.split(origChildNodeUserObjs[1].toString(), 2);
						String C = strs[0];
						
						if(newCurrNode == null) {
							strs = p.split(origChildNodeUserObjs[2].toString(), 2);
							String B = strs[1];
							newCurrNode = new DerivationNode(B);
						}
						newCurrNode.add(new DerivationNode(X));
						newCurrNode.add(new DerivationNode(C));
						newCurrNode = (DerivationNode) newCurrNode.getFirstChild();
						if(areNodesUserObjectsSame(leftCornerNode, newCurrNode)) {
							newCurrNode = replaceNode(newCurrNode, leftCornerNode, false, activeNodes);					
							leftCornerNode = null;
						}
					}
				isPreTerminal = false;	
				}
			}
		}

		// de-left-corner activeNode
		DerivationNode subRoot = leftCornerNode.getRoot();
		// Each waiting placeholder, newest first, is replaced by the tree built so far, and the
		// root of the result becomes the next piece to place; leftCornerNode must be non-null once
		// the node loop ends.
		do {
			if(activeNodes.isEmpty())
				break;
			
			subRoot = replaceNode(activeNodes.removeLast(), subRoot);
		} while(true);
		
		if(withoutRoot) {
			DerivationNode newRootNode = new DerivationNode("ROOT");
			newRootNode.add((DerivationNode) leftCornerNodeBackUp.getRoot());
			
			this.setRoot(newRootNode);
		} else
			this.setRoot((DerivationNode) leftCornerNodeBackUp.getRoot());
	}

	/**
	 * Goal-driven inverse of the left-corner form. activeNodes holds goal nodes waiting for
	 * children, the first being the root's part before "--". A chain is grown upward from the
	 * latest left-corner piece; when a node whose last child is not an A--B node is met, the
	 * chain's top children are handed to the newest goal, which is then closed.
	 */
	public void deLeftCornerTransform1(boolean withoutRoot) {
		DerivationNode goalNode = null;
		DerivationNode origRootNode = (DerivationNode) this.getRoot(); 
		DerivationNode origCurrNode; 
		DerivationNode origChildNode;

		DerivationNode leftCornerNode = null;
		
		if(withoutRoot && origRootNode.getUserObject().toString().equals("ROOT")) {
			origRootNode = (DerivationNode) origRootNode.getNextNode();
			origRootNode.removeFromParent();
		}
		
		Enumeration<DerivationNode> en = (Enumeration<DerivationNode>) origRootNode.preorderEnumeration();
		
		Pattern p = Pattern.compile("--");
		Pattern lcP = Pattern.compile(".+--.+");
		
		LinkedList<DerivationNode> activeNodes = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> queue = new LinkedList<DerivationNode>();
		
		boolean newGoalExist = false;
		
		NODES:
		while(en.hasMoreElements()) {
			origCurrNode = (DerivationNode) en.nextElement();
			Object origCurrNodeUserObj = origCurrNode.getUserObject();
			
			// The root's first child and that child's first child are copied as the starting
			// left-corner piece.
			if(origCurrNode.isRoot()) {
				String[] strs = p.split(origCurrNodeUserObj.toString(), 2);
				
				origChildNode = (DerivationNode) origCurrNode.getFirstChild();
				String A = strs[0];
				activeNodes.addLast(new DerivationNode(A));
				leftCornerNode = new DerivationNode(origChildNode.getUserObject());
				leftCornerNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
				
				continue NODES;
			} else if(origCurrNode.isLeaf() || UtilTreeNode.isPreterminal(origCurrNode)) {
				continue NODES;
			} else if(origCurrNode.isLeaf()) {
				continue NODES;
			} else {
				int childCount = origCurrNode.getChildCount(); 

				String[] strs = p.split(origCurrNodeUserObj.toString(), 2);

				// A label without "--" restarts the left-corner piece from a copy of the node's
				// first child and that child's first child.
				if(strs.length == 1) {
					origChildNode = (DerivationNode) origCurrNode.getFirstChild();
					String A = strs[0];
					
					leftCornerNode = new DerivationNode(origChildNode.getUserObject());
					leftCornerNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
					
					continue NODES;
				} else {
					String A = strs[0]; String X = strs[1];
					String B;
					
					origChildNode = (DerivationNode) origCurrNode.getChildAt(childCount - 1);
					// When the last child is itself an A--B node, the chain grows one level: a new
					// node labelled B takes the current piece as first child, followed by copies
					// of every child but the last. Preterminal copies get their word; other copies
					// become new goals.
					if (p.matcher(origChildNode.getUserObject().toString()).find()) { // -- in A--X
						origChildNode = (DerivationNode) origCurrNode.getLastChild();
						Object origChildUserObj = origChildNode.getUserObject();
						strs = p.split(origChildUserObj.toString(), 2);
						A = strs[0];
						B = strs[1];
						
						DerivationNode parentNode = new DerivationNode(B);
						parentNode.add(leftCornerNode);
						
						if(childCount > 1) {
							// Every new goal is inserted at the same index, so later children go
							// before earlier ones and the leftmost child ends at the end of the
							// list, where getLast finds it first.
							int index = activeNodes.size();
							for(int i=0; i<childCount-1; i++) {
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
						continue NODES;
					} else {
						strs = p.split(origCurrNodeUserObj.toString(), 2);
						A = strs[0]; X = strs[1];
						// Otherwise the chain is finished: it is topped by a new node labelled A,
						// copies of the children are added unless the last child is EPSILON, and
						// the newest goal, picked before those copies are queued, is the one
						// completed.
						DerivationNode parentNode = new DerivationNode(A);
						parentNode.add(leftCornerNode);
						origChildNode = (DerivationNode) origCurrNode.getLastChild();
						Object origChildUserObj = origChildNode.getUserObject();
						
						goalNode = activeNodes.getLast();
						
						if(!origChildUserObj.toString().equals("EPSILON")) {
							int index = activeNodes.size();
							for(int i=0; i<childCount; i++) {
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
						
						leftCornerNode = parentNode.getRoot();
						
						// add moves the first child each time, so every child of the chain's root
						// ends up under the goal in order, and the emptied root is left behind.
						while(!leftCornerNode.isLeaf()) {
							goalNode.add(leftCornerNode.getFirstChild());
						}
						// The goal is no longer open, and the left-corner piece continues from the
						// goal's tree root.
						activeNodes.remove(goalNode);

						leftCornerNode = (DerivationNode) goalNode.getRoot();						
						continue NODES;
					}
				}
			}
		} // of NODES
		
		if(withoutRoot) {
			DerivationNode newRootNode = new DerivationNode("ROOT");
			newRootNode.add(leftCornerNode.getRoot());
			
			this.setRoot(newRootNode);
		} else
			this.setRoot(leftCornerNode.getRoot());
	}	

	/**
	 * Same pass as deLeftCornerTransform1 except at a completed chain, where the copies are added
	 * to the current left-corner piece itself instead of to a new node labelled A.
	 */
	public void deLeftCornerTransform2(boolean withoutRoot) {
		DerivationNode goalNode = null;
		DerivationNode origRootNode = (DerivationNode) this.getRoot(); 
		DerivationNode origCurrNode; 
		DerivationNode origChildNode ;

		DerivationNode leftCornerNode = null;
		
		if(withoutRoot && origRootNode.getUserObject().toString().equals("ROOT")) {
			origRootNode = (DerivationNode) origRootNode.getNextNode();
			origRootNode.removeFromParent();
		}
		
		Enumeration<DerivationNode> en = (Enumeration<DerivationNode>) origRootNode.preorderEnumeration();
		
		Pattern p = Pattern.compile("--");
		Pattern lcP = Pattern.compile(".+--.+");
		
		LinkedList<DerivationNode> activeNodes = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> queue = new LinkedList<DerivationNode>();
		
		boolean newGoalExist = false;
		
		NODES:
		while(en.hasMoreElements()) {
			origCurrNode = (DerivationNode) en.nextElement();
			Object origCurrNodeUserObj = origCurrNode.getUserObject();
			
			if(origCurrNode.isRoot()) {
				String[] strs = p.split(origCurrNodeUserObj.toString(), 2);
				
				origChildNode = (DerivationNode) origCurrNode.getFirstChild();
				String A = strs[0];
				activeNodes.addLast(new DerivationNode(A));
				leftCornerNode = new DerivationNode(origChildNode.getUserObject());
				leftCornerNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
				
				continue NODES;
			} else if(origCurrNode.isLeaf() || UtilTreeNode.isPreterminal(origCurrNode)) {
				continue NODES;
			} else if(origCurrNode.isLeaf()) {
				continue NODES;
			} else {
				int childCount = origCurrNode.getChildCount(); 

				String[] strs = p.split(origCurrNodeUserObj.toString(), 2);

				if(strs.length == 1) {
					origChildNode = (DerivationNode) origCurrNode.getFirstChild();
					String A = strs[0];
					
					leftCornerNode = new DerivationNode(origChildNode.getUserObject());
					leftCornerNode.add(new DerivationNode(origChildNode.getFirstChild().getUserObject()));
					
					continue NODES;
				} else {
					String A = strs[0]; String X = strs[1];
					String B;
					
					origChildNode = (DerivationNode) origCurrNode.getChildAt(childCount - 1);
					if (p.matcher(origChildNode.getUserObject().toString()).find()) { // -- in A--X
						origChildNode = (DerivationNode) origCurrNode.getLastChild();
						Object origChildUserObj = origChildNode.getUserObject();
						strs = p.split(origChildUserObj.toString(), 2);
						A = strs[0];
						B = strs[1];
						
						DerivationNode parentNode = new DerivationNode(B);
						parentNode.add(leftCornerNode);
						
						if(childCount > 1) {
							int index = activeNodes.size();
							for(int i=0; i<childCount-1; i++) {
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
						continue NODES;
					} else {
						strs = p.split(origCurrNodeUserObj.toString(), 2);
						A = strs[0]; X = strs[1];
						DerivationNode parentNode = leftCornerNode;
						origChildNode = (DerivationNode) origCurrNode.getLastChild();
						Object origChildUserObj = origChildNode.getUserObject();
						goalNode = activeNodes.getLast();
						
						if(!origChildUserObj.toString().equals("EPSILON")) {
							int index = activeNodes.size();
							for(int i=0; i<childCount; i++) {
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
						
						leftCornerNode = parentNode.getRoot(); // parentNode has been refered
						
						while(!leftCornerNode.isLeaf()) {
							goalNode.add(leftCornerNode.getFirstChild());
						}
						activeNodes.remove(goalNode);

						leftCornerNode = (DerivationNode) goalNode.getRoot();						
						continue NODES;
					}
				}
			}
		} // of NODES
		
		if(withoutRoot) {
			DerivationNode newRootNode = new DerivationNode("ROOT");
			newRootNode.add(leftCornerNode.getRoot());
			
			this.setRoot(newRootNode);
		} else
			this.setRoot(leftCornerNode.getRoot());
	}	

	
	/**
	 * True for a node with exactly one child that is a leaf; with one child, getNextNode is that
	 * child.
	 */
	private boolean isPreTerminal(DerivationNode node) {
		if(node.getChildCount() == 1 && node.getNextNode().isLeaf())
			return true;
		else
			return false;
	}
	
	/**
	 * Reuses the newest waiting placeholder when its string form equals userObj, popping it from
	 * activeNodes; otherwise returns a new node labelled userObj.
	 */
	private DerivationNode makeNodeAsNewCurrNode(Object userObj, LinkedList<DerivationNode> activeNodes, DerivationNode origCurrNode) {
		if(!activeNodes.isEmpty() && userObj.toString().equals(activeNodes.getLast().toString())) {
			return activeNodes.removeLast();
		} else {
			return new DerivationNode(userObj);
		}
	}
	
	/**
	 * True when both nodes exist and their labels print the same, or when both exist and node1 is
	 * a one-child node over a leaf, which then matches any label; false when either is null.
	 */
	private boolean areNodesUserObjectsSame(DerivationNode node1, DerivationNode node2) {
		if(node1 != null && node2 != null && node1.getUserObject().toString().equals(node2.getUserObject().toString()))
			return true;
		else if(node1 != null && node2 != null && isPreTerminal(node1))
			return true;

		if(D.d) System.out.println("nodes unmatched : " + node1 + " " + node2);

		return false;
	}
	
	/**
	 * Puts newNode in oldNode's place, then queues one node on activeNodes: with requireTakeBack,
	 * the node after the parent's last leaf in preorder; without it, newNode's next sibling.
	 * Nothing is queued when that node is null.
	 */
	private DerivationNode replaceNode(DerivationNode oldNode, DerivationNode newNode, boolean requireTakeBack, LinkedList<DerivationNode> activeNodes) {
		
		DerivationNode parentNode = (DerivationNode) oldNode.getParent();
		// insert detaches newNode from any earlier parent before adding it, so a piece that
		// already sits in a tree is moved, not copied.
		parentNode.insert(newNode, parentNode.getIndex(oldNode));
		oldNode.removeFromParent();

		DerivationNode node;
		if(requireTakeBack) {
			node = parentNode.getLastLeaf().getNextNode();
		} else
			node = newNode.getNextSibling();
		
		if(node != null)	{
			activeNodes.addLast(node);
			node = null;
		}
		
		// node is null on both paths, so the result is always null.
		return node;	
	}
	
	/**
	 * Same splice without queueing; returns the root of the tree that now holds newNode, which
	 * deLeftCornerTransform uses as the next piece to place.
	 */
	private DerivationNode replaceNode(DerivationNode oldNode, DerivationNode newNode) {
		DerivationNode parentNode = (DerivationNode) oldNode.getParent();
		parentNode.insert(newNode, parentNode.getIndex(oldNode));
		oldNode.removeFromParent();
		
		return (DerivationNode) newNode.getRoot();	
	}
	
	/**
	 * Returns the next node after node in preorder.
	 */
	private DerivationNode takeBack(DerivationNode node) {
		return node.getNextNode();
	}

	/**
	 * Builds the tree as a bracketed string in pre-order, with an index number
	 * written ahead of each non-terminal label.
	 * 
	 * @param map
	 *            receives the node for each index number
	 * @return the string of tree
	 */
	public String toRegexSearchableFormat(Map<Integer, DerivationNode> map) {
		// Indexes the root as 1 and gives the children of a node with index i the indices i*10+1,
		// i*10+2 and so on: for (S (NN dog)) the string is " 1(S  11(NN dog))" and the map gets 1
		// for S and 11 for NN. Each index spells the path of child positions as digits while no
		// node has more than nine children. map must not be null.
		return searchNextNode((DerivationNode) this.getRoot(),
				new StringBuilder(), defaultNode2Label, true, 1, map)
				.toString();
	}

	/**
	 * Same bracketed form without indices, ending with a newline: (S (NN dog)) and then a line
	 * break.
	 */
	public String toEvalbFormat() {
		return searchNextNode((DerivationNode) this.getRoot(),
				new StringBuilder(), defaultNode2Label, false, 0, null).append(
				"\n").toString();
	}

	public String toEvalbFormat(Node2Label node2Label) {
		return searchNextNode((DerivationNode) this.getRoot(),
				new StringBuilder(), node2Label, false, 0, null).append("\n")
				.toString();
	}

	/**
	 * Turns nodes into bracket text: an inner node opens with "(", its label up to the first
	 * whitespace and a space, and a leaf gives its label up to the first whitespace, so a label
	 * "NP extra" opens as "(NP ". A subclass passed to toEvalbFormat(Node2Label) changes this.
	 */
	public static class Node2Label {

		public String node2Label(DerivationNode node) {
			Object obj = node.getUserObject();

			return "(" + obj.toString().split("\\s")[0] + " ";
		}

		public String leaf2Label(DerivationNode node) {
			Object obj = node.getUserObject();
			return obj.toString().split("\\s")[0];
		}
	}

	/**
	 * Appends one node recursively: a leaf adds only its label, an inner node adds its opening
	 * text, each child in order and a closing parenthesis.
	 */
	private StringBuilder searchNextNode(DerivationNode nextNode,
			StringBuilder str, Node2Label node2Label, boolean indexed,
			int index, Map<Integer, DerivationNode> map) {
		if (nextNode.isLeaf()) {
			return str.append(node2Label.leaf2Label(nextNode));
		}
		if (indexed) {
			str = str.append(" " + index);
			map.put(index, nextNode);
			// Multiplying by 10 and pre-incrementing per child makes the first child i*10+1;
			// leaves also receive an index but never print or store it.
			index = index * 10;
		}
		str = str.append(node2Label.node2Label(nextNode));
		Enumeration en = nextNode.children();
		while (en.hasMoreElements()) {
			str = searchNextNode((DerivationNode) en.nextElement(), str, node2Label, indexed,  ++index, map);
		}
		return str.append(")");
	}

	public void simplifyPOSTags(boolean isStepByStep) {
		 
	}

	/**
	 * Repeats binarizeNode, which walks from the given node, splits the first node with more than
	 * two children once and returns the node it stopped at. The loop ends when a pass that started
	 * with a root of at most two children returns the root; binarized is then set.
	 */
	public void binarizeTree(boolean headConsidered, RuleSet ruleSet) {
		DerivationNode currNode = this.getRoot();
		boolean rootWide;
		do {
			// Measured before the pass: a root with more than two children is split in place and
			// returned as the root itself, and without this the loop would stop before the root's
			// new children were walked.
			rootWide = this.getRoot().getChildCount() > 2;
			currNode = binarizeNode(currNode, headConsidered, ruleSet);
		} while (!currNode.isRoot() || rootWide);
		setBinarized(true);
	}

	private DerivationNode binarizeNode(DerivationNode node,
			boolean headConsidered, RuleSet ruleSet) {
		DerivationNode currNode = node;
		// As in leftCornerAdjuct, parent starts below node so the walk descends, and later marks
		// when the climb has reached the root.
		DerivationNode parent = (DerivationNode) node.getFirstChild();

		Enumeration en = node.children();

		while (true) {
			if (currNode.getChildCount() <= 2 && !parent.isRoot()) {
				if (currNode.isLeaf()) {
					parent = (DerivationNode) currNode.getParent();
					do {
						currNode = parent;
						parent = (DerivationNode) currNode.getParent();
					} while (parent.getLastChild().equals(currNode)
							&& !parent.isRoot());

					boolean climbedFromLast = parent.getLastChild().equals(currNode);
					currNode = (DerivationNode) parent.getLastChild();
					if (parent.isRoot() && (climbedFromLast || currNode.isLeaf())) {
						currNode = parent;
					}
				} else {
					currNode = (DerivationNode) currNode.getFirstChild();
				}
			} else {
				if (currNode.getChildCount() > 2) {
					DerivationNode firstChild = (DerivationNode) currNode
							.getFirstChild();
					// When the node's label equals its first child's, all children but the last go
					// into a new first child labelled with the binarized symbol of the node and
					// its last child: (NP NP PP SBAR) becomes (NP new(NP PP) SBAR), a
					// left-branching split.
					if (headConsidered
							&& currNode.getUserObject().toString().equals(
									firstChild.getUserObject().toString())) {
						// 最後の子以外をまとめて
						// スレッドを左に下ろしていく
						DerivationNode lastChild = (DerivationNode) currNode
								.getLastChild();
						DerivationNode newChild = new DerivationNode(
							SyntacticSymbol.getBinarizedSymbol(
								((SyntacticSymbol) currNode.getUserObject()),
								((SyntacticSymbol) lastChild.getUserObject()),
								ruleSet, true
							)
						);
						while (currNode.getChildCount() != 1) {
							newChild.add((DerivationNode) currNode.getFirstChild());
						}
						currNode.insert(newChild, 0);
					} else {
						// Otherwise the children after the first move into a new last child
						// labelled from the node and its first child: (VP v a b) becomes (VP v
						// new(a b)), a right-branching split.
						DerivationNode newChild = new DerivationNode(
							SyntacticSymbol.getBinarizedSymbol(
								((SyntacticSymbol) currNode.getUserObject()),
								((SyntacticSymbol) firstChild.getUserObject()),
								ruleSet, true
							)
						);

						while (currNode.getChildCount() != 1) {
							newChild.add((DerivationNode) currNode
									.getChildAfter((DerivationNode) currNode
											.getFirstChild()));
						}
						currNode.add(newChild);
					}
				}
				// Leaves the walk at the first node with more than two children, after splitting
				// it, or once the climb has reached the root's level, so binarizeTree can resume
				// from the returned node.
				break;
			}
		}
		return currNode;
	}

	/**
	 * Transforms the whole tree, root included, into left-corner form with lc1Only false and makes
	 * the newly built node the root. Only the last child of each node on a climbed spine is
	 * copied, so a node there with more than two children loses its middle children.
	 */
	public void leftcornerizeTreeWithRoot(RuleSet ruleSet) {		
		setLeftCornerizedWithRoot(true);
		
		DerivationNode originalRootNode = (DerivationNode) this.getRoot();
		DerivationNode origNode = originalRootNode;		
		
		DerivationNode currNode = new DerivationNode(origNode.getUserObject());
		startDownwardForBinarized(currNode, origNode, false, ruleSet);
		setRoot(currNode);
	}
	
	public void leftcornerizeTree1(RuleSet ruleSet) {
		leftcornerizeTree(true, ruleSet);
	}
	
	/**
	 * Transforms only the root's first child and puts the result back as the root's only child, so
	 * the root label is kept and any other root children are dropped; tailRecursed is set when
	 * lc1Only is false.
	 */
	public void leftcornerizeTree(boolean lc1Only, RuleSet ruleSet) {	
		setTailRecursed(!lc1Only);
		setLeftCornerizedWithoutRoot(true);
		
		DerivationNode originalRootNode = (DerivationNode) this.getRoot();
		DerivationNode origNode = (DerivationNode) originalRootNode.getFirstChild();
		
		DerivationNode currNode = new DerivationNode(origNode.getUserObject());
		startDownwardForBinarized(currNode, origNode, lc1Only, ruleSet);
		
		originalRootNode.removeAllChildren();
		originalRootNode.add(currNode);
	}

	/**
	 * Recursive form of the left-corner walk: it copies origNode's first preterminal, climbs the
	 * left spine up to origNode and recurses into each right child deeper than a preterminal. The
	 * incoming stackedSym is replaced at once by currNode's label.
	 */
	private void downward(DerivationNode currNode, DerivationNode origNode,
			SyntacticSymbol stackedSym, RuleSet ruleSet) {
		boolean isUnary = false;
		DerivationNode topNode = origNode;
		DerivationNode lexicalNode = (DerivationNode) origNode.getFirstLeaf();
		origNode = (DerivationNode) lexicalNode.getParent();
		DerivationNode parentNode = (DerivationNode) origNode.getParent();

		DerivationNode tempNode;

		stackedSym = (SyntacticSymbol) currNode.getUserObject();
		tempNode = new DerivationNode(origNode.getUserObject());
		tempNode.add(new DerivationNode(lexicalNode.getUserObject()));
		currNode.add(tempNode);

		tempNode = new DerivationNode(
			SyntacticSymbol.getLCSymbol(
				stackedSym, (SyntacticSymbol) origNode.getUserObject(),ruleSet, true
			)
		);
		currNode.add(tempNode);		
		currNode = tempNode;
		
		do {
			origNode = parentNode;
			parentNode = (DerivationNode) origNode.getParent();
			DerivationNode rightChildNode = (DerivationNode) origNode
					.getLastChild();
			if (origNode.getChildCount() == 1) {
				isUnary = true;
			}

			if (!isUnary) {
				tempNode = new DerivationNode(rightChildNode.getUserObject());

				if(rightChildNode.getDepth() == 1)
					tempNode.add(new DerivationNode(((DerivationNode) rightChildNode.getFirstChild()).getUserObject()));
			} else {
				tempNode = new DerivationNode(SyntacticSymbol.epsilonSymbol);
			}
			currNode.add(tempNode);

			if (isUnary) {
				if(rightChildNode.getDepth() == 1)
					currNode.add(tempNode);
			} else {
				tempNode = new DerivationNode(rightChildNode.getUserObject());
				if(rightChildNode.getDepth() == 1)
					tempNode.add(new DerivationNode(((DerivationNode) rightChildNode.getFirstChild()).getUserObject()));
				currNode.add(tempNode);
			}
			
			tempNode = new DerivationNode(
				SyntacticSymbol.getLCSymbol(
					stackedSym, (SyntacticSymbol) origNode.getUserObject(),ruleSet, true
				)
			);
			if (origNode.equals(topNode)) {
				tempNode.add(new DerivationNode(SyntacticSymbol.epsilonSymbol));
			}

			currNode = tempNode;

			if(rightChildNode.getDepth() > 1) { 				
				downward((DerivationNode) currNode.getParent().getFirstChild(), rightChildNode, stackedSym, ruleSet);
			}

		} while (!origNode.equals(topNode));
	}
	
	/**
	 * Stack-driven left-corner walk like startDownwardForBinarized, with the first-word step and
	 * the epsilon branches built inline; the incoming stackedSym is overwritten before it is read.
	 */
	private void startDownward(DerivationNode currNode, DerivationNode origNode,
			SyntacticSymbol stackedSym, boolean lc1Only, RuleSet ruleSet) {
		DerivationNode parentNode = null;
		DerivationNode topNode = null;
		boolean isUnary = false;		
		DerivationNode tempNode;
		boolean startRecurse = false;
		boolean endRecurse = false;
		LinkedList<DerivationNode> currNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> origNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> topNodeStack = new LinkedList<DerivationNode>();
		LinkedList<DerivationNode> parentNodeStack = new LinkedList<DerivationNode>();
		LinkedList stackedLabelStack = new LinkedList();

		START:
		do {		
			if(!endRecurse) {
				startRecurse = false;
				topNode = origNode;
				DerivationNode lexicalNode = (DerivationNode) origNode.getFirstLeaf();
				origNode = (DerivationNode) lexicalNode.getParent();
				parentNode = (DerivationNode) origNode.getParent();

				stackedSym = (SyntacticSymbol) currNode.getUserObject();
				tempNode = new DerivationNode(origNode.getUserObject());
				tempNode.add(new DerivationNode(lexicalNode.getUserObject()));
				currNode.add(tempNode);

				tempNode = new DerivationNode(
					SyntacticSymbol.getLCSymbol(
						stackedSym, (SyntacticSymbol) origNode.getUserObject(),ruleSet, true
					)
				);
				currNode.add(tempNode);		
				currNode = tempNode;
			} else {
				endRecurse = false;
			}
			
			LCNODE:
			do {
				origNode = parentNode;
				parentNode = (DerivationNode) origNode.getParent();
				DerivationNode rightChildNode = (DerivationNode) origNode
						.getLastChild();
				if (origNode.getChildCount() == 1) {
					isUnary = true;
				} else {
					isUnary = false;
				}

				if (!isUnary) {
					tempNode = new DerivationNode(rightChildNode.getUserObject());

					if(rightChildNode.getDepth() == 1)
						tempNode.add(new DerivationNode(((DerivationNode) rightChildNode.getFirstChild()).getUserObject()));
					
					currNode.add(tempNode);
				} 

				if (!origNode.equals(topNode)) {
					currNode.add(
						new DerivationNode(
							SyntacticSymbol.getLCSymbol(
									stackedSym, (SyntacticSymbol) origNode.getUserObject(), ruleSet, true
							)
						)
					);
				} else {
					// With lc1Only the completed label gets a final left-corner node whose child
					// is an epsilon node over another epsilon node.
					if(lc1Only) {
						tempNode = new DerivationNode(
								SyntacticSymbol.getLCSymbol(
										stackedSym, (SyntacticSymbol) origNode.getUserObject(), ruleSet, true
								)
							);
						currNode.add(tempNode);
						tempNode.add(new DerivationNode(SyntacticSymbol.epsilonSymbol));
						tempNode.getFirstLeaf().add(new DerivationNode(SyntacticSymbol.epsilonSymbol));
					}
					stackedSym = null;

					if (!lc1Only && isUnary) {
						tempNode = new DerivationNode(SyntacticSymbol.epsilonSymbol);
						tempNode.add(new DerivationNode(SyntacticSymbol.epsilonSymbol));
						currNode.add(tempNode);
					}
				}

				currNode = (DerivationNode) currNode.getLastChild();		

				if (rightChildNode.getDepth() > 1 && rightChildNode.getParent().getChildCount() != 1) {
					currNodeStack.addLast(currNode);
					origNodeStack.addLast(origNode);
					topNodeStack.addLast(topNode);
					parentNodeStack.addLast(parentNode);
					stackedLabelStack.addLast(stackedSym);
					currNode = (DerivationNode) currNode.getParent().getFirstChild();

					origNode = rightChildNode;																							
					startRecurse = true;
					break LCNODE;
				}
				
			} while(!startRecurse && !origNode.equals(topNode));
			
			if(!startRecurse) {
				do {
					if (!topNodeStack.isEmpty()) {
						currNode = currNodeStack.removeLast();
						origNode = origNodeStack.removeLast();
						topNode = topNodeStack.removeLast();
						parentNode = parentNodeStack.removeLast();  
						stackedSym = (SyntacticSymbol) stackedLabelStack.removeLast();
					}
				} while (origNode.equals(topNode)&& !topNodeStack.isEmpty());
				if(!origNode.equals(topNode)) {
					endRecurse = true;
				}
			}			
		} while(startRecurse || endRecurse);
	}

	// Left corner transform 4
	// /////////////////////////////////////////////////
	// Each node whose label has no "--" and whose depth is above one is
	// replaced by its first and last children, working from the top down.
	public void leftcornerTransform4WithRoot() {
		// Works on the root's first and last children, leaving the root itself in place.
		setLC4edWithRoot(true);
		DerivationNode currNode = this.getRoot();

		leftcornerTransform4Node(currNode.getFirstChild());
		leftcornerTransform4Node(currNode.getLastChild());
	}
	
	/**
	 * Starts from the children of the root's first child, so both the root and the sentence node
	 * stay.
	 */
	public void leftcornerTransform4() {
		setLC4edWithoutRoot(true);
		DerivationNode currNode = this.getRoot();
		currNode = currNode.getFirstChild();
		
		leftcornerTransform4Node(currNode.getFirstChild());
		leftcornerTransform4Node(currNode.getLastChild());
	}

	/**
	 * Replaces a node whose label has no "--" and whose depth is above one by its first and last
	 * children, dropping any middle children, then does the same below those two children;
	 * nonLCSubstituted is set on every call.
	 */
	public void leftcornerTransform4Node(DerivationNode node) {
		setNonLCSubstituted(true);
		DerivationNode currNode = node;
		DerivationNode firstChild = (DerivationNode) node.getFirstChild();
		DerivationNode lastChild = (DerivationNode) node.getLastChild();
		DerivationNode parent = (DerivationNode) node.getParent();
		Pattern leftcorneredLabelPattern = Pattern.compile("--");

		if ((!leftcorneredLabelPattern.matcher(currNode.getUserObject()
				.toString()).find())
				&& currNode.getDepth() > 1) {
			// With parent children [P, n, Q]: inserting first at n's index gives [P, f, n, Q],
			// inserting last at n's new index gives [P, f, l, n, Q], and removing n leaves [P, f,
			// l, Q].
			parent.insert(firstChild, parent.getIndex(currNode));
			parent.insert(lastChild, parent.getIndex(currNode));
			parent.remove(currNode);
		}
		// The two children are visited whether or not node was replaced; a child of depth one or
		// zero ends the recursion.
		if (firstChild.getDepth() > 1) {
			leftcornerTransform4Node(firstChild);
		}
		if (lastChild.getDepth() > 1) {
			leftcornerTransform4Node(lastChild);
		}
	}

	/**
	 * Merges each first child that has the same label as its parent into that parent, from the
	 * root down; the root must have a child.
	 */
	public void flattenDoubled() {
		DerivationNode currNode = this.getRoot();
		flattenDoubledNode(currNode);		
	}
	
	/**
	 * (NP (NP a b) c) becomes (NP a b c); the check repeats, so (NP (NP (NP a) b) c) also ends as
	 * (NP a b c). Leaf children are never merged, and only non-leaf children are searched further.
	 */
	private void flattenDoubledNode(DerivationNode node) {
		DerivationNode firstChildNode = (DerivationNode) node.getFirstChild();
		while (firstChildNode.getUserObject().toString().equals(
				node.getUserObject().toString()) && !firstChildNode.isLeaf()) {
			firstChildNode.removeFromParent();

			while (!firstChildNode.isLeaf()) {
				DerivationNode lastChild = (DerivationNode) firstChildNode
						.getLastChild();
				// Taking the last child first and inserting each at index 0 keeps the moved
				// children in their order, ahead of the parent's remaining children.
				node.insert(lastChild, 0);
			}
			firstChildNode = (DerivationNode) node.getFirstChild();
		}
		Enumeration<DerivationNode> en = node.children();
		while (en.hasMoreElements()) {
			DerivationNode nextNode = en.nextElement();
			if (!nextNode.isLeaf()) {
				flattenDoubledNode(nextNode);
			}
		}
	}
	
	/**
	 * Removes every "?" or "!" word together with the tallest chain of single-child ancestors
	 * above it, so no empty nonterminal is left; the leaf list is taken before any removal.
	 */
	public void deleteAllExclamationsAndQuestions() {
		List<DerivationNode> leaves = ((DerivationNode) this.getRoot()).getLeafNodes();
		for (int i = 0; i < leaves.size(); i++) {
			DerivationNode currNode = leaves.get(i);
			if (currNode.getUserObject().toString().equals("?")
					|| currNode.getUserObject().toString().equals("!")) {
				while (currNode.getParent().getChildCount() == 1) {
					currNode = (DerivationNode) currNode.getParent();
				}
				currNode.removeFromParent();
			}
		}
	}
	
	/**
	 * For each word "''", "'" or "-RRB-", removes the run of ".", "?" and "!" words just before
	 * it, so "dog . ''" becomes "dog ''".
	 */
	public void deletePeriodKindsBeforeQuotation() {
		List<DerivationNode> leaves = ((DerivationNode) this.getRoot()).getLeafNodes();
		for (int i = 0; i < leaves.size(); i++) {
			DerivationNode currNode = leaves.get(i);
			if (currNode.getUserObject().toString().equals("\'\'")
					|| currNode.getUserObject().toString().equals("\'")
					|| currNode.getUserObject().toString().equals("-RRB-")) {
				deletePeriodKindLeafBranch(
						(DerivationNode) currNode.getPreviousLeaf());
			}
		}
	}
	
	/**
	 * Removes the run of ".", "?" or "!" words at the end, looking one word further back when the
	 * last word is "''", "'" or "-RRB-"; that closing word is kept.
	 */
	public void deleteLastPeriodKinds() {
		DerivationNode currNode = this.getRoot();
		currNode = (DerivationNode) currNode.getLastLeaf();
		if (currNode.getUserObject().toString().equals("\'\'")
				|| currNode.getUserObject().toString().equals("\'")
				|| currNode.getUserObject().toString().equals("-RRB-")) {
			currNode = (DerivationNode) currNode.getPreviousLeaf();
			deletePeriodKindLeafBranch(currNode);
		} else {
			deletePeriodKindLeafBranch(currNode);
		}
	}

	private void deletePeriodKindLeafBranch(DerivationNode currNode) {
		// A null start, as when the closing word is the first word, does nothing.
		if(currNode == null) return;
		while (
			currNode.getUserObject().toString().equals(".")
			|| currNode.getUserObject().toString().equals("?")
			|| currNode.getUserObject().toString().equals("!")
		) {
			// The previous leaf is read before the branch is removed, since afterwards this leaf
			// is no longer in the tree; runs such as "? !" are thus removed one word at a time
			// from right to left.
			DerivationNode prevLeaf = (DerivationNode) currNode.getPreviousLeaf();
			while (currNode.getParent().getChildCount() == 1) {
				currNode = (DerivationNode) currNode.getParent();
			}
			currNode.removeFromParent();
			currNode = prevLeaf;
		}
	}
	
	/**
	 * Removes every EPSILON leaf with its chain of single-child ancestors and sets
	 * emptyNodesEliminated; the leaves are gathered first so that removal does not disturb the
	 * enumeration.
	 */
	public void deleteEpsilonBranches() {
		setEmptyNodesEliminated(true);
		
		DerivationNode rootNode = this.getRoot();
		ArrayList<DerivationNode> al = new ArrayList<DerivationNode>();
		Enumeration<DerivationNode> en = rootNode.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DerivationNode currNode = en.nextElement();
			if (currNode.isLeaf()
					&& currNode.getUserObject().toString().equals("EPSILON")) {
				al.add(currNode);
			}
		}

		Iterator<DerivationNode> it = al.iterator();
		while (it.hasNext()) {
			DerivationNode currNode = it.next();
			// Stops at the first ancestor whose parent has other children: for P over [X, A] with
			// A over only an epsilon preterminal, A is removed from P.
			while (currNode.getParent().getChildCount() == 1) {
				currNode = (DerivationNode) currNode.getParent();
			}
			currNode.removeFromParent();
		}
	}
	
	/**
	 * Strips one hyphen from each end of labels written as -X-, so "-LRB-" becomes "LRB" and
	 * "-NONE-" becomes "NONE"; deleteEmptyNodes looks for "-NONE-", so it has to run before this.
	 * Leaves are changed too, and each match stores a String label.
	 */
	public void eliminateEdgeHyphens() {
		Enumeration<DerivationNode> en = this.getRoot().breadthFirstEnumeration();
		Pattern pattern = Pattern.compile("^-(.+)-$");
		while (en.hasMoreElements()) {
			DerivationNode currNode = en.nextElement();
			String input = currNode.toString();
			Matcher matcher = pattern.matcher(input);
			if (matcher.find()) {
				currNode.setUserObject(matcher.group(1));
			}
		}
	}
	
	/**
	 * Cuts function tags and indices from labels: an inner label not starting with "-" loses
	 * everything from its first "-", so "NP-SBJ-1" becomes "NP", and any label is then cut before
	 * its first "=", so "NP=2" becomes "NP". Labels such as "-NONE-" keep their hyphens.
	 */
	public void simplifyBracketTags(boolean convertSinvToS) {
		setBracketTagsSimplified(true);
		
		DerivationTree tree = this;
		Enumeration<DerivationNode> en = tree.getRoot().breadthFirstEnumeration();
		Pattern pattern = Pattern.compile("-.+");
		Pattern minusPattern = Pattern.compile("^-");
		String equal = "\\=";
		while (en.hasMoreElements()) {
			DerivationNode currNode = en.nextElement();
			String input;
			String newString;
			newString = input = currNode.toString();
			Matcher matcher = pattern.matcher(input);
			Matcher minusMatcher = minusPattern.matcher(input);
			// Leaves are exempt from the hyphen rule, so a word like "well-known" keeps its form,
			// but leaves are still cut at "=".
			if (!currNode.isLeaf() && !minusMatcher.find() && matcher.find()) {
				newString = matcher.replaceFirst("");
			}
			String[] strs = newString.split(equal);
			if (strs.length > 1) {
				newString = strs[0];
			}
			// Every node's label is replaced by a String here, even when unchanged, so later casts
			// to SyntacticSymbol on this tree fail.
			currNode.setUserObject(newString);
			if (convertSinvToS) {
				if (currNode.getUserObject().toString().equals("SINV")) {
					currNode.setUserObject("S");
				}
			}
		}
	}

	private void simplifyPOSTag() {
		
	}
	
	/**
	 * Removes null elements: leaves labelled exactly "-NONE-" or sitting under a "-NONE-" node go
	 * together with their chain of single-child ancestors, and an inner "-NONE-" node still in
	 * place is replaced by its first child. Nodes are gathered in a postorder pass before any
	 * change.
	 */
	public void deleteEmptyNodes() {
		setEmptyNodesEliminated(true);
		
		DerivationTree tree = this;
		Enumeration<DerivationNode> en = tree.getRoot().depthFirstEnumeration();
		ArrayList<DerivationNode> nullNodeList = new ArrayList<DerivationNode>();
		ArrayList<DerivationNode> intermediateNullNodeList = new ArrayList<DerivationNode>();
		Pattern.compile("-?\\d+");
		while (en.hasMoreElements()) {
			DerivationNode currNode;
			currNode = (DerivationNode) en.nextElement();
			if (currNode.isLeaf()) {
				if (currNode.toString().matches("-NONE-")
						|| currNode.getParent().toString().matches("-NONE-")) {

					nullNodeList.add(currNode);
				}
			} else {
				if (currNode.toString().matches("-NONE-") && !currNode.isRoot()) {

					intermediateNullNodeList.add(currNode);
				}
			}
		}

		Iterator<DerivationNode> it = nullNodeList.iterator();
		while (it.hasNext()) {
			DerivationNode currNode;
			boolean hasDeleted = false;
			currNode = it.next();

			// For (S (NP-SBJ (-NONE- *)) (VP ...)) the leaf climbs to -NONE- and then to NP-SBJ,
			// the first node whose parent has another child, and NP-SBJ is removed from S. A climb
			// that reaches the root stops without removing anything.
			do {
				if (currNode.getParent().getChildCount() != 1) {

					currNode.removeFromParent();
					hasDeleted = true;
				} else {
					currNode = (DerivationNode) currNode.getParent();
				}
			} while (!currNode.isRoot() && !hasDeleted);
		}

		it = intermediateNullNodeList.iterator();
		while (it.hasNext()) {
			DerivationNode currNode;
			DerivationNode parentNode;
			currNode = it.next();
			parentNode = (DerivationNode) currNode.getParent();

			// A -NONE- node that the first loop detached has no parent, so isRoot() is true and it
			// is skipped.
			if (!(currNode.isLeaf()) && !currNode.isRoot()) {

				parentNode.insert((DerivationNode) currNode.getFirstChild(),
						parentNode.getIndex(currNode));
				currNode.removeFromParent();

			}
		}
	}
	/**
	 * Appends "+" and the parent's label to every inner, non-preterminal node from the root's
	 * first child down, except nodes whose parent is labelled "ROOT"; sets parentAnnotated.
	 */
	public void annotateParents() {
		setParentAnnotated(true);
		
		annotateParentsNode((DerivationNode) this.getRoot().getFirstChild());
	}
	
	/**
	 * Children are annotated before their parent is relabelled, so each gets its parent's plain
	 * label: in (ROOT (S (NP ...) (VP ...))) NP becomes "NP+S" and S stays "S".
	 */
	private void annotateParentsNode(DerivationNode currNode) {
		String ma = "+";
		Enumeration<DerivationNode> en = currNode.children();
		while (en.hasMoreElements()) {
			DerivationNode childNode = en.nextElement();
			if (!childNode.isLeaf() && !childNode.isRoot()
					&& !UtilTreeNode.isPreterminal(childNode)) {
				annotateParentsNode(childNode);
			}
		}
		String str = currNode.getUserObject().toString();
		DerivationNode parentNode = (DerivationNode) currNode.getParent();
		String parentStr = parentNode.getUserObject().toString();
		if (!parentStr.equals("ROOT"))
			currNode.setUserObject(str + ma + parentStr);
	}
	
	/**
	 * Cuts inner, non-preterminal labels at their first "+", so "NP+S" becomes "NP"; inner labels
	 * joined by deleteAllUnaryRules(true) are cut the same way, keeping the lifted-over parent's
	 * part.
	 */
	public void deleteParentAnnotations() {
		 DerivationTree tree = this;
		Enumeration<DerivationNode> en = tree.getRoot().depthFirstEnumeration();
		String ma = "\\+";
		while (en.hasMoreElements()) {
			DerivationNode currNode;
			currNode = (DerivationNode) en.nextElement();
			if (!currNode.isLeaf() && !currNode.isRoot() && !UtilTreeNode.isPreterminal(currNode)) {
				String str = currNode.getUserObject().toString();
				String[] strs = str.split(ma);
				if (strs.length > 1) {
					currNode.setUserObject(strs[0]);
				}
			}
		}
	}

	/**
	 * Where a node is the only child of a parent with the same label, the node takes the parent's
	 * place: (NP (NP (DT the) (NN dog))) becomes (NP (DT the) (NN dog)). The parent must not be
	 * the root, which has no parent to receive the node.
	 */
	public void deleteIdenticalUnaryChain() {
		DerivationTree tree = this;
		Enumeration<DerivationNode> en = tree.getRoot().depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DerivationNode currNode, parentNode, grandpaNode;
			boolean hasDeleted = false;
			currNode = (DerivationNode) en.nextElement();
			if (!currNode.isLeaf() && !currNode.isRoot()) {
				if (currNode.getParent().getChildCount() == 1) {
					// The labels are compared as plain strings.
					if (currNode.toString().equals(
							currNode.getParent().toString())) {
						parentNode = (DerivationNode) currNode.getParent();
						grandpaNode = (DerivationNode) parentNode.getParent();
						grandpaNode.insert(currNode, grandpaNode
								.getIndex(parentNode));
						parentNode.removeFromParent();
					}
				}
			}
		}
	}
	
	/**
	 * Collapses each chain of single-child nodes below the root to its top node over the
	 * preterminal, so (S (VP (NP (NN dog)))) becomes (S (NN dog)).
	 */
	public void deleteUnaryChains() {
		deleteUnaryChains((DerivationNode) this.getRoot());
	}

	private void deleteUnaryChains(DerivationNode node) {
		if (!node.isRoot()) {
			while (node.getChildCount() == 1
					&& node.getChildAt(0).getChildCount() == 1
					&& !UtilTreeNode.isPreterminal(node.getChildAt(0))) {

				DerivationNode childNode = (DerivationNode) node.getChildAt(0);
				childNode.removeFromParent();
				node.add((DerivationNode) childNode.getFirstChild());
			}
		}
		Enumeration<DerivationNode> en = node.children();
		while (en.hasMoreElements()) {
			DerivationNode childNode = en.nextElement();
			if (!UtilTreeNode.isPreterminal(childNode)) {
				deleteUnaryChains((DerivationNode) childNode);
			}
		}
	}
	
	
	
	public void deleteNonLexicalUnaryRules() {
		deleteNonLexicalUnaryRule(true, false);
	}

	/**
	 * Also lifts a preterminal that is its parent's only child: (S (ADVP (RB here)) (VP ...))
	 * becomes (S (RB here) (VP ...)), with label "ADVP+RB" when changeNodeLabel is true, provided
	 * S is not the root.
	 */
	public void deleteAllUnaryRules(boolean changeNodeLabel) {
		deleteNonLexicalUnaryRule(false, changeNodeLabel);
	}

	/**
	 * Lifts each non-root node that is its parent's only child into the parent's place, unless the
	 * grandparent is missing or is the root, so the root's child is never replaced. With
	 * preserveLexicalUnaryRule a node whose only child is a leaf stays put. Nodes are gathered in
	 * preorder first and moved afterwards.
	 */
	private void deleteNonLexicalUnaryRule(
			boolean preserveLexicalUnaryRule, boolean changeNodeLabel) {
		if (preserveLexicalUnaryRule) {
			setNonLexicalUnaryRulesEliminated(true);
		} else {
			setAllUnaryRulesEliminated(true);
		}

		if(changeNodeLabel)
			setUnaryNodeLabelReplaced(true);
		
		DerivationTree tree = this;
		ArrayList nodesToBeMoved = new ArrayList();
		Enumeration<DerivationNode> en = tree
				.getRoot().preorderEnumeration();
		while (en.hasMoreElements()) {
			DerivationNode currNode, parentNode, grandpaNode;
			boolean hasDeleted = false;
			currNode = (DerivationNode) en.nextElement();
			if (!currNode.isLeaf() && !currNode.isRoot()) {
				if (currNode.getParent().getChildCount() == 1) {
					if (!preserveLexicalUnaryRule
							|| (currNode.getChildCount() != 1
									|| !((DerivationNode) currNode
											.getFirstChild()).isLeaf())) {

						parentNode = (DerivationNode) currNode.getParent();
						grandpaNode = (DerivationNode) parentNode.getParent();
						if (grandpaNode != null && !grandpaNode.isRoot()) {
							nodesToBeMoved.add(currNode);
						}
					}
				}
			}
		}
		
		Iterator iter = nodesToBeMoved.iterator();
		while (iter.hasNext()) {
			DerivationNode currNode, parentNode, grandpaNode;
			currNode = (DerivationNode) (iter.next());
			parentNode = (DerivationNode) currNode.getParent();
			grandpaNode = (DerivationNode) parentNode.getParent();
			// The lifted node becomes "parent+child"; in a chain A over B over C below a non-root
			// node, B and then C are lifted in turn, and C ends labelled "A+B+C".
			if(changeNodeLabel)
				currNode.setUserObject(
					parentNode.getUserObject().toString()
					+ "+" 
					+ currNode.getUserObject().toString()
				);
			grandpaNode.insert(currNode, grandpaNode.getIndex(parentNode));
			parentNode.removeFromParent();
		}
	}
	
	// tail recursion
	public void recurseTail() {
		// Removes the nodes labelled A--A, with both parts equal, that sit over a single EPSILON
		// child, and sets tailRecursed.
		setTailRecursed(true);
		
		DerivationTree tree = this;
		ArrayList nodesToBeMoved = new ArrayList();
		Enumeration<DerivationNode> en = tree.getRoot()
				.preorderEnumeration();
		while (en.hasMoreElements()) {
			DerivationNode currNode;
			boolean hasDeleted = false;
			currNode = (DerivationNode) en.nextElement();
			if (!currNode.isLeaf() && !currNode.isRoot()) {
				if (currNode.getChildCount() == 1) {
					String str = currNode.getUserObject().toString();
					String[] strs = str.split("--");
					// split gives exactly two equal parts for a label such as "S--S"; "S--NP" or a
					// label without "--" is left alone.
					if (strs.length == 2 && strs[0].equals(strs[1])) {
						DerivationNode childNode = (DerivationNode) currNode
								.getFirstChild();
						str = childNode.getUserObject().toString();

						if (str.equals("EPSILON")) {
							nodesToBeMoved.add(currNode);
						}
					}
				}
			}
		}
		Iterator it = nodesToBeMoved.iterator();
		while (it.hasNext()) {
			DerivationNode currNode;
			currNode = (DerivationNode) (it.next());
			// When the node is its parent's only child, a fresh EPSILON node over an EPSILON leaf
			// replaces it so the parent does not become a leaf; otherwise the node is just
			// removed.
			if (currNode.getParent().getChildCount() == 1) {
				DerivationNode parentNode = (DerivationNode) currNode
						.getParent();
				currNode.removeFromParent();
				currNode = new DerivationNode("EPSILON");
				DerivationNode childNode = new DerivationNode("EPSILON");
				parentNode.add(currNode);
				currNode.add(childNode);
			} else {
				currNode.removeFromParent();
			}
		}
	}
	
	/**
	 * Returns null unless tagType is PennTreeBuffer.COMBINED and the file can be read, so callers
	 * must check for null.
	 */
	public static DerivationTree[] makeDerivationTrees(int tagType, File file,
			boolean eliminateHiphenX, RuleSet ruleSet) {
		DerivationTree[] pennTrees = (DerivationTree[]) null;

		if (tagType == PennTreeBuffer.COMBINED) {
			if (file.canRead()) {
				pennTrees = (DerivationTree[]) PennTreeBuffer
						.readCombinedTreesFromFile(file.getAbsolutePath(),
								tagType, eliminateHiphenX, ruleSet).toArray(
								new DerivationTree[0]);
			}
		}
		
		return pennTrees;
	}
	
	/**
	 * Joins the leaf labels in order, each followed by a space, so the text ends with a space.
	 */
	public String toRawText() {
		List<DerivationNode> leaves = ((DerivationNode) getRoot()).getLeafNodes();
		StringBuffer stb = new StringBuffer();
		for(Iterator<DerivationNode> it = leaves.iterator(); it.hasNext();) {
			DerivationNode node = (DerivationNode) it.next();
			stb.append(node.getUserObject().toString() + " ");
		}
		
		return stb.toString();
	}
	
	/**
	 * Collects the non-null results of leftCornerIterator; a null means only leaves or
	 * preterminals were left.
	 */
	public List<DerivationNode> leftCornerOrderNodes() {
		ArrayList<DerivationNode> nodes = new ArrayList<DerivationNode>();
		DerivationNode node;
		for(Iterator<DerivationNode> lcIt = leftCornerIterator(); lcIt.hasNext();) {
			if((node = (DerivationNode) lcIt.next()) == null) continue;
			nodes.add(node);
		}
		
		return nodes;
	}
	
	/**
	 * Wraps BraceOrderIterator so that next() skips leaves and preterminals. hasNext() is not
	 * overridden, so it can report true when only skipped nodes remain, and next() then returns
	 * null.
	 */
	public Iterator<DerivationNode> leftCornerIterator() {
		BraceOrderIterator iterator = new BraceOrderIterator(getRoot()) {
            public DefaultMutableTreeNode next() {
            	DefaultMutableTreeNode node = super.next();
            	while(node != null) {
	            	if (node.isLeaf() || UtilTreeNode.isPreterminal(node))
	                    if (super.hasNext()) {
	                        node = super.next();
	                        continue;
	                    } else {
	                        return null;
	                    }
	            	else break;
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

	public void setUnaryNodeLabelReplaced(boolean changeNodeLabel) {
		this.unaryNodeLabelReplaced = changeNodeLabel;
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

	/**
	 * Set through setBinarized, which binarizeTree calls once its loop ends.
	 */
	private boolean binarized; 
	
	/** it implies that preterminals have been lexicalized. */
	public boolean isPreterminalsLexicalized() {
		return preterminalsLexicalized;
	}

	public void setPreterminalsLexicalized(boolean lexicalized) {
		this.preterminalsLexicalized = lexicalized;
	}

	private boolean parentAnnotated;
	
	public boolean isParentAnnotated() {
		return parentAnnotated;
	}

	public void setParentAnnotated(boolean annotated) {
		this.parentAnnotated = annotated;
	}

	private boolean tailRecursed;
	
	public boolean isTailRecursed() {
		return tailRecursed;
	}

	public void setTailRecursed(boolean recursed) {
		this.tailRecursed = recursed;
	}
	
	private boolean nonLCSubstituted;
	
	public boolean isNonLCSubstituted() {
		return nonLCSubstituted;
	}

	public void setNonLCSubstituted(boolean substituted) {
		this.nonLCSubstituted = substituted;
	}
	
	private boolean bracketTagsSimplified;
	private boolean emptyNodesEliminated;
	private boolean nonLexicalUnaryRulesEliminated;
	private boolean allUnaryRulesEliminated;
	private boolean unaryNodeLabelReplaced;
	private boolean withoutRoot;
	private boolean binarizedBeforeLC, binarizedAfterLC;
	
	private boolean leftCornerizedWithRoot, LC4edWithRoot;
	private boolean leftCornerizedWithoutRoot, LC4edWithoutRoot;
	
	private boolean preterminalsLexicalized;
}
