package treebank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import calbezo.Doublef;
import calbezo.Int;
import calbezo.UtilTreeNode;

import treebank.parser.ParserState;

/**
 * Tree model whose nodes carry Rule, SyntacticSymbol or HashMap user objects. The boolean fields
 * record which one-way conversions have already been applied to this tree.
 */
public class SearchTree extends DefaultTreeModel implements Serializable {
	/**
	 * Keep this value fixed so trees serialized earlier still deserialize.
	 */
	static final long serialVersionUID = 9060521334012442680L;

	public SearchTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
	}

	public RuleSet extractRules(RuleSet ruleSet, DerivationTree dTree, boolean leftCornerized, boolean binarized, int stackDepth) {
		return null;
	}//end method extractRules()
	
	@SuppressWarnings("unchecked")
	private void extractRule(DefaultMutableTreeNode originalNode, LinkedList originalSymbols, SyntacticSymbol rhs, UtilTreeNode lastStateNode, RuleSet ruleSet, boolean leftCornerized, boolean binarized, int stackDepth) {
	}//end method extractRule()
	
	@SuppressWarnings("unchecked")
	private void countRule(Rule rule, UtilTreeNode lastStateNode, RuleSet ruleSet) {
	}//end method countRule()
	
	/**
	 * The root is the default join target for any branch with no Rule node at the given level.
	 */
	public void compressStack(int depth) {
		checkChildrenForStackCompression((UtilTreeNode)this.getRoot(), (UtilTreeNode)this.getRoot(), depth);
	}//end method compressStack()
	
	/**
	 * Post-order walk. A Rule node at exactly `depth` becomes the join target for its own subtree.
	 * Rule nodes deeper than that are joined into the nearest such ancestor, or into the root if
	 * there is none.
	 */
	private void checkChildrenForStackCompression(UtilTreeNode node, UtilTreeNode lowestParentStateNode, int depth) {
		int nodeLevel = node.getLevel();
		if (node.getUserObject() instanceof Rule && nodeLevel == depth) {
			// this is least specific state node
			lowestParentStateNode = node;
		}//end if
		UtilTreeNode[] children = node.getChildren();
		for (int max = children.length, cnt = 0; cnt < max; cnt++) {
			// The updated target is passed only down this branch. Sibling branches keep the target
			// they inherited.
			checkChildrenForStackCompression(children[cnt], lowestParentStateNode, depth);
		}//end for
		// This runs after the children, so deeper Rule nodes are joined before their ancestors.
		if (node.getUserObject() instanceof Rule &&
				nodeLevel > depth) {
			// more specific state node means this node is top node among state node
			joinSymbolChildren(node, lowestParentStateNode);
		}//end if
	}//end method checkChildrenForStackCompression
	
	@SuppressWarnings("unchecked")
	private void joinSymbolChildren(UtilTreeNode node, UtilTreeNode joinParentNode) {
	}//end method joinSymbolChildren
	
	public void expandUnaryRules(RuleSet ruleSet, TreeMap allNonUnary, TreeMap all) {
		this.processUnary((UtilTreeNode)this.getRoot(), ruleSet, allNonUnary, all);
	}//end method expandUnaryRules()
	
	public TreeMap makeAllCounts(TreeMap allNonUnary, RuleSet ruleSet) {
		return null;
	}//end method makeAllCounts()
	
	public TreeMap makeNonUnaryCounts(RuleSet ruleSet) {
		return null;
	}//end method makeNonUnaryCounts
	
	/**
	 * Adds `count` under `key`. The first occurrence stores a new Int, and later ones add to it in
	 * place. For example, adding 2 then 3 leaves 5.
	 */
	private void addToMap(int count, TreeMap map, String key) {
		Int value = (Int)map.get(key);
		if (value == null) {
			value = new Int(count);
			map.put(key, value);
		}else {
			value.add(count);
		}//end if
	}//end method
	
	@SuppressWarnings("unchecked")
	public void changeIntToDoublef() {
	}//end method changeIntToDoublef()
	
	@SuppressWarnings("unchecked")
	public void changeIntToDouble() {
	}//end method changeIntToDouble
	
	@SuppressWarnings("unchecked")
	public void changeDoublefToDouble(double divider) {
	}//end method changeDoublefToDouble
	
	@SuppressWarnings("unchecked")
	private void processUnary(UtilTreeNode node, RuleSet ruleSet, TreeMap allNonUnary, TreeMap all) {
	}//end method processUnary()
	
	private void checkUnary(HashMap hm, RuleSet ruleSet, TreeMap allNonUnary, TreeMap all, TreeMap counts) {
	}//end method checkUnary()
	
	@SuppressWarnings("unchecked")
	private void expandSymbols(Rule target, RuleSet ruleSet, double ratio, TreeMap allNonUnary, TreeMap all) {
	}//end method expandSymbols()
	
	@SuppressWarnings("unchecked")
	private double normalizeCounts(double count, String key, RuleSet ruleSet, TreeMap all) {
		return 0.0;
	}//end method normalizeCounts()
	
	@SuppressWarnings("unchecked")
	private void addNewRule(Rule parentRule, SyntacticSymbol lhs, SyntacticSymbol rhs, String lhsString, String rhsString, double ratio, int count, int order, TreeMap matchingLhs, RuleSet ruleSet, TreeMap all) {
	}//end method addNewRule
	
	// ============================== OLD METHODS =================================
	public void expandUnaryRulesOld(RuleSet ruleSet) {}//end method expandUnaryRulesOld
	
	@SuppressWarnings("unchecked")
	private void processUnaryOld(UtilTreeNode node, RuleSet ruleSet) {
	}//end method processUnaryOld()
		
	@SuppressWarnings("unchecked")
	private void expandUnary(TreeMap unaryPairHm, HashMap lhsHm, RuleSet ruleSet, TreeMap allNonUnary, TreeMap all, TreeMap unaryCountHm) {
	}//end method expandUnary()
	
	@SuppressWarnings("unchecked")
	private void expandX(TreeMap matchingLhs, Rule ancestorHead, String lhsBase, double ratio, RuleSet ruleSet, TreeMap allNonUnary, TreeMap all, TreeMap valueHm) {
	}//end method expandX()
	
	@SuppressWarnings("unchecked")
	private void checkUnary(HashMap lhsHm, RuleSet ruleSet, TreeMap allNonUnary, TreeMap all, TreeMap unaryCountHm, TreeMap unaryPairHm) {
	}//end method checkUnary()
	
	/**
	 * Splits on a literal '+' and returns the first part. For example, "A+B+C" gives "A". Input
	 * without '+' gives null, and so does "A+", because split drops trailing empty parts.
	 */
	private String getLHS(String lhsOfunary) {
		String plusStr = "\\+";
		String[] arr = lhsOfunary.split(plusStr);
		if (arr.length > 1) {
			return arr[0];
		}else {
			return null;
		}//end if
	}//end method getLHS()
	
	/**
	 * Same split as getLHS, but returns the last part. For example, "A+B+C" gives "C".
	 */
	private String getRHS(String lhsOfunary) {
		String plusStr = "\\+";
		String[] arr = lhsOfunary.split(plusStr);
		if (arr.length > 1) {
			return arr[arr.length - 1];
		}else {
			return null;
		}//end if
	}//end method getRHS()
	
	@SuppressWarnings("unchecked")
	private String countSymbols(String matchString, TreeMap positiveNums, TreeMap negativeNums, TreeMap all, int addNum, RuleSet ruleSet) {
		return null;
	}//end method countSymbols
	
	//=================== METHODS FOR COMPLEMENTING = ELEMENTARY PROCESSES ======================
	
	@SuppressWarnings("unchecked")
	public void complementWithElementaryProcesses(RuleSet ruleSet) {
		// The holdsProbability flag is shared with selectiveTailRecurse and
		// changeCountsToProbablities, so only the first of the three ever runs on a tree. The flag
		// is set before the work starts.
		if (holdsProbability != false) {
			return;
		}//end if
		holdsProbability = true;
		// All Int objects should be changed to Doublef objects for constance calculation.
		changeIntToDoublef();
		TreeMap shift = makeShiftMap();
		TreeMap attach = makeAttachMap();
		UtilTreeNode root = (UtilTreeNode)this.getRoot();
		complementNext(root, ruleSet, shift, attach);
	}//end method complementWithElementaryProcesses()
	
	private TreeMap makeAttachMap() {
		return null;
	}//end method makeAttachMap()
	
	private TreeMap makeShiftMap() {
		return null;
	}//end method makeShiftMap()
	
	/**
	 * Descends through non-symbol nodes only. The first SyntacticSymbol node on each path goes to
	 * complementState, and its subtree is not walked here.
	 */
	@SuppressWarnings("unchecked")
	private void complementNext(UtilTreeNode node, RuleSet ruleSet, TreeMap shift, TreeMap attach) {
		UtilTreeNode[] children = node.getChildren();
		for (int max = children.length, cnt = 0; cnt < max; cnt++) {
			UtilTreeNode child = children[cnt];
			if (child.getUserObject() instanceof SyntacticSymbol) {
				complementState(child, ruleSet, shift, attach);
			}else {
				complementNext(child, ruleSet, shift, attach);
			}//end if
		}//end for
	}//end method complementNext
	
	@SuppressWarnings("unchecked")
	private void complementState(UtilTreeNode state, RuleSet ruleSet, TreeMap shift, TreeMap attach) {
	}//end method complementState()
	//=================== ENDS METHODS FOR COMPLEMENTING = ELEMENTARY PROCESSES ===================
	
	public SearchTree sortChildren() {
		// Returns this so calls can be chained.
		this.sortChildren((UtilTreeNode)this.getRoot());
		return this;
	}//end method sortChildren()
	
	/**
	 * Pre-order: a node's children are sorted before they are visited.
	 */
	private void sortChildren(UtilTreeNode node) { 
		node.sortChildren();
		UtilTreeNode[] children = node.getChildren();
		for (int max = children.length, cnt = 0; cnt < max; cnt++) {
			UtilTreeNode child = children[cnt];
			this.sortChildren(child);
		}//end for
	}//end method sortChildren()
	
	@SuppressWarnings("unchecked")
	public void changeCountsToProbablities2() {
	}//end method changeCountsToProbablities2()
	
	@SuppressWarnings("unchecked")
	private void changeToProbNext2(UtilTreeNode node, int totalCount) {
		UtilTreeNode[] children = node.getChildren();
		for (int max = children.length, cnt = 0; cnt < max; cnt++) {
			UtilTreeNode child = children[cnt];
			if (child.getUserObject() instanceof SyntacticSymbol) {
				this.changeToProbState2(child, totalCount);
			}else {
				this.changeToProbNext2(child, totalCount);
			}//end if
		}//end for
	}//end method changeToProbNext2()
	
	@SuppressWarnings("unchecked")
	private void changeToProbState2(UtilTreeNode leaf, int totalCount) {
	}//end method changeToProbState2
	
	// ========== SELECTIVE TAIL RECURSE ==========
	public void selectiveTailRecurse() {
		// Shares the holdsProbability guard described at complementWithElementaryProcesses.
		if (holdsProbability != false) {
			return;
		}//end if
		holdsProbability = true;
		UtilTreeNode root = (UtilTreeNode)this.getRoot();
		this.selectiveTailRecurseNext(root);
	}//end method selectiveTailRecurse()
	
	private void selectiveTailRecurseNext(UtilTreeNode node) {
		UtilTreeNode[] children = node.getChildren();
		for (int max = children.length, cnt = 0; cnt < max; cnt++) {
			UtilTreeNode child = children[cnt];
			if (child.getUserObject() instanceof SyntacticSymbol) {
				this.selectiveTailRecurseState(child);
			}else {
				this.selectiveTailRecurseNext(child);
			}//end if
		}//end for
	}//end method selectiveTailRecurseNext()
	
	@SuppressWarnings("unchecked")
	private void selectiveTailRecurseState(UtilTreeNode leaf) {
	}//end method selectiveTailRecurseState
	// ======== ENDS SELECTIVE TAIL RECURSE ========
	
	
	public void changeCountsToProbablities() {
		// Shares the holdsProbability guard described at complementWithElementaryProcesses.
		if (holdsProbability != false) {
			return;
		}//end if
		holdsProbability = true;
		UtilTreeNode root = (UtilTreeNode)this.getRoot();
		changeToProbNext(root);
	}//end method changeCountsToProbablities()
	
	/**
	 * Like complementNext, this stops descending at the first SyntacticSymbol node on each path.
	 */
	private void changeToProbNext(UtilTreeNode node) {
		UtilTreeNode[] children = node.getChildren();
		for (int max = children.length, cnt = 0; cnt < max; cnt++) {
			UtilTreeNode child = children[cnt];
			if (child.getUserObject() instanceof SyntacticSymbol) {
				changeToProbState(child);
			}else {
				changeToProbNext(child);
			}//end if
		}//end for
	}//end method changeToProbNext()
	
	@SuppressWarnings("unchecked")
	private void changeToProbState(UtilTreeNode leaf) {
	}//end method changeToProbState()
	
	@SuppressWarnings({ "unused", "unchecked" })
	public void changeCountsToProbablitiesOld() {
	}//end method changeCountsToProbablitiesOld()
	
	public void convertToTopAsLatestStack() {}//end method convertToTopAsLatestStack
	
	/**
	 * Post-order, so Rule descendants are moved out before their ancestor is handled.
	 */
	private void checkChildren(DefaultMutableTreeNode originalNode, DefaultMutableTreeNode root) {
		// Children may be detached while being checked, so take a snapshot first.
		DefaultMutableTreeNode[] children = new DefaultMutableTreeNode[originalNode.getChildCount()];
		for (int max = children.length, j = 0; j < max; j++) {
			children[j] = (DefaultMutableTreeNode)originalNode.getChildAt(j);
		}//end for
		for (int max = children.length, j = 0; j < max; j++) {
			checkChildren(children[j], root);
		}//end for
		Object userObj = originalNode.getUserObject();
		if (userObj instanceof Rule) {
			makeNewStateNode(originalNode, root);
		}//end if
	}//end method checkChildren()
	
	/**
	 * Builds a new chain under root from the node's user-object path, excluding the root object
	 * and in reverse order. For example, the path [R, A, B, C] gives root > C > B > A. The node's
	 * children then move under the A copy.
	 */
	private void makeNewStateNode(DefaultMutableTreeNode originalNode, DefaultMutableTreeNode root) {
		DefaultMutableTreeNode child = root;
		// Get stack state
		Object[] userObjs = originalNode.getUserObjectPath();
		for (int max = userObjs.length, i = max - 1; i > 0; i--) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(userObjs[i]);
			child.add(node);
			child = node;
		}//end for		
		// Detach from original parent and attach to created parent
		originalNode.removeFromParent();
		// add() detaches the child from originalNode, so the count drops on every pass and the
		// loop ends.
		while (originalNode.getChildCount() > 0) {
			child.add((DefaultMutableTreeNode)originalNode.getChildAt(0));
		}//end while
	}//end method makeNewStateNode()
	
	/**
	 * One-way conversion guarded by preTerminalLastStyle. Each HashMap leaf below root > P > T
	 * gets new copies of P and T inserted above it. The nodes below T then become the top level
	 * under a new root, and the original root, P and T nodes are discarded.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public void convertToPreTerminalLastStyle() {
		if (this.preTerminalLastStyle != false) {
			return;
		}//end if
		this.preTerminalLastStyle = true;
		SearchTree originalTree = this;
		// Simply modify root nodes as preTerminal > Symbol > HashMap.
		DefaultMutableTreeNode originalRoot = (DefaultMutableTreeNode)originalTree.getRoot();
		// Empty HashMap leaves are dropped first, so they never get a copied skeleton.
		this.eliminateEmptyHashmapNodes();
		for (Enumeration e = originalRoot.children(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode pretermParentRuleNode = (DefaultMutableTreeNode)e.nextElement();
			Object pretermParentObj = pretermParentRuleNode.getUserObject();
			for (Enumeration e1 = pretermParentRuleNode.children(); e1.hasMoreElements(); ) {
				DefaultMutableTreeNode pretermNode = (DefaultMutableTreeNode)e1.nextElement();
				Object pretermNodeObj = pretermNode.getUserObject();
				ArrayList<DefaultMutableTreeNode> pretermLeafList = new ArrayList<DefaultMutableTreeNode>();
				// Leaves are collected before any are moved, because re-parenting during the
				// enumeration would disturb it.
				for (Enumeration e2 = pretermNode.breadthFirstEnumeration(); e2.hasMoreElements(); ) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode)e2.nextElement();
					if (child.isLeaf()) {
						Object childUserObj = child.getUserObject();
						if (childUserObj instanceof HashMap) {
							pretermLeafList.add(child);
						}//end if
					}//end if
				}//end for
				for (Iterator it = pretermLeafList.iterator(); it.hasNext(); ) {
					DefaultMutableTreeNode pretermLeaf = (DefaultMutableTreeNode)it.next();
					DefaultMutableTreeNode grandParentLeave = (DefaultMutableTreeNode)pretermLeaf.getParent();
					// New skeleton tree from this leave.
					DefaultMutableTreeNode addedPretermParent = new DefaultMutableTreeNode(pretermParentObj);
					DefaultMutableTreeNode addedPretermNode = new DefaultMutableTreeNode(pretermNodeObj);
					// The copies go under the leaf's own parent, giving ... > parent > P' > T' >
					// leaf.
					grandParentLeave.add(addedPretermParent);
					addedPretermParent.add(addedPretermNode);
					addedPretermNode.add(pretermLeaf);
				}//end for
			}//end for
		}//end for
		// Get top nodes consisting state.
		ArrayList<DefaultMutableTreeNode> topStateNodeList = new ArrayList<DefaultMutableTreeNode>();
		// These are the great-grandchildren of the original root. Adding them to the new root
		// detaches them from T.
		for (Enumeration e = originalRoot.children(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode pretermParentRuleNode = (DefaultMutableTreeNode)e.nextElement();
			for (Enumeration e1 = pretermParentRuleNode.children(); e1.hasMoreElements(); ) {
				DefaultMutableTreeNode pretermNode = (DefaultMutableTreeNode)e1.nextElement();
				for (Enumeration e2 = pretermNode.children(); e2.hasMoreElements(); ) {
					topStateNodeList.add((DefaultMutableTreeNode)e2.nextElement());
				}//end for
			}//end for
		}//end for
		// The new root is a UtilTreeNode, as the methods that cast the root need.
		DefaultMutableTreeNode invisibleRoot = new UtilTreeNode("New Root");
		for (Iterator it = topStateNodeList.iterator(); it.hasNext(); ) {
			invisibleRoot.add((DefaultMutableTreeNode)it.next());
		}//end for
		// Merge nodes with same rule. All nodes with HashMap end at preTerminals are not processed in this method.
		this.mergeNodes(invisibleRoot);
		// Merging runs before setRoot, so listeners are notified once, with the final tree.
		this.setRoot(invisibleRoot);
	}//end method convertToPreTerminalLastStyle()
	
	/**
	 * Removes only leaves whose user object is an empty HashMap, in a single pass. A parent that
	 * becomes a leaf as a result is kept.
	 */
	public void eliminateEmptyHashmapNodes() {
		SearchTree originalTree = this;
		DefaultMutableTreeNode originalRoot = (DefaultMutableTreeNode)originalTree.getRoot();		
		// Collect leaves first, then remove empty ones.
		ArrayList<DefaultMutableTreeNode> leafList = new ArrayList<DefaultMutableTreeNode>();
		for (Enumeration e1 = originalRoot.breadthFirstEnumeration(); e1.hasMoreElements(); ) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)e1.nextElement();
			if (child.isLeaf()) {
				leafList.add(child);
			}//end if
		}//end for
		for (Iterator it = leafList.iterator(); it.hasNext(); ) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)it.next();
			Object childUserObj = child.getUserObject();
			if (childUserObj instanceof HashMap) {
				HashMap hashmap = ((HashMap)childUserObj);
				if (hashmap.isEmpty()) {
					child.removeFromParent();
				}//end if
			}//end if
		}//end for
	}//end method eliminateEmptyHashmapNodes()
	
	@SuppressWarnings("unused")
	public void mergeNodesInSearchTree() {
		mergeNodesRecursively((UtilTreeNode)this.getRoot());
	}//end method mergeNodesInSearchTree
	
	/**
	 * Detaches and re-adds the children in their original order, then repeats for each subtree.
	 * Sibling order is unchanged.
	 */
	@SuppressWarnings("unused")
	private void mergeNodesRecursively(UtilTreeNode root) {
		// Each child should see its brother nodes at the start of the nodes, then advances its iterator and check again.
		// At child's turn is ended, take its children and call again for this method.
		UtilTreeNode[] children = root.getChildren();
		root.removeAllChildren();
		for (int max = children.length, cnt = 0; cnt < max; cnt++) {
			root.add(children[cnt]);
		}//end for
		// Re-read after re-adding, so the recursion sees the node's current children.
		children = root.getChildren();
		for (int max = children.length, cnt = 0; cnt < max; cnt++) {
			mergeNodesRecursively(children[cnt]);
		}//end for
	}//end method mergeNodesRecursively()
	
	public void mergeNodes() {
		UtilTreeNode root = (UtilTreeNode)this.getRoot();
		// Each child should see its brother nodes at the start of the nodes, then advances its iterator and check again.
		// At child's turn is ended, take its children and call again for this method.
		this.mergeNodes(root);
	}//end method mergeNodes()
	
	/**
	 * Folds every later sibling that is equal to this node, as a Rule or as a SyntacticSymbol,
	 * into this node, then recurses into its children. A Rule never merges with a symbol, and
	 * other user objects such as HashMap or String are never merged.
	 */
	private void mergeNodes(DefaultMutableTreeNode root) {
		Object userObj = root.getUserObject();		
		DefaultMutableTreeNode parent = null;
		if (!root.isRoot()) {
			parent = (DefaultMutableTreeNode)root.getParent();
			// Only later siblings are compared. An earlier equal sibling has already absorbed this
			// node.
			DefaultMutableTreeNode brotherNode = (DefaultMutableTreeNode)parent.getChildAfter(root);
			while (brotherNode != null) {		
				if (userObj instanceof Rule) {
					Object brotherObj = brotherNode.getUserObject();
					if (brotherObj instanceof Rule) {
						Rule brotherRule = (Rule)brotherObj;
						Rule rootRule = (Rule)userObj;
						if (rootRule.equals(brotherRule)) {
							// Merge brother node into root and get the node before the brother.
							brotherNode = mergeNode(brotherNode, root);
						}//end if
					}//end if
				}else if (userObj instanceof SyntacticSymbol) {
					Object brotherObj = brotherNode.getUserObject();
					if (brotherObj instanceof SyntacticSymbol) {
						SyntacticSymbol brotherSym = (SyntacticSymbol)brotherObj;
						SyntacticSymbol rootSum = (SyntacticSymbol)userObj;
						if (rootSum.equals(brotherSym)) {
							// Merge brother node into root and get the node before the brother.
							brotherNode = mergeNode(brotherNode, root);
						}//end if
					}//end if
				}//end if
				// mergeNode returns the node just before the removed brother, so this step lands
				// on the node that followed it.
				brotherNode = (DefaultMutableTreeNode)parent.getChildAfter(brotherNode);
			}//end while
		}//end if
		// Children taken from merged brothers are appended last, so the recursion merges them with
		// this node's own children. A call removes only siblings after its node, never the node
		// itself, so getChildAfter(child) stays valid.
		if (!root.isLeaf()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getFirstChild();
			while (child != null) {
				this.mergeNodes(child);
				child = (DefaultMutableTreeNode)root.getChildAfter(child);
			}//end while
		}//end if
	}//end method mergeNodes
	
	/**
	 * Moves every child of receiverNode into donorNode, then removes receiverNode. Returns the
	 * sibling before it, which is at least donorNode, since receiverNode was found after
	 * donorNode.
	 */
	private DefaultMutableTreeNode mergeNode(DefaultMutableTreeNode receiverNode, DefaultMutableTreeNode donorNode) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)donorNode.getParent();
		// add() detaches the first child, so the loop ends once receiverNode is a leaf.
		while (!receiverNode.isLeaf()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)receiverNode.getFirstChild();
			Object childObj = child.getUserObject();
			if (childObj instanceof Rule || childObj instanceof SyntacticSymbol) {
				// Remove from brother and merge to root node.
				donorNode.add(child);
			}else {
				// Children of any other type are reported on standard output but still moved.
				System.out.println("Error detected : node is not Rule nor Symbol nor HashMap." + " class : " + childObj.getClass().getName() + ", object : " + childObj + ", root?" + child.isRoot());
				donorNode.add(child);
			}//end if
		}//end while
		// Read before removal, because getChildBefore needs receiverNode still attached to parent.
		DefaultMutableTreeNode brotherPreviousNode = (DefaultMutableTreeNode)parent.getChildBefore(receiverNode);
		// Remove receiver node from parent.
		receiverNode.removeFromParent();
		receiverNode = brotherPreviousNode;
		return receiverNode;
	}//end method mergeNode()
	
	/**
	 * Adds map2's counts into map. For example, {a:2} plus {a:3, b:1} gives {a:5, b:1}. Values
	 * must be Int.
	 */
	private static void mergeHashMap(HashMap map, HashMap map2) {
		Iterator iter = map2.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			Int addVal = (Int)map2.get(key);
			Int val = (Int)map.get(key);
			if (val == null) {
				// The Int object from map2 is stored as is, so both maps then hold the same
				// instance.
				map.put(key, addVal);
			}else {
				val.add(addVal.intValue());
			}//end if
		}//end while
	}//end method mergeHashMap()
	
	@SuppressWarnings("unchecked")
	public DefaultMutableTreeNode getCorrespondingNode(LinkedList stateNodes) {
		return null;
	}//end method getCorrespondingNode
	
	@SuppressWarnings({ "unused", "unchecked" })
	public HashMap getCadidateRulesNew(ParserState parserState, SyntacticSymbol word) {
		return null;
	}//end method getCadidateRulesNew()
	
	@SuppressWarnings("unchecked")
	public HashMap getCadidateRules(ParserState parserState, SyntacticSymbol word, double lexicalWeight) {
		return null;
	}//end method getCadidateRules()
	
	@SuppressWarnings("unchecked")
	private HashMap getPosAndLexicalRules(UtilTreeNode state, SyntacticSymbol partOfSpeech, SyntacticSymbol word, double lexicalWeight) {
		return null;
	}//end method getPosAndLexicalRules()
	
	/**
	 * Blends in place and returns mainHm: new = (1 - p) * main + p * blend, with a missing side
	 * counted as 0. For example, with p = 0.25, main {a:0.8} and blend {a:0.4, b:0.2} give {a:0.7,
	 * b:0.05}. Values must be Doublef.
	 */
	@SuppressWarnings("unchecked")
	public HashMap blendHashMap(HashMap mainHm, HashMap blendHm, double blendPower) {
		// With a null blendHm, mainHm is returned unscaled.
		if (blendHm != null) {
			Iterator iter = mainHm.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Doublef val = (Doublef)mainHm.get(key);
				// Scales all of mainHm first, so keys found only in mainHm keep (1 - p) of their
				// value. With p = 1 they become 0.
				val.multiply(1.0 - blendPower);
			}//end while
			iter = blendHm.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Doublef val = (Doublef)blendHm.get(key);
				Doublef oldVal = (Doublef)mainHm.get(key);
				if (oldVal == null) {
					mainHm.put(key, new Doublef(val.doubleValue() * blendPower));
				}else {
					oldVal.setValue(val.doubleValue() * blendPower + oldVal.doubleValue());
				}//end if
			}//end while
			return mainHm;
		}else {
			return mainHm;
		}//end if
	}//end method blendHashMap
	
	@SuppressWarnings({ "unused", "unchecked" })
	public HashMap getCadidateRulesOldNew(ParserState parserState, SyntacticSymbol word) {
		return null;
	}//end method getCadidateRulesOldNew()
	
	@SuppressWarnings({ "unused", "unchecked" })
	public HashMap getCadidateRulesOld(ParserState parserState, SyntacticSymbol word) {
		return null;
	}//end method getCadidateRulesOld()
	
	@SuppressWarnings({ "unused", "unchecked" })
	private HashMap getCadidateRules(LinkedList originalStacks, SyntacticSymbol partOfSpeech, SyntacticSymbol word) {
		return null;
	}//end method getCadidateRules()
	
	@SuppressWarnings("unused")
	public void replaceSymbolsInSearchTree() {
		UtilTreeNode rootNode = (UtilTreeNode)this.getRoot();
		this.replaceSymbolsInSearchTree(rootNode);
	}//end method
	
	@SuppressWarnings({ "unused", "unchecked" })
	private void replaceSymbolsInSearchTree(UtilTreeNode parentSymbol) {
	}//end method replaceSymbolsInSearchTree()
	
	@SuppressWarnings({ "unused", "unchecked" })
	public void changeReferences(RuleSet ruleSet) {
	}//end method
	
	private Rule getRuleFrom(RuleSet ruleSet, Rule prototypeRule) {
		return null;
	}//end method getRuleFrom
	
	public boolean isWithoutRoot() {
		return withoutRoot;
	}//end method isWithoutRoot()
	
	public boolean isHoldProbability() {
		return holdsProbability;
	}//end method isHoldProbability()
	
	public boolean isPreTerminalLastStyle() {
		return this.preTerminalLastStyle;
	}//end method isPreTerminalLastStyle()
	
	public void setSymsLastStyle(boolean topsStyleConverted) {
		this.symsLastStyle = topsStyleConverted;
	}//end method setSymsLastStyle() 
	
	public boolean isStackConsidered() {
		return this.stackConsidered;
	}//end method isStackConsidered()
	
	public void setStackConsidered(boolean considered) {
		this.stackConsidered = considered;
	}//end method setStackConsidered()
	
	public boolean isTopAsLatestStack() {
		return this.topAsLatestStack;
	}//end method isTopAsLatestStack()
	
	public void setTopAsLatestStack(boolean stackConverted) {
		this.topAsLatestStack = stackConverted;
	}//end method setTopAsLatestStack
	
	public boolean isChangedToProbability() {
		return this.changedToProbability;
	}//end method isChangedToProbability()
	
	public void setChangedToProbability(boolean changedToProbability) {
		this.changedToProbability = changedToProbability;
	}//end method setChangedToProbability		
	
	public boolean isParentAnnotated() {
		return this.parentAnnotated;
	}//end method isParentAnnotated()
	
	public void setParentAnnotated(boolean parentAnnotated) {
		this.parentAnnotated = parentAnnotated;
	}//end method setParentAnnotated
	
	public boolean isTailRecursed() {
		return this.tailRecursed;
	}//end method isTailRecursed()
	
	public void setTailRecursed(boolean tailRecursed) {
		this.tailRecursed = tailRecursed;
	}//end method setTailRecursed
	
	public boolean isNonLCSubstituted() {
		return this.nonLCSubstituted;
	}//end method isNonLCSubstituted()
	
	public void setNonLCSubstituted(boolean nonLCSubstituted) {
		this.nonLCSubstituted = nonLCSubstituted;
	}//end method setNonLCSubstituted
	
	public boolean isStackRule() {
		return stackRule;
	}//end method isStackRule
	
	private boolean withoutRoot;
	private boolean symsLastStyle;
	private boolean topAsLatestStack;
	/**
	 * Shared one-way guard for the three probability conversions.
	 */
	private boolean holdsProbability;
	private boolean preTerminalLastStyle;
	private boolean stackConsidered;
	private boolean changedToProbability;
	private boolean parentAnnotated;
	private boolean tailRecursed;
	private boolean nonLCSubstituted;
	private boolean binarizedBeforeLC;
	private boolean binarizedAfterLC;
	private boolean stackRule;
	private boolean preterminalsLexicalized;
	
	public boolean isPreterminalsLexicalized() {
		return this.preterminalsLexicalized;
	}//end method isPreterminalsLexicalized
	
	public void setPreterminalsLexicalized(boolean preterminalsLexicalized) {
		this.preterminalsLexicalized = preterminalsLexicalized;
	}//end method setPreterminalsLexicalized
		
	private int stackDepth;
	
	@SuppressWarnings({ "unused", "unchecked" })
	public static void main(String[] args) {
	}//end method main()
}//end class SearchTree
