/*
 * Converts parsed treebank trees into a left-corner form and then into weighted graphs of feature
 * structures. processTree runs the chain for one tree: optional in-place binarization of nodes
 * with more than two children, then leftcornerizeTree, which builds a new tree of
 * goal--left-corner nodes, then replaceWrapUserObjectsByFeatures, which turns every user object
 * into an HPSGFeatureStructure, and then traceAndAssignStacks, which adds a stacks feature listing
 * pending right siblings. The wrapping must come before the stack pass, because that pass casts
 * child user objects to HPSGFeatureStructure. main loads Penn trees, processes them, feeds each
 * tree's nodes in left-corner order into one GraphGroup, and opens viewers on the results.
 */
package treebank.parser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.CommonFactorComparator;
import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.NavigationMenuPanel.OuterPanel;
import calbezo.gui.SearchFrame;

import treebank.DefaultTreeReferenceResolver;
import treebank.DerivationNode;
import treebank.DerivationTree;
import treebank.Graph;
import treebank.GraphGroup;
import treebank.GraphGroup.AttributeMerger;
import treebank.GraphNode;
import treebank.LCRuleSet;
import treebank.PennTreeBuffer;
import treebank.RuleSet;
import treebank.SortedNode;
import treebank.SyntacticSymbol;
import treebank.hpsg.Feature;
import treebank.hpsg.Feature.DefaultReferenceFeatureValue;
import treebank.hpsg.Feature.FeatureType;
import treebank.hpsg.Feature.FeatureValueArrayList;
import treebank.hpsg.Feature.HPSGVariableValue;
import treebank.hpsg.FeatureCommonFactorComparator;
import treebank.hpsg.HPSGDerivationTree;
import treebank.hpsg.HPSGFeatureStructure;

import treeviewer.DefaultReferencePainter;
import treeviewer.MultipleTreeViewerController;
import treeviewer.ReferencePainter;
import treeviewer.TreeViewer;
import treeviewer.TreeViewerGenerator;
import treeviewer.hpsg.FeatureFilter;
import treeviewer.hpsg.FeatureListFilter;
import treeviewer.hpsg.HPSGTreeViewer;

public class LeftCornerCondition {
	public LeftCornerCondition(
		DerivationNode leftCornerNode,
		DerivationNode goalNode,
		DerivationNode input,
		List<DerivationNode> stack) {
	}

	public LeftCornerCondition(
		DerivationNode node,
		FeatureFilter nodeFilter,
		FeatureFilter parentFilter,
		FeatureFilter leftcornerFilter,
		FeatureFilter stackFilter,
		int stackDepth) {
	}

	/**
	* 左隅化されたツリーを作る。
	* @param origRootNode 元のツリーのルート
	* @param ruleSet ルールセット
	* @return 左隅ツリーのルート
	*/
	public static DerivationNode leftcornerizeTree(boolean lc1Only, DerivationNode origRootNode, RuleSet ruleSet) {
		// Starts below the given root, so the root itself is not carried over. addLCRule later
		// casts this new node's user object to DerivationNode, so that is what it must hold.
		DerivationNode origNode = (DerivationNode)origRootNode.getFirstChild();
		DerivationNode currNode = new DerivationNode(origNode);
		
		// The walk fills currNode in place and returns nothing, so currNode is the whole result.
		startDownwardForBinarized(currNode, origNode, lc1Only, ruleSet);
		
		return currNode;
	}

	/**
	 * Older form of startDownwardForBinarized: the same climb-and-stack walk, but goals and
	 * left-corner nodes carry SyntacticSymbol labels from SyntacticSymbol.getLCSymbol instead of
	 * feature structures, and beta nodes get copied labels rather than being built around the
	 * original node.
	 */
	@Deprecated
	private static void startDownwardForBinarizedOrig(DerivationNode AorA_X, DerivationNode B, boolean lc1Only, RuleSet ruleSet) {
		// 1 初期化
		DerivationNode parentNode = null;
		DerivationNode topNode = null;
		boolean isUnary = false; // Bが1分岐かの判断
		boolean startRecurse = false; // 入れ子に入るフラグ
		boolean endRecurse = false; // 入れ子から抜けるフラグ
			
		LinkedList<DerivationNode> currNodeStack = new LinkedList<DerivationNode>(); // 積まれたAorA_Xノード
		LinkedList<DerivationNode> origNodeStack = new LinkedList<DerivationNode>(); // 元のツリーのBノード
		LinkedList<DerivationNode> topNodeStack = new LinkedList<DerivationNode>(); // 元のツリーのtopノード
		LinkedList<DerivationNode> parentNodeStack = new LinkedList<DerivationNode>(); // 元のツリーの親ノード
		LinkedList<SyntacticSymbol> stackedLabelStack = new LinkedList<SyntacticSymbol>(); // スタックを降下する度に変化するラベル
		
		SyntacticSymbol stackedA = null;
			
		// 2 ループ
		do {
			if ( !endRecurse ) {
				startRecurse = false;
				stackedA = (SyntacticSymbol)AorA_X.getUserObject();
				topNode = B; // 最初の状態
				
				parentNode = addLCRule(AorA_X, B, ruleSet);
				AorA_X = AorA_X.getLastChild(); // AorA_Xノードが再定義される。

			} else { // endRecurse
				endRecurse = false;
			}

			do {
				// B = B_nextというように後ろにずらす。
				B = parentNode;
				parentNode = B.getParent();
				DerivationNode rightChildNode = B.getLastChild();
	
				// isUnary = B_nextが1分岐
				isUnary = (B.getChildCount() == 1);
				// β == original daughterの前処理
				// 1分岐なら処理しない
				if ( !isUnary ) { 
					DerivationNode beta;
					if ( rightChildNode.getDepth() == 1 ) {
						beta = new DerivationNode(rightChildNode.getUserObject());
						// right child
						beta.add(new DerivationNode(rightChildNode.getFirstChild().getUserObject()));
					}
					else {
						beta = new DerivationNode(rightChildNode.getUserObject());
					}
					AorA_X.add(beta);
				}

				// A/X == A/B_Y, topNodeでない。
				if (!B.equals(topNode)) {
					AorA_X.add(new DerivationNode(
						SyntacticSymbol.getLCSymbol((SyntacticSymbol)stackedA, (SyntacticSymbol)B.getUserObject(), ruleSet, true)));
				}
				// A/X == A/B_Y, topNodeである。
				else {
					if (lc1Only) {
						DerivationNode A_A = new DerivationNode(SyntacticSymbol.getLCSymbol((SyntacticSymbol)stackedA, (SyntacticSymbol)B.getUserObject(), ruleSet, true));
						AorA_X.add(A_A);
						addEpsilonBranch(A_A);					
					}
					// terminator
					stackedA = null;
						// ε追加
						if (!lc1Only && isUnary) {
							addEpsilonBranch(AorA_X);
						}
				}				
				AorA_X = AorA_X.getLastChild(); 
				
				if ( (rightChildNode.getDepth() > 1) && 
					 (rightChildNode.getParent().getChildCount() != 1) ) {
					// -> stack
					currNodeStack.addLast(AorA_X);
					origNodeStack.addLast(B);
					topNodeStack.addLast(topNode);
					parentNodeStack.addLast(parentNode);
					stackedLabelStack.addLast(stackedA);
					
					// AorA_X == next round
					AorA_X = AorA_X.getParent().getFirstChild();
					B = rightChildNode;
						
					startRecurse = true;
				}
			} while ((startRecurse)? false: (!B.equals(topNode)) );
			
			if (!startRecurse) {
				// スタックから入れ子に入る前の状態を戻す
				do {
					if (!topNodeStack.isEmpty()) {
						AorA_X = currNodeStack.removeLast();
						B = origNodeStack.removeLast();
						topNode = topNodeStack.removeLast();
						parentNode = parentNodeStack.removeLast();
						stackedA = (SyntacticSymbol)stackedLabelStack.removeLast();
					}
				} while (B.equals(topNode) && !topNodeStack.isEmpty());
			
				if (!B.equals(topNode)) {
					endRecurse = true;
				}
			}

			// startRecurse || endRecurse でないなら脱出
		} while (startRecurse || endRecurse);		
	}
	
	/**
	 * Builds the left-corner subtree under AorA_X for the original subtree at origB without
	 * recursion. It descends to origB's leftmost word, then climbs back up to origB, and at each
	 * level hangs the right daughter (beta) and a new goal--left-corner node under the current
	 * node. When a right daughter is itself a phrase, the climb state is pushed and the walk
	 * restarts with beta as goal and that daughter as top. Once a top is reached, saved states are
	 * popped to resume the suspended climbs.
	 */
	private static void startDownwardForBinarized(DerivationNode AorA_X, DerivationNode origB, boolean lc1Only, RuleSet ruleSet) {
System.out.println("AorA_X = " + AorA_X + " " + Thread.currentThread().getStackTrace()[1]);

		// 1 初期化
		DerivationNode origParent = null;
		DerivationNode topNode = null;
		boolean isUnary = false; // Bが1分岐かの判断
		boolean startRecurse = false; // 入れ子に入るフラグ
		boolean endRecurse = false; // 入れ子から抜けるフラグ
			
		// The five lists are pushed and popped together, one entry per suspended climb, so index i
		// of each list belongs to the same saved state.
		LinkedList<DerivationNode> currNodeStack = new LinkedList<DerivationNode>(); // 積まれたAorA_Xノード
		LinkedList<DerivationNode> origNodeStack = new LinkedList<DerivationNode>(); // 元のツリーのBノード
		LinkedList<DerivationNode> topNodeStack = new LinkedList<DerivationNode>(); // 元のツリーのtopノード
		LinkedList<DerivationNode> parentNodeStack = new LinkedList<DerivationNode>(); // 元のツリーの親ノード
		LinkedList<DerivationNode> stackedLabelStack = new LinkedList<DerivationNode>(); // スタックを降下する度に変化するラベル
		
		DerivationNode stackedA = null;
			
		// 2 ループ
		do {
			if ( !endRecurse ) {
				startRecurse = false;
				// stackedA is the goal that every left-corner node of this round names. It is set
				// only when a new round starts, not when a saved state resumes.
				stackedA = AorA_X;
				topNode = origB; // 最初の状態
				
				// addLCRule hangs the leftmost word and the first goal--preterminal node under the
				// goal, and returns the original node above that preterminal, which is where the
				// climb begins.
				origParent = addLCRule(AorA_X, origB, ruleSet);
				// The last child addLCRule added is the left-corner node, which the next level
				// hangs under.
				AorA_X = AorA_X.getLastChild(); // AorA_Xノードが再定義される。

			} else { // endRecurse
				endRecurse = false;
			}

			do {
				// B = B_nextというように後ろにずらす。
				origB = origParent;
				origParent = origB.getParent();
				// For a binary node this is the right daughter; for a unary node it is the node
				// just climbed from.
				DerivationNode origRightChild = origB.getLastChild();
	
				// isUnary = B_nextが1分岐
				isUnary = (origB.getChildCount() == 1);
				// β == original daughterの前処理
				// 1分岐なら処理しない
				if ( !isUnary ) {
					DerivationNode beta = new DerivationNode(origRightChild);					
					// getDepth counts levels down to the deepest leaf, so 1 means a preterminal
					// and its word is copied in too. A phrase-level beta stays childless until its
					// nested round fills it.
					if ( origRightChild.getDepth() == 1 ) {
						// right child
						beta.add(new DerivationNode(origRightChild.getFirstChild()));
					}
					AorA_X.add(beta);
				}

				// A/X == A/B_Y, topNodeでない。
				if (!origB.equals(topNode)) {
					// Below the top the goal is still pending, so goal--origB is recorded; for
					// example, goal S and origB NP give a node valued S--NP.
					AorA_X.add(createLeftCornerNode(origB, stackedA));
				}
				// A/X == A/B_Y, topNodeである。
				else {
					// At the top the goal is complete. lc1Only marks this with a node like S--S
					// that ends in an empty branch; otherwise only a unary top gets an empty
					// branch directly, because a binary top already ends in its beta.
					if (lc1Only) {
						DerivationNode A_A = createLeftCornerNode(origB, stackedA);
						AorA_X.add(A_A);
						addEpsilonBranch(A_A);					
					}
					// terminator
					stackedA = null;
						// ε追加
						if (!lc1Only && isUnary) {
							addEpsilonBranch(AorA_X);
						}
				}				
				// Moves to the newest node: the left-corner node below the top; at the top, A_A,
				// the beta or the empty branch.
				AorA_X = AorA_X.getLastChild(); 
				
				// The second test equals !isUnary, since this child's parent is origB. A
				// phrase-level right daughter is expanded in a nested round before the climb goes
				// on.
				if ( (origRightChild.getDepth() > 1) && 
					 (origRightChild.getParent().getChildCount() != 1) ) {
					// -> stack
					currNodeStack.addLast(AorA_X);
					origNodeStack.addLast(origB);
					topNodeStack.addLast(topNode);
					parentNodeStack.addLast(origParent);
					stackedLabelStack.addLast(stackedA);
					
					// AorA_X == next round
					AorA_X = AorA_X.getParent().getFirstChild();
					origB = origRightChild;
						
					startRecurse = true;
				}
			} while ((startRecurse)? false: (!origB.equals(topNode)) );
			
			if (!startRecurse) {
				// スタックから入れ子に入る前の状態を戻す
				do {
					// Pops saved states, discarding those already at their own top, until one
					// still has levels to climb or none remain.
					if (!topNodeStack.isEmpty()) {
						AorA_X = currNodeStack.removeLast();
						origB = origNodeStack.removeLast();
						topNode = topNodeStack.removeLast();
						origParent = parentNodeStack.removeLast();
						stackedA = stackedLabelStack.removeLast();
					}
				} while (origB.equals(topNode) && !topNodeStack.isEmpty());
			
				// A popped state below its top resumes climbing under its saved node and skips the
				// setup of a new round. If none is left, the outer loop ends.
				if (!origB.equals(topNode)) {
					endRecurse = true;
				}
			}

			// startRecurse || endRecurse でないなら脱出
		} while (startRecurse || endRecurse);		
	}

	/**
	 * Makes a fresh node whose structure root is valued goal--leftCorner from the two nodes'
	 * toString. Its two sub-features are the goal's root retyped gc and the left corner's root
	 * retyped lc.
	 */
	private static DerivationNode createLeftCornerNode(DerivationNode leftCorner,
			DerivationNode goal) {
			DerivationNode leftCornerNode = new DerivationNode();
			SortedNode<Feature> root = new SortedNode<Feature>(
				new Feature(Feature.nullType, Feature.getValue(goal.toString() + "--" + leftCorner.toString())));
			HPSGFeatureStructure structure = new HPSGFeatureStructure(root, leftCornerNode);
			leftCornerNode.setUserObject(structure);
			System.out.println("root = " + root + " " + Thread.currentThread().getStackTrace()[1]);
			
			root.add(pickFeatureStructureRootNode(goal.getUserObject(), Feature.getType("gc")));
			root.add(pickFeatureStructureRootNode(leftCorner.getUserObject(), Feature.getType("lc")));
			
			return leftCornerNode;
	}
	private static DerivationNode makeDerivationNodeWithFeatureStructure(SortedNode<Feature> fsRoot) {
		return HPSGFeatureStructure.createHPSGFeatureStructure(fsRoot, new DerivationNode());
	}

	/**
	 * Starts a round: copies the leftmost word of B and its preterminal under A, then adds the
	 * node pairing A's original node, as goal, with that preterminal, as left corner. Returns the
	 * original preterminal's parent, the first level the caller climbs to.
	 */
	private static DerivationNode addLCRule(DerivationNode A, DerivationNode B, RuleSet ruleSet) {
	// Bの最左リーフとその親aを複製する
	DerivationNode orig_a_lx = B.getFirstLeaf();
	DerivationNode orig_a = (DerivationNode)orig_a_lx.getParent();
	DerivationNode a = new DerivationNode(orig_a);
	DerivationNode a_lx = new DerivationNode(orig_a_lx);
	a.add(a_lx);
	
	A.add(a);
	
	// 左隅ノード a_A を追加する
	DerivationNode A_a = createLeftCornerNode(orig_a, (DerivationNode)A.getUserObject());
	A.add(A_a);
	
	return (DerivationNode)orig_a.getParent();
	}

	/**
	 * The epsilon child holds Feature.nullFeature, marking a branch that covers no word.
	 */
	private static void addEpsilonBranch(DerivationNode node) {
		node.add(new DerivationNode(Feature.nullFeature));
	}
	
	
	/**
	 * Goal and left-corner pair whose toString, goal--leftCorner, follows the same pattern as the
	 * root value createLeftCornerNode builds. replaceWrapUserObjectsByFeatures turns such a user
	 * object into a one-feature structure.
	 */
	private static class LeftCornerNodePair {
		private DerivationNode goal, leftCorner;
		public LeftCornerNodePair(DerivationNode goalNode, DerivationNode leftCornerNode) {
			goal = goalNode;
			leftCorner = leftCornerNode;
		}
		public DerivationNode getGoal() {
			return goal;
		}
		public DerivationNode getLeftCorner() {
			return leftCorner;
		}
		public String toString() {
			return goal.toString() + "--" + leftCorner.toString();
		}		
	}
	
	/**
	 * Splits, in place, every node with more than two children by calling binarizeNode repeatedly;
	 * each call resumes the walk from the node the previous call returned. It stops once a call
	 * returns the root and the root had at most two children before that call, so a wide root
	 * always gets another pass after it is split.
	 */
	public static void binarizeTree(DerivationTree tree, boolean headConsidered, RuleSet ruleSet) {
		DerivationNode currNode = tree.getRoot();
		boolean rootWide;
		do {
			rootWide = tree.getRoot().getChildCount() > 2;
			currNode = binarizeNode(currNode, headConsidered, ruleSet);			
		} while (!currNode.isRoot() || rootWide);
	}

	
	/**
	 * Walks in preorder from node, which must have a child. It descends through first children
	 * and, at a leaf, climbs past last children and jumps to the parent's last child, which is the
	 * next sibling because every parent passed on the way down has at most two children. It stops
	 * at the first node with more than two children or at the root's level, splits that node once
	 * and returns it.
	 */
	private static DerivationNode binarizeNode(DerivationNode node, boolean headConsidered, RuleSet ruleSet) {
		DerivationNode currNode = node;
		DerivationNode parent = (DerivationNode)node.getFirstChild();
		node.children();
		
		while (
				!(currNode.getChildCount() > 2) && 
				!parent.isRoot()) {
				
			if (currNode.isLeaf()) {
				parent = (DerivationNode)currNode.getParent();
				do {
					currNode = parent;
					parent = (DerivationNode)currNode.getParent();
				} while (parent.getLastChild().equals(currNode) && !parent.isRoot()); 

				// True when the climb stopped at the root while still coming from a last child,
				// meaning everything under the root has been walked.
				boolean climbedFromLast = parent.getLastChild().equals(currNode);
				currNode = (DerivationNode)parent.getLastChild();
				// At the root's level the walk returns the root when nothing is left below it.
				// Otherwise it returns the root's unvisited last child, and the next binarizeNode
				// call starts there.
				if (parent.isRoot() && (climbedFromLast || currNode.isLeaf())) {
					currNode = parent;
				}
			} else {
				currNode = (DerivationNode)currNode.getFirstChild();
			}
		}
		
		if (currNode.getChildCount() > 2) {
			Object currUserObject = currNode.getUserObject();
			DerivationNode firstChild = (DerivationNode)currNode.getFirstChild();
			// With headConsidered and a first child sharing the parent's label, as in NP over NP
			// PP PP, every child except the last is grouped under a new left child. Otherwise
			// every child except the first goes under a new right child.
			if (headConsidered && 
				currNode.getUserObject().toString().equals(
					firstChild.getUserObject().toString())) {
				DerivationNode lastChild = (DerivationNode)currNode.getLastChild();
				Object lastChildUserObject = lastChild.getUserObject();
				DerivationNode newChild = (DerivationNode)binarizeFeatureStructures(lastChildUserObject, currUserObject, new DerivationNode());
	
				// Each insert detaches the moved child from currNode, which shrinks the count
				// until only the last child is left and ends the loop. Moving the child just
				// before the last to index 0 keeps the original order.
				while (currNode.getChildCount() != 1) {
					newChild.insert( (DerivationNode)currNode.getChildBefore(currNode.getLastChild()), 0 );
				}
				currNode.insert(newChild, 0);
			} else {
				Object firstChildObject = firstChild.getUserObject();
				// Example with plain labels: VP over V NP PP becomes VP over V and a new V_VP
				// holding NP and PP. If V_VP still had more than two children, a later pass would
				// split it.
				DerivationNode newChild = (DerivationNode)binarizeFeatureStructures(firstChildObject, currUserObject, new DerivationNode());
	
				// add likewise detaches each child after the first, so the loop stops with only
				// the first child left.
				while (currNode.getChildCount() != 1) {
					newChild.add( (DerivationNode)currNode.getChildAfter(currNode.getFirstChild()));
				}
				currNode.add(newChild);
			}
		}
		return currNode;
	}
	
	
	
	/**
	 * Gives outerSkeleton a structure whose root value joins the left and right root values with
	 * an underscore and holds the left source retyped L and the right retyped R. Returns that same
	 * node.
	 */
	private static DerivationNode binarizeFeatureStructures(Object leftObj, Object rightObj, 
		DerivationNode outerSkeleton) {
			DerivationNode leftNode = pickFeatureStructureRootNode(leftObj, Feature.getType("L"));
			DerivationNode rightNode = pickFeatureStructureRootNode(rightObj, Feature.getType("R"));
			
			SortedNode<Feature> root = new SortedNode<Feature>( 
				new Feature(Feature.nullType, 
					Feature.getValue(
						((Feature)leftNode.getUserObject()).getNonReferringValue().toString() + 
						"_" +
						((Feature)rightNode.getUserObject()).getNonReferringValue().toString())));
			   
			root.add(leftNode);
			root.add(rightNode);
			outerSkeleton.setUserObject(new HPSGFeatureStructure(root, outerSkeleton));
		return outerSkeleton;
	} 
	
	/**
	 * Turns a user object into a feature root retyped to type while keeping its value. A
	 * structure, or a node holding one, yields the cloneDeeply of its root; anything else becomes
	 * a single feature valued by toString. Only one level of node wrapping is looked through.
	 */
	private static SortedNode<Feature> pickFeatureStructureRootNode(Object object, 
		FeatureType type) {
			if (object instanceof HPSGFeatureStructure) {
				HPSGFeatureStructure structure = (HPSGFeatureStructure)object;
				SortedNode<Feature> fsRoot = (SortedNode<Feature>)structure.getRoot().cloneDeeply();
				Feature feature = (Feature)fsRoot.getUserObject();
				fsRoot.setUserObject(new Feature(type, feature.getValue()));
				return fsRoot;
			} else {
				Object actualUserObject = object;
				if (object instanceof DefaultMutableTreeNode) {
					actualUserObject = ((DefaultMutableTreeNode)object).getUserObject();
					if (actualUserObject instanceof HPSGFeatureStructure) {
						HPSGFeatureStructure featureStructure = (HPSGFeatureStructure)actualUserObject;
						SortedNode<Feature> root = (SortedNode<Feature>)featureStructure.getRoot().cloneDeeply();
						Feature referredRootFeature = (Feature)root.getUserObject();
						root.setUserObject(new Feature(type, referredRootFeature.getValue()));
						return root;
					}
				}
				// For a node this is its user object's string, not the node itself.
				String string = actualUserObject.toString();
				return	new SortedNode<Feature>( 
					new Feature(type, Feature.getValue(string), Integer.MIN_VALUE));
			}
	}
	
	/**
	 * First gives node a stacks feature listing the current stack, then visits children right to
	 * left. Each non-preterminal child is visited with its right siblings' roots already pushed,
	 * and its own root is pushed afterwards. Example: for children a (a preterminal), X and Y, Y
	 * sees the incoming stack, X sees it plus Y's root, and a is neither visited nor pushed.
	 */
	private static void traceAndAssignStacks(DerivationNode node, Stack<DerivationNode> stack) {
		ArrayList<DerivationNode> pushedNodes = new ArrayList<DerivationNode>();
		assignStack(node, stack);
		int childCount = node.getChildCount();
		for ( int i = childCount - 1; i >= 0; i-- ) {
			DerivationNode child = node.getChildAt(i);
			if (i == 0 && child.isPreterminal()) {
				// 最左のpreterminalはスタックに積まない
			} else { 
				if ( !child.isPreterminal() ) {
					traceAndAssignStacks(child, stack);
				}
				// daughterのfeatureを取得。
				DerivationNode<Feature> rootNode = ((HPSGFeatureStructure)child.getUserObject()).getRoot();
				
				// The pushed entry is the child's feature-structure root, taken by casting its
				// user object, so every child must already hold an HPSGFeatureStructure.
				stack.push(rootNode);
				pushedNodes.add(rootNode);
			}
		}
		// Drops the roots pushed at this level, giving the caller back the stack it passed in.
		stack.removeAll(pushedNodes);
	}
	
	/**
	 * Assigns stacks from an empty stack at the root, then opens a viewer frame on the tree.
	 */
	public static void traceAndAssignStacks(HPSGDerivationTree tree) {
		DerivationNode root = (DerivationNode)tree.getRoot();
		Stack<DerivationNode> stack =  new Stack<DerivationNode>();
		traceAndAssignStacks(root, stack);
		
		HPSGTreeViewer.generateUtilizedHPSGTreeViewerFrame(tree);
	}
		
    /**
     * Appends to the node's structure root a stacks feature whose list refers to each stacked
     * root, bottom first. An empty stack still adds a stacks feature with an empty list, and nodes
     * without an HPSGFeatureStructure are left unchanged.
     */
    private static void assignStack(DerivationNode node, Stack<DerivationNode> stack) {
	    Object userObject = node.getUserObject();
	    if (userObject instanceof HPSGFeatureStructure) {
		    HPSGFeatureStructure structure = (HPSGFeatureStructure)userObject;
			DerivationNode<Feature> root = structure.getRoot();
			FeatureValueArrayList featureValueList = new FeatureValueArrayList();
			for (int i = 0; i < stack.size(); i++) {
				DerivationNode stackTop = (DerivationNode)stack.get(i);
				featureValueList.add(new DefaultReferenceFeatureValue(Integer.valueOf(2), stackTop));
			}
System.out.println("stack = " + root + " " + Thread.currentThread().getStackTrace()[1]);

			root.add(new SortedNode(new Feature(stacksType, featureValueList)));
	    }
    }
	
	public static final FeatureType stacksType = Feature.getType("stacks");	
	
	/**
		旧処理
		@deprecated
	*/
	@Deprecated
	public static void traceAndAssignStacksOld(HPSGDerivationTree tree) {
		// Older pass: every structure node, visited breadth first, gets the same fixed two-entry
		// stacks feature regardless of its position.
		for (Enumeration<DerivationNode> nodes = tree.getRoot().breadthFirstEnumeration(); nodes.hasMoreElements(); ) {
			DerivationNode node = nodes.nextElement();
			Object userObject = node.getUserObject();

			if (userObject instanceof HPSGFeatureStructure) {
				HPSGFeatureStructure structure = (HPSGFeatureStructure)userObject;
				
				DerivationNode<Feature> root = structure.getRoot();
				
				// featureを追加する。
				FeatureValueArrayList featureValueArrayList = new FeatureValueArrayList();
				
	  			featureValueArrayList.add(new HPSGVariableValue(null, 2));
	  			featureValueArrayList.add(new HPSGVariableValue(null, 4));

				root.add(new SortedNode(new Feature(Feature.getType("stacks"), featureValueArrayList)));
	    	}
	    }
	}
	
	/**
	 * Gives every node, breadth first, a feature structure. Existing structures stay; a
	 * LeftCornerNodePair uses its goal--leftCorner string; a node wrapping another uses the
	 * wrapped root's value or the wrapped object's string; anything else uses its toString. User
	 * objects must not be null, since the last branch calls toString.
	 */
	public static void replaceWrapUserObjectsByFeatures(DerivationTree tree) {
		for (Enumeration<DerivationNode> nodes = tree.getRoot().breadthFirstEnumeration(); nodes.hasMoreElements(); ) {
			DerivationNode node = nodes.nextElement();
			Object userObject = node.getUserObject();

			if (userObject instanceof HPSGFeatureStructure) {
				// done
			}
		    else if (userObject instanceof LeftCornerNodePair) {
				LeftCornerNodePair leftCornerNodePair = (LeftCornerNodePair)userObject;
				Feature feature = new Feature(null, Feature.getValue(leftCornerNodePair.toString()), Integer.MIN_VALUE);
				HPSGFeatureStructure structure = new HPSGFeatureStructure(new SortedNode(feature), node);
				node.setUserObject(structure);
		    	
		    }
		    else if (userObject instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode linkedNode = (DefaultMutableTreeNode)userObject;
				Object linkedNodeUserObj = linkedNode.getUserObject();
				String str;
				if (linkedNodeUserObj instanceof HPSGFeatureStructure) {
					HPSGFeatureStructure structure = ((HPSGFeatureStructure)linkedNodeUserObj);
					str = ((Feature)structure.getRoot().getUserObject()).getNonReferringValue().toString();
				} else 
					str = linkedNodeUserObj.toString();
					
				Feature feature = new Feature(null, Feature.getValue(str), Integer.MIN_VALUE);
				HPSGFeatureStructure structure = new HPSGFeatureStructure(new SortedNode(feature), node);
				node.setUserObject(structure);
		    } else {
		    	Feature feature = new Feature(null, Feature.getValue(userObject.toString()), Integer.MIN_VALUE);
				HPSGFeatureStructure structure = new HPSGFeatureStructure(new SortedNode(feature), node);
				node.setUserObject(structure);
		    }
		}
	}
	
	public static void main(String[] args) {
		LCRuleSet ruleSet = new LCRuleSet();
		PennTreeBuffer<LCRuleSet> treeBuffer = 
		new PennTreeBuffer<LCRuleSet>(
		PennTreeBuffer.COMBINED, 2, 2, 0, 1, true, ruleSet);
 
		ArrayList<DerivationTree> allTrees = treeBuffer.getAllTrees();
		// The three removals drop original trees 0, 2 and 3: after index 0 goes, old index 2 sits
		// at 1, and then old index 3 does. At least four trees must be loaded.
		allTrees.remove( 0 );
		allTrees.remove( 1 );
		allTrees.remove( 1 );

		// This viewer opens before processing, and processTree then binarizes these same tree
		// objects in place.
		new SearchFrame(new OuterPanel(new NavigationMenuPanel(new TreeViewer(allTrees.get( 0 )))));

		List<HPSGDerivationTree> trees = processTrees(ruleSet, allTrees, true, false);

		GraphGroup<HPSGFeatureStructure, Integer, Integer> graphGroup = makeGraphs(trees);

		List<HPSGDerivationTree> graphTrees = generateGraphTrees(graphGroup);
		
		ReferencePainter painter = new DefaultReferencePainter();
		MultipleTreeViewerController multipleTreeViewerController = 
			new MultipleTreeViewerController(new DefaultTreeReferenceResolver(), new TreeViewerGenerator(), painter);
		
		for (int i = 0; i < graphTrees.size(); i++ ) {
			HPSGDerivationTree tree = graphTrees.get(i);
			multipleTreeViewerController.generateTreeViewer( tree );
		}

		HPSGTreeViewer.generateUtilizedHPSGTreeViewerFrame(trees.get(0));
	}

	/**
	 * @param trees
	 * @return
	 */
	private static GraphGroup<HPSGFeatureStructure, Integer, Integer> makeGraphs(List<HPSGDerivationTree> trees) {
		// Both mergers add their arguments, so any attributes GraphGroup merges become their sum.
		GraphGroup<HPSGFeatureStructure, Integer, Integer> graphGroup = 
			new GraphGroup<HPSGFeatureStructure, Integer, Integer>(
				new AttributeMerger<Integer>() {
					public Integer mergeAttributes(Integer previousAttribute, Integer newAttribute) {
						return previousAttribute + newAttribute;
					}				
				},
				new AttributeMerger<Integer>() {
					public Integer mergeAttributes(Integer previousAttribute, Integer newAttribute) {
						return previousAttribute + newAttribute;
					}				
				});
		// The start state is a structure with a single S-typed feature and no owning node; every
		// tree's path begins there.
		SortedNode<Feature> startFeature = new SortedNode<Feature>( new Feature( Feature.getType("S"), Feature.nullValue ) );
		HPSGFeatureStructure startStateStructure = new HPSGFeatureStructure(startFeature, null);

		ArrayList<FeatureType> filteredFeatureTypes = new ArrayList<FeatureType>();
		// The comparator that matches structures uses this filter, with GraphNode.linkListType
		// registered through putExcludeFeatureType.
		FeatureListFilter featureListFilter = new FeatureListFilter(true, filteredFeatureTypes);
		featureListFilter.putExcludeFeatureType( GraphNode.linkListType, true);
		CommonFactorComparator<HPSGFeatureStructure> comparator = new FeatureCommonFactorComparator(featureListFilter);
		
		GraphNode<HPSGFeatureStructure, Integer, Integer> startState = 
			graphGroup.makeGraphNodeUserObjectEqualTo(startStateStructure, 1, comparator);

		Graph<HPSGFeatureStructure, Integer, Integer> graph = graphGroup.getGraph(startState);
		
		for (int i = 0; i < trees.size(); i++) {
			HPSGDerivationTree tree = trees.get(i);

			addTreeToGraph(tree, graphGroup, startState, graph, comparator);
		}
		
		return graphGroup;	
	}
	
	/**
	 * Passed as both link attributes on every weighLink call in addTreeToGraph.
	 */
	public static final Integer one = new Integer(1);
	
	/**
	 * Links each node's structure, in leftCornerOrderNodes order, from the graph node the previous
	 * link returned, starting at startState. fromGraph is never reassigned, so every link is made
	 * in startStateGraph.
	 */
	private static void addTreeToGraph(HPSGDerivationTree leftCorneredHPSGTree, GraphGroup<HPSGFeatureStructure, Integer, Integer> graphGroup,
		GraphNode<HPSGFeatureStructure, Integer, Integer> startState, Graph<HPSGFeatureStructure, Integer, Integer> startStateGraph, CommonFactorComparator<HPSGFeatureStructure> comparator) {
		List<DerivationNode> nodes = leftCorneredHPSGTree.leftCornerOrderNodes();
	
		GraphNode<HPSGFeatureStructure, Integer, Integer> fromGraphNode = startState;
	
		Graph<HPSGFeatureStructure, Integer, Integer> fromGraph = startStateGraph;

		for (int i = 0; i < nodes.size(); i++) {
			DerivationNode nextNode = nodes.get(i);
			HPSGFeatureStructure featureStructure = (HPSGFeatureStructure)nextNode.getUserObject();			
			
			fromGraphNode = graphGroup.weighLink(featureStructure, one, one, fromGraph, fromGraphNode, comparator);
		}
	}
	
	/**
	 * Makes one tree for each root node of every graph, in the iteration order of graphs and then
	 * of their roots.
	 */
	public static List<HPSGDerivationTree> generateGraphTrees(GraphGroup<HPSGFeatureStructure, Integer, Integer> graphGroup) {
		ArrayList<HPSGDerivationTree> trees = new ArrayList<HPSGDerivationTree>();
	
	
		for (Iterator<Graph<HPSGFeatureStructure, Integer, Integer>> iterator = graphGroup.graphsIterator(); iterator.hasNext(); ) {
			Graph<HPSGFeatureStructure, Integer, Integer> graph = iterator.next();

			for (Iterator<GraphNode<HPSGFeatureStructure, Integer, Integer>> iter = graph.rootNodesIterator(); iter.hasNext(); ) {
System.out.println(Thread.currentThread().getStackTrace()[1]);
				GraphNode<HPSGFeatureStructure, Integer, Integer> rootGraphNode = iter.next();
				
				HPSGDerivationTree graphTree = rootGraphNode.makeTree();
				trees.add( graphTree );
			}
		}
		return trees;
	}

	/**
	 * Applies processTree to each tree in order with the same flags, so the positions of the
	 * results match the input.
	 */
	public static List<HPSGDerivationTree> processTrees(LCRuleSet ruleSet, List<DerivationTree> originalTrees,
		boolean binarize, boolean lc1only) {
		ArrayList<HPSGDerivationTree> trees = new ArrayList<HPSGDerivationTree>();
		
		for (int i = 0; i < originalTrees.size(); i++) {
			trees.add( processTree(ruleSet, originalTrees.get(i), binarize, lc1only) );
		}
		
		return trees;
	}
	
	/**
	 * When binarize is set, binarizeTree changes the given tree in place with headConsidered
	 * false. The returned HPSGDerivationTree is a new tree over leftCorneredRoot, and each call
	 * opens a viewer frame through traceAndAssignStacks.
	 */
	public static HPSGDerivationTree processTree(LCRuleSet ruleSet, DerivationTree tree,
		boolean binarize, boolean lc1only) {
		if (binarize) {
			binarizeTree(tree, false, ruleSet);
			System.out.println("binarization done. " + Thread.currentThread().getStackTrace()[1]);
		}
		
		DerivationNode leftCorneredRoot = leftcornerizeTree(lc1only, tree.getRoot(), ruleSet);
		System.out.println("leftcornerizedTree done. " + Thread.currentThread().getStackTrace()[1]);

		DerivationTree leftCorneredTree = new DerivationTree(leftCorneredRoot);
		
		replaceWrapUserObjectsByFeatures(leftCorneredTree);
		
System.out.println("leftCorneredRoot = " + leftCorneredRoot + " " + Thread.currentThread().getStackTrace()[1]);			
		
		
		HPSGDerivationTree leftCorneredHPSGTree = new HPSGDerivationTree(leftCorneredRoot);
		traceAndAssignStacks(leftCorneredHPSGTree);

System.out.println("leftCorneredHPSGTree.getRoot().getTree() = " + leftCorneredHPSGTree.getRoot().getTree() + " " + Thread.currentThread().getStackTrace()[1]);	
		
		return leftCorneredHPSGTree;
	}
}
