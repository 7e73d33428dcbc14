/*
 * Scores a test parse tree against a gold parse tree by bracket evaluation, with all work done
 * inside the node-based constructor. It first marks words and pre-terminals whose labels are
 * listed for deletion, along with ancestors left with only deleted children, then pairs the
 * surviving leaves by position in lexicalDifferences and posDifferences. Brackets are paired when
 * both span endpoints fall on paired words, crossings are found from endpoint order in the gold
 * word sequence, and calculateResult turns the collected maps and deletion lists into the counts
 * and flags read by the getters. If the word sequences fail to line up, the constructor stops
 * early and every count stays at zero.
 */
package treebank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import calbezo.BraceOrderIterator;
import calbezo.UtilTreeNode;

/**
 * This class compares two  derivation  trees/Nodes and examine whether
 * the system's tree matches the correct tree. 
 */
public class EvalbK  implements Serializable{

    private static final long serialVersionUID = -2125040527701566284L;

    /**
     * Shared empty list put in place of any null label list, so the many contains() calls need no
     * null checks; nothing here adds to it.
     */
    private static final List<String> emptyStringList=new ArrayList<String>();

    /**
     * Total node counts of each tree, set in calculateResult from UtilTreeNode.getNodeCount.
     */
    int goldNodes = 0;
    int testNodes = 0;
    /**
     * 刈り込み後のNodeを無視したWord数（goldも testも同じWord数）
     */
    int words;
    /**
     * delete列を除いたgoldした括弧の数
     */
    int goldBrackets;
    /**
     * delete列を除いたtestした括弧の数
     */
    int testBrackets;
    /**
     * 正しくMatch出来たBracket数
     */
    int matchedBrackets;
    /**
     * 全てのBracketが正しくMatch出来た場合にはtrue
     */
    boolean completelyMatched;
    /**
     * 正しくMatch出来たBracket数(Labelを無視した場合)
     */
    int matchedBracketsUnlabeled;
    /**
     * 全てのBracketが正しくMatch出来た場合(Labelを無視した場合)にはtrue
     */
    boolean completelyMatchedUnlabeled;
    /**
     * crossingしている括弧の数
     */
    int crossings;
    /**
     * crossingが無い場合にはtrue
     */
    boolean noCrossing;
    /**
     * crossingが2以下の場合にはtrue
     */
    boolean twoOrLessCrossing;
    /**
     * 正しくTagのついたWord数
     */
    int correctTags;

    /**
     * 各分析木から削除されたノード/Word/PreTerminalの数
     */
    int deletedGoldNodes;
    int deletedGoldPosNodes;
    int deletedGoldLeaves;
    /**
     * Like the ones above, these copy the sizes of the matching delete lists at the end of
     * calculateResult.
     */
    int deletedTestNodes;
    int deletedTestPosNodes;
    int deletedTestLeaves;
  
    /**
     * それぞれの分析木
     */
    private DerivationTree goldTree;
    /**
     * Only the DerivationTree constructors set the two tree fields; the node constructor leaves
     * them null.
     */
    private DerivationTree testTree;
    /**
     * それぞれの分析木のルートノード
     */
    private DerivationNode goldRoot;
    private DerivationNode testRoot;


    /**
     * それぞれWordのレベルでマッチした結果
     */
    private DifferenceMapSet lexicalDifferences;
    /**
     * それぞれPreTerminalのレベルでマッチした結果
     */
    private DifferenceMapSet posDifferences;
    /**
     *それぞれBracketレベルでマッチした結果
     */
    private DifferenceMapSet bracketDifferences;
    /**
     *それぞれcrossingノードの結果
     */
    private DifferenceMapSet crossingNodes;
    /**
     * goldのWordノードのなかで削除されたもの
     */
    private  List< DerivationNode> deleteGoldLeaves;

    /**
     * testのWordノードのなかで削除されたもの
     */
    private  List< DerivationNode> deleteTestLeaves;


    /**
     * goldのPreTerminal ノードのなかで削除されたもの
     */
    private  List<DerivationNode> deleteGoldPosNodes;

    /**
     * testのPreTerminal ノードのなかで削除されたもの
     */
    private  List< DerivationNode> deleteTestPosNodes;


    /**
     * 削除されたノード（ループにより数をカウントするための）
     */
    private   List<DerivationNode> deleteGoldNodes;

    /**
     * 削除されたノード（ループにより数をカウントするための）
     */
    private   List<DerivationNode> deleteTestNodes;
    /**
     * マッチできなかったgoldノード（現在は使用していない）
     */
    private List<DerivationNode> unmatchedGoldNodes;

    /**
     * マッチできなかったtestノード（現在は使用していない）
     */
    private List<DerivationNode> unmatchedTestNodes;

    /**
     * 削除したいWordノードのラベル
     */
    private  List<String> deleteLabels;

    /**
     *刈り込むPreTerminalラベル
     */
    private  List<String>deletePosLabels;

    /**
     * 削除したいBracketノードのラベル
     */
    private  List<String> deleteBracketLabels;

    /**
     * EvalbKObject 作成と同時に行われる。
     * 他に特にデータ初期化する必要は無い。
     * @param goldTree　比較するgold tree of treebank
     * @param testTree　比較するtest tree
     * @param deleteLabels　WordのLabelで括弧を作成するまでもなく削除するノード
     * @param deletePosLabels　Wordは残すが、PosNodeを削除したいラベル
     * @param deleteBracketLabels　goldも testもともに同一のBracketであるが、評価の時に無視したいもの
      */
    public EvalbK(DerivationTree goldTree ,DerivationTree testTree, List<String> deleteLabels,List<String>deletePosLabels,List<String> deleteBracketLabels){
    	// Checks word strings by default.
    	this(goldTree,testTree,deleteLabels,deletePosLabels,deleteBracketLabels,true);
    }
    
    public EvalbK(DerivationTree goldTree ,DerivationTree testTree, List<String> deleteLabels,List<String>deletePosLabels,List<String> deleteBracketLabels,boolean checkLeaves){
    	// The node constructor runs the whole evaluation before the trees are stored, so the tree
    	// fields are still null while it runs.
    	this(goldTree.getRoot(),testTree.getRoot(),deleteLabels,deletePosLabels,deleteBracketLabels,checkLeaves);
    	this.goldTree = goldTree;
    	this.testTree  = testTree;
    }


    public EvalbK(DerivationTree goldTree ,DerivationTree testTree) {
       // Null label lists mean nothing is deleted; word strings are compared.
       this(goldTree.getRoot(), testTree.getRoot(),null,null,null,true);
       this.goldTree=goldTree;
       this.testTree=testTree;
    }

    public EvalbK(DerivationTree goldTree ,DerivationTree testTree,boolean checkLeaves){
     	
        this(goldTree.getRoot(),testTree.getRoot(),null,null,null,checkLeaves);
       	this.goldTree = goldTree;
    	this.testTree  = testTree;
    }
    
    /**
     * 入力できるdeleteLabelsはUserObjectのラベルでついているもので、
     * goldとtestの両方に適用される。
     */
    public EvalbK(DerivationNode goldRoot,DerivationNode testRoot,List<String> deleteLabels,List<String>deletePosLabels,List<String>deleteBracketLabels,boolean checkLeaves){
        lexicalDifferences=new DifferenceMapSet(this);
        posDifferences=new DifferenceMapSet(this);
        bracketDifferences=new DifferenceMapSet(this);
        crossingNodes=new DifferenceMapSet(this);
       
        deleteGoldLeaves = new ArrayList< DerivationNode>();
      
        deleteTestLeaves= new ArrayList<DerivationNode>();
    
        
        deleteGoldPosNodes = new ArrayList<DerivationNode>();
        
        deleteTestPosNodes = new ArrayList<DerivationNode>();
        deleteGoldNodes = new ArrayList<DerivationNode>();
        deleteTestNodes= new ArrayList<DerivationNode>();
        unmatchedGoldNodes=new ArrayList<DerivationNode>();
        unmatchedTestNodes=new ArrayList<DerivationNode>();
        if(deleteBracketLabels==null)deleteBracketLabels=emptyStringList;

        if(deleteLabels==null)deleteLabels=emptyStringList;
        if(deletePosLabels==null)deletePosLabels=emptyStringList;
        this.deleteLabels=deleteLabels;
        this.deletePosLabels=deletePosLabels;
        this.deleteBracketLabels=deleteBracketLabels;
        this.goldRoot=goldRoot;
        this.testRoot=testRoot;
        // Leaf deletion runs first: checkLeaves pairs only the surviving leaves, and matchBracket
        // and checkCrossings read the delete lists these calls fill.
        List<DerivationNode> goldLeaves=markAndDropDeletableGoldLeaves();
        List<DerivationNode> testLeaves=markAndDropDeletableTestLeaves();
        // checkLeaves returns true on failure; the early return skips bracket matching and
        // calculateResult, so all counts and flags keep their defaults, while pairs stored before
        // the mismatch stay in the maps.
        if(checkLeaves(goldLeaves,testLeaves,checkLeaves)) {
        	System.err.println("Error: Word length or word strings unmatched.");
        	return;
        }
        // Bracket-label deletions are added after the ancestor pass and must be in place before
        // matchAllBrackets consults deleteGoldNodes and deleteTestNodes.
        markAllDeletableBracketNodes();
        matchAllBrackets();
        // Crossing detection relies on lexicalDifferences, filled by checkLeaves, to translate
        // test words into gold words.
        checkCrossings();
        calculateResult(goldLeaves);
    }
    /**
     * Pairs surviving gold and test leaves by index, storing each word pair as a label match and
     * each pair of parent pre-terminals with a match flag only when their labels are equal.
     * Returns true to signal failure: no test words, unequal word counts, or, when checkLabel is
     * set, differing word strings at some index. Example: gold [a, b] against test [a, c] fails at
     * index 1 after the pair for a is already stored.
     */
    private boolean checkLeaves(List<DerivationNode> goldLeaves,List<DerivationNode> testLeaves,boolean checkLabel) {
        int goldWordLength = goldLeaves.size();
        int testWordLength = testLeaves.size();

        if (testLeaves.size()==0) return true;

        if (testWordLength != goldWordLength) {
        	System.err.printf("Length unmatch (%d|%d)\n",testWordLength,goldWordLength);
            return true;
        }
        for (int i = 0; i < goldWordLength; i++) {
        	DerivationNode goldNode=goldLeaves.get(i);
        	DerivationNode testNode=testLeaves.get(i);
        	if(checkLabel) {
        		if(!goldNode.getUserObject().toString().equals(testNode.getUserObject().toString())) {
        			System.err.printf("Words unmatch (%s|%s)\n",goldLeaves.get(i),testLeaves.get(i));
        			return true;
        		}
        	}
        	DerivationNode goldPosNode=goldNode.getParent();
        	DerivationNode testPosNode=testNode.getParent();
            lexicalDifferences.addNodes(goldNode,testNode,true);
            posDifferences.addNodes(goldPosNode, testPosNode,compareLabels(goldPosNode.getUserObject().toString(),testPosNode.getUserObject().toString()));
        }
        return false;
    }
    
	/**
	 * 削除対象のLeavesを記録し、それらを除いたLeavesを返す
	 */
	private List<DerivationNode> markAndDropDeletableGoldLeaves() {
        List<DerivationNode> goldLeaves = goldRoot.getLeafNodes();
        int goldWordLength = goldLeaves.size();
		for (int i = 0; i < goldWordLength; i++) {
			DerivationNode goldNode=goldLeaves.get(i);
        	DerivationNode goldPosNode=goldNode.getParent();
			// A listed word label deletes the leaf and its pre-terminal; a listed pre-terminal
			// label deletes only the pre-terminal, so that word is still counted and paired.
			// Either way the ancestors are checked for being emptied.
			if(deleteLabels.contains(goldNode.getUserObject().toString())) { 
				deleteGoldLeaves.add(goldNode);
				deleteGoldPosNodes.add(goldPosNode);
        		markDeletableGoldAncesters(goldPosNode);
				
			} else if(deletePosLabels.contains(goldPosNode.getUserObject().toString())) {
				deleteGoldPosNodes.add(goldPosNode);
				markDeletableGoldAncesters(goldPosNode);
        	}
		}
		// Only deleted leaves leave the returned list; words whose pre-terminal alone was deleted
		// stay in it.
		goldLeaves.removeAll(deleteGoldLeaves);
		return goldLeaves;
	}
	/**
	 * Mirrors the gold version on the test tree, filling the test delete lists.
	 */
	private List<DerivationNode> markAndDropDeletableTestLeaves() {
        List<DerivationNode> testLeaves = testRoot.getLeafNodes();
        int testWordLength = testLeaves.size();
		for (int i = 0; i < testWordLength; i++) {
			DerivationNode testNode=testLeaves.get(i);
        	DerivationNode testPosNode=testNode.getParent();
			if(deleteLabels.contains(testNode.getUserObject().toString())) { 
				deleteTestLeaves.add(testNode);
				deleteTestPosNodes.add(testPosNode);
        		markDeletableTestAncesters(testPosNode);
			} else if(deletePosLabels.contains(testPosNode.getUserObject().toString())) {
				deleteTestPosNodes.add(testPosNode);
				markDeletableTestAncesters(testPosNode);
        	}
		}
		System.out.println("testLeaves size"+testLeaves.size()+" - "+deleteTestLeaves.size());
		testLeaves.removeAll(deleteTestLeaves);
		return testLeaves;
	}
	/**
	 * 子が全て削除対象である祖先ノードを削除対象として登録する。
	 */
	private void markDeletableGoldAncesters(DerivationNode deletablePosNode) {
		// Climbs one parent per step from the pre-terminal, adding each ancestor whose children
		// are all deleted; it stops at the first ancestor with a surviving child or after adding
		// the root. Because leaves are handled one by one, a parent with two deletable children is
		// added only when the second of them is processed.
		DerivationNode node = deletablePosNode;
		do{
			node=node.getParent();
			System.out.println(Thread.currentThread().getStackTrace()[2]);
			if(!isGoldBracketNodeDeletable(node)) return;
			System.out.println(Thread.currentThread().getStackTrace()[2]);
			deleteGoldNodes.add(node);
		}while(!node.isRoot());
		
	}

	/**
	 * 子が全て削除対象である祖先ノードを削除対象として登録する。
	 */
	private void markDeletableTestAncesters(DerivationNode deletablePosNode) {

		DerivationNode node = deletablePosNode;
		do{
			node=node.getParent();
			if(!isTestBracketNodeDeletable(node)) return;
			deleteTestNodes.add(node);
		}while(!node.isRoot());

	}
	/**
	 * A child counts as deleted if it is a deleted pre-terminal or an already deleted bracket; one
	 * surviving child keeps the node.
	 */
	private boolean isGoldBracketNodeDeletable(DerivationNode node) {
		for(Enumeration<DerivationNode> e=node.children();e.hasMoreElements();) {
			DerivationNode child=e.nextElement();
			if(child.equals(node)) continue;
			if(		!deleteGoldPosNodes.contains(child)
			&&  !deleteGoldNodes.contains(child)) return false;
		}
		return true;
	}

	private boolean isTestBracketNodeDeletable(DerivationNode node) {
		for(Enumeration<DerivationNode> e=node.children();e.hasMoreElements();) {
			DerivationNode child=e.nextElement();
			if(child.equals(node)) continue;
			if(		!deleteTestPosNodes.contains(child)
    		&&  !deleteTestNodes.contains(child)) return false;
		}
		return true;
	}

	/**
	 * deleteBracketLabelsに該当する括弧ノードを削除対象に加える。
	 * PreTerminalノードと葉ノードは加えない。
	 */
	private void markAllDeletableBracketNodes() {
		
		// Gold and test are scanned with the same label list, so a listed bracket label is removed
		// from both trees alike; leaves and pre-terminals are never added here, whatever their
		// label.
		for (Enumeration<DerivationNode> e = goldRoot.breadthFirstEnumeration();e.hasMoreElements();) {
			DerivationNode node = e.nextElement();
			if(node.isLeaf()) continue;
			if(UtilTreeNode.isPreterminal(node)) continue;
			
			if(deleteBracketLabels.contains(node.getUserObject().toString())) 
				deleteGoldNodes.add(node);
		}
        for (Enumeration<DerivationNode> e = testRoot.breadthFirstEnumeration();e.hasMoreElements();) {
			DerivationNode node = e.nextElement();
			if(node.isLeaf()) continue;
			if(UtilTreeNode.isPreterminal(node)) continue;
			if(deleteBracketLabels.contains(node.getUserObject().toString())) {
				deleteTestNodes.add(node);
			}	
		}

		
	}
	/**
	 * goldNodeとtestNodeの括弧の両端の語が対応しているかどうか調べている。
	 */
	public boolean matchBracket(DerivationNode goldNode,DerivationNode testNode) {

		/** ①括弧のマッチング */
		/** ①.PreTerminalか葉ノードに当たれば「マッチしない」*/
		if(goldNode.isLeaf()) return false;
		// Leaves, pre-terminals and deleted brackets on either side never match, so only surviving
		// brackets enter the scores.
		if(UtilTreeNode.isPreterminal(goldNode)) return false;
		if(testNode.isLeaf()) return false;
		if(UtilTreeNode.isPreterminal(testNode)) return false;
		/** ①.削除する括弧のノードであれば「マッチしない」*/
		if(deleteGoldNodes.contains(goldNode)) return false;
		if(deleteTestNodes.contains(testNode)) return false;

		/**②.その葉ノードがdeleteLabelをつけていたら、次の葉ノードを取得（ループする事がある）*/
		DerivationNode goldStartLeaf = getNonDeleteLabelGoldNode(goldNode.getFirstLeaf(),true);
		DerivationNode goldEndLeaf = getNonDeleteLabelGoldNode(goldNode.getLastLeaf(),false);
		DerivationNode testStartLeaf = getNonDeleteLabelTestNode(testNode.getFirstLeaf(),true);
		DerivationNode testEndLeaf = getNonDeleteLabelTestNode(testNode.getLastLeaf(),false);

		/**②.それぞれのLeaf ワードごとに「マッチしているか」を調べる*/
		if(goldStartLeaf==null||testStartLeaf==null||goldEndLeaf==null||testEndLeaf==null)return false;
		// Both endpoints must map to the same Difference records, meaning checkLeaves paired the
		// two start words and the two end words. Example: gold span over words 2..4 and test span
		// over 2..4 match; test span 2..5 does not.
		if (lexicalDifferences.bracketMatches(goldStartLeaf,testStartLeaf) &&
				lexicalDifferences.bracketMatches(goldEndLeaf,testEndLeaf)) return true;
		return false;
	}
	/**
	 * 葉ノードがdeleteLabelをつけていたら、次の葉ノードを取得（ループする事がある）
	 */
	private DerivationNode getNonDeleteLabelGoldNode(DerivationNode leaf, boolean isStart) {
		// Loops while the current leaf is in deleteGoldLeaves, stepping to the next leaf for a
		// start and to the previous leaf for an end.
		while(deleteGoldLeaves
		.contains(leaf)) {
			if(isStart)leaf = leaf
			.getNextLeaf();
			else
				leaf = leaf
				.getPreviousLeaf();
		}
		return leaf;
	}
	/**
	 * Same walk over deleteTestLeaves for the test tree.
	 */
	private DerivationNode getNonDeleteLabelTestNode(DerivationNode leaf, boolean isStart) {
		while(deleteTestLeaves
		.contains(leaf)) {
			if(isStart) 
				leaf = leaf
				.getNextLeaf();
			else
				leaf = leaf
				.getPreviousLeaf();
		}
		return leaf;
	}
    /**
     * それぞれの分析木に対するブラケットの検証を行う。
     */
    private void matchAllBrackets() {
    	// For each test bracket, scans the gold brackets and pairs it with the first unpaired gold
    	// bracket whose endpoints match, recording whether the labels are equal.
    	BraceOrderIterator iter = new BraceOrderIterator(testRoot);
test:    while(iter.hasNext()) {
			DerivationNode testNode = (DerivationNode) iter.next();
			//葉ノードとPreTerminalは対象外
			if(testNode.isLeaf()) continue;
			if(UtilTreeNode.isPreterminal(testNode)) continue;
			BraceOrderIterator iter2 = new BraceOrderIterator(goldRoot);
			while(iter2.hasNext()) {
				DerivationNode goldNode = (DerivationNode) iter2.next();
				if(goldNode.isLeaf()) continue;
				if(UtilTreeNode.isPreterminal(goldNode)) continue;
				// Skipping gold brackets already paired keeps the pairing one-to-one, so two test
				// brackets over the same span need two separate gold brackets over that span to
				// both count.
				if(bracketDifferences
				.isGoldNodeRegistered(goldNode)) continue;
				if (!matchBracket(goldNode,testNode))continue ;
				String goldLabel=goldNode.getUserObject().toString();
				String testLabel=testNode.getUserObject().toString();
				bracketDifferences.
				addNodes(goldNode,testNode,compareLabels(goldLabel,testLabel));
				// Ends the gold scan, so each test bracket is paired at most once.
				continue test;
			}
		}
    
   	
    }
    /**
     * testとgoldの括弧がcrossingしているものを調べる。
    */
    private void checkCrossings() {
        // For each test bracket, looks for a surviving gold bracket whose span crosses it and
        // records the first such pair.
        BraceOrderIterator iter = new BraceOrderIterator(testRoot);
        while (iter.hasNext()) {
            DerivationNode testNode = (DerivationNode) iter.next();
			//リーフは考えない
			if(testNode.isLeaf()) continue;
			
			//PreTerminalは考えない。
			if(UtilTreeNode.isPreterminal(testNode)) continue;
			
            BraceOrderIterator iter2 = new BraceOrderIterator(goldRoot);
            while (iter2.hasNext()) {
                DerivationNode goldNode = (DerivationNode) iter2.next();
    			//リーフは考えない
    			if(goldNode.isLeaf()) continue;
    			//PreTerminalは考えない。
    			if(UtilTreeNode.isPreterminal(goldNode)) continue;
    			if(deleteGoldNodes.contains(goldNode)) continue;

                //削除対象でないノードを探す
    			DerivationNode goldStartLeaf = getNonDeleteLabelGoldNode(goldNode.getFirstLeaf(),true);
    			DerivationNode goldEndLeaf = getNonDeleteLabelGoldNode(goldNode.getLastLeaf(),false);
    			// Test endpoints, after skipping deleted test words, are translated to the gold
    			// words they were paired with, so all four positions below are compared on the
    			// gold word sequence.
    			DerivationNode testStartLeaf =lexicalDifferences.getMatchedGoldNode(getNonDeleteLabelTestNode(testNode.getFirstLeaf(),true));
    			DerivationNode testEndLeaf = lexicalDifferences.getMatchedGoldNode(getNonDeleteLabelTestNode(testNode.getLastLeaf(),false));
    			//対応するgoldノードが無ければ調べない
    			if(testStartLeaf==null||testEndLeaf==null)break;
                // Two spans cross when they overlap without one containing the other. Either gold
                // start < test start <= gold end < test end, or test start < gold start <= test end
                // < gold end, in the order of the gold words.
                if (
                    (
                    (isGoldLeafLeft(goldStartLeaf,testStartLeaf)&&
                 	 !isGoldLeafLeft(goldEndLeaf,testStartLeaf)&&
                 	 isGoldLeafLeft(goldEndLeaf,testEndLeaf)	)||
                    (                     
                   	 isGoldLeafLeft(testStartLeaf,goldStartLeaf)&&
                   	 !isGoldLeafLeft(testEndLeaf,goldStartLeaf)&&
                   	 isGoldLeafLeft(testEndLeaf,goldEndLeaf))	
                 	))
                        {
                		// Example: gold span over words 1..3 and test span over 2..5 give 1<2,
                		// 2<=3 and 3<5, so they cross. The break keeps at most one record per test
                		// bracket, and because the map is keyed by gold node, a gold bracket
                		// crossing several test brackets adds one to crossings.
                		crossingNodes.addNodes(goldNode,testNode, false);
                        break;
                    }
            }

        }

    }

    /**
     * Compares positions in the full gold leaf list, deleted words included, fetched anew on each
     * call; a leaf not in the list gets index -1 and so counts as leftmost.
     */
    private boolean isGoldLeafLeft(DerivationNode leaf, DerivationNode baseLeaf) {
    	List<DerivationNode> leaves = goldRoot.getLeafNodes();
    	return leaves.indexOf(leaf) < leaves.indexOf(baseLeaf);
    }

    public List<String> getDeletePosLabels() {
    	return deletePosLabels;
    }
    /**
     * Turns the collected maps and lists into the public counts; it runs only when checkLeaves
     * succeeded.
     */
    private void calculateResult(List goldLeaves) {
        //calculate total nodes
       goldNodes = UtilTreeNode.getNodeCount(goldRoot);
       testNodes = UtilTreeNode.getNodeCount(testRoot);

       words = goldLeaves.size();
       // Each word, deleted or not, brings one leaf node and one pre-terminal node. What remains
       // after removing these and the deleted brackets are the brackets. Example: 10 nodes, 3 words and
       // 1 deleted bracket give 10 - 6 - 1 = 3.
       goldBrackets = goldNodes - (words + deleteGoldLeaves.size())*2 - deleteGoldNodes.size();
       // words also serves the test tree because checkLeaves already required equal word counts on
       // both sides.
       testBrackets = testNodes - (words + deleteTestLeaves.size())*2 - deleteTestNodes.size();
  
       crossings=crossingNodes.getSize();
       if(crossings==0) noCrossing=true;
       else noCrossing=false;
       if(crossings<=2) twoOrLessCrossing=true;
       else twoOrLessCrossing=false;


       // Every stored bracket pair counts toward the unlabeled score and only pairs with equal
       // labels toward matchedBrackets; each complete-match flag is set only when its count equals
       // goldBrackets and otherwise keeps its default false.
       matchedBracketsUnlabeled = bracketDifferences.getSize();
       if(matchedBracketsUnlabeled== goldBrackets) completelyMatchedUnlabeled=true;

       matchedBrackets = bracketDifferences.getLabelMatched();
       if(matchedBrackets== goldBrackets) completelyMatched=true;

       // Counts paired words whose parent pre-terminal labels are equal.
       correctTags = posDifferences.getLabelMatched();

       deletedGoldLeaves =deleteGoldLeaves.size();
       deletedGoldNodes  =deleteGoldNodes.size();
       deletedGoldPosNodes=deleteGoldPosNodes.size();
       
       deletedTestLeaves =deleteTestLeaves.size();
       deletedTestNodes  =deleteTestNodes.size();
       deletedTestPosNodes=deleteTestPosNodes.size();
     }
 
    /**
     * Exact, case-sensitive string equality; no part of either label is stripped.
     */
    public static boolean compareLabels(String goldLabel,String testLabel) {
    	return goldLabel.equals(testLabel);
    }
    /**
     * Cuts the label at its first '-' or '=' and drops the rest, so NP-SBJ=2 becomes NP and PP=1
     * becomes PP.
     */
    public static String modifyLabel(String label) {
		
    	return label.replaceAll("\\-.*|\\=.*","");
    	
	}

    /**
     * Matchしたものを返し、ここに入っているものからcrossingNodeを見つけていく
     * @return matched brackets
     */
    public DifferenceMapSet getBracketDifferences() {
        // Returns the live map rather than a copy, so changes made by callers alter this
        // evaluation's results.
        return bracketDifferences;
    }

    /**
     * return if completely matched
     * @return true when all brackets are correctly matched
     */
    public boolean isCompletelyMatched() {
        return completelyMatched;
    }

    /**
     * return if completely matched without considering labels
     * @return true when all brackets are matched
     */
    public boolean isCompletelyMatchedUnlabeled() {
        return completelyMatchedUnlabeled;
    }

    /**
     * @return  一致したタグの数
     */
    public int getCorrectTags()
    {
        return correctTags;
    }

    /**
     * @return crossingしているノードの組
     */

    public DifferenceMapSet getCrossingNodes() {
        return crossingNodes;
    }

    /**
     * @return tangling num
     */
    public int getCrossings() {
        return crossings;
    }

    /**
     * @return 刈り込む対象Bracketノードのラベル
     */
    public  List<String> getDeleteBracketLabels() {
        return deleteBracketLabels;
    }

    /**
     * @return goldTree中の刈り込まれた葉ノード
     */
    public  List< DerivationNode> getDeleteGoldLeaves() {
        return deleteGoldLeaves;
    }

    /**
     * @return goldTree中の削除された Bracket Node
     */
    public  List< DerivationNode> getDeleteGoldNodes() {
        return deleteGoldNodes;
    }

    /**
     * @return goldTree中の削除された pre-terminals Node
     */
    public  List<DerivationNode> getDeleteGoldPosNodes() {
        return deleteGoldPosNodes;
    }

    /**
     * @return 刈り込む対象Wordノードのラベル
     */
    public  List<String> getDeleteLabels() {
        // When null was passed to the constructor this is the shared empty list.
        return deleteLabels;
    }

    /**
     * @return testTree中の削除されたLeaf Node
     */
    public  List< DerivationNode> getDeleteTestLeaves() {
        return deleteTestLeaves;
    }

    /**
     * @return testTree中の削除されたTest Node
     */
    public  List< DerivationNode> getDeleteTestNodes() {
        return deleteTestNodes;
    }

    /**
     * @return testTree中の削除されたpre-terminals Node
     */
    public  List< DerivationNode> getDeleteTestPosNodes() {
        return deleteTestPosNodes;
    }

    /**
     * @return goldTree中のGoldノードで削除されたものを省いた数
     */
    public int getGoldBrackets() {
        return goldBrackets;
    }

    /**
     * @return goldTree中のノードの数
     */
    public int getGoldNodes() {
        return goldNodes;
    }

    /**
     * @return goldTree のトップノードを返す
     */
    public DerivationNode getGoldRoot() {
        return goldRoot;
    }

    /**
     * @return Wordのレベルで対応したノードの組
     */

	public DifferenceMapSet getLexicalDifferences() {
		return lexicalDifferences;
	}

    /**
     * @return ラベルが一致したBracketの数
     */
    public int getMatchedBrackets() {
        return matchedBrackets;
    }

    /**
     * @return ラベルを無視してマッチしたBracketの数
     */
    public int getMatchedBracketsUnlabeled() {
        return matchedBracketsUnlabeled;
    }

    /**
     * @return if no nodes are one-way tangling
     */
    public boolean isNoCrossing() {
        return noCrossing;
    }

    /**
     * @return PreTerminalのレベルで対応したノードの組
     */
    public DifferenceMapSet getPosDifferences() {
    	return posDifferences;
    }

    /**
     * @return testTree 中のBracketの数（刈り込み数を除いたもの）
     */
    public int getTestBrackets() {
        return testBrackets;
    }

    /**
     * @return testTree 中のNodeの数
     */
    public int getTestNodes() {
        return testNodes;
    }

    /**
     * @return testtree のルートノード
     */
    public DerivationNode getTestRoot() {
        return testRoot;
    }

    /**
     * @return testTree中の一方通行でかぶっているノードの数が2以下
     */
    public boolean isTwoOrLessCrossing() {
        return twoOrLessCrossing;
    }

    /**
     * @return マッチできなかったgoldノード（現在は使用していない）
     */
    public  List<DerivationNode> getUnmatchedGoldNodes() {
        return unmatchedGoldNodes;
    }

    /**
     * @return マッチできなかったtestノード（現在は使用していない）
     */
    public  List<DerivationNode> getUnmatchedTestNodes() {
        return unmatchedTestNodes;
    }

    /**
     * @return 削除されたものを除いた語の数
     */
    public int getWords() {
        return words;
    }

    /**
     * @return Gold Tree のデータ
     */
	public DerivationTree getGoldTree() {
		// Null when the evaluation was built from root nodes rather than trees.
		return goldTree;
	}

    /**
     * @return Test Tree のデータ
     */
	public DerivationTree getTestTree() {
		return testTree;
	}

	/**
	 * @return 削除した数
	 */
	public int getDeletedGoldLeaves() {
		// Copies of the delete-list sizes taken in calculateResult; zero when the constructor
		// stopped at the word check.
		return deletedGoldLeaves;
	}
	public int getDeletedGoldNodes() {
		return deletedGoldNodes;
	}
	public int getDeletedGoldPosNodes() {
		return deletedGoldPosNodes;
	}

	public int getDeletedTestLeaves() {
		return deletedTestLeaves;
	}
	public int getDeletedTestNodes() {
		return deletedTestNodes;
	}
	public int getDeletedTestPosNodes() {
		return deletedTestPosNodes;
	}

}
