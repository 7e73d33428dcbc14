/*
 * Builds, for each HPSG feature, the tree nodes at which a left-corner parse's stack grew, shrank
 * or stayed level, then shows the counts in a sortable Swing table. main loads a range of
 * derivation trees, left-corner transforms each one, and walks its nodes in left-corner order. For
 * each node it compares the size of the stacks-type feature value with that of the previous
 * counted node. Every feature found along the paths of that node's feature structure is recorded
 * under the resulting operation, with a 64-bit ID that packs the tree number and node index. The
 * per-feature lists are then reduced to NOP, POP and PUSH counts plus a score and pureness value
 * per row.
 */
package treebank.parser;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import calbezo.LongPrimitiveArrayList;
import calbezo.gui.SearchFrame;

import treebank.DerivationNode;
import treebank.LCRuleSet;
import treebank.SortedNode;
import treebank.hpsg.Feature;
import treebank.hpsg.HPSGDerivationTree;
import treebank.hpsg.HPSGFeatureStructure;

/**
 * LCパーザーでの構文解析に於いて、
 * 素性に注目して解析過程で発生するスタック操作の操作頻度を表す。
 *
 * この素性表に記載されるpopとpushの論理的性質を調べる
 *
 * スタックに対しての動作は pop, push, noop の3通り
 */
public class FeatureTable {
	/**
	 * The three ways the stack depth can change between consecutive left-corner ordered nodes;
	 * main picks one per node from the depth difference.
	 */
	public static enum LeftCornerStackOperation {
		NOOPERATION, POP, PUSH
	}

	// ツリー中のノードを一意に特定するための識別子
	public static class TreeNodeID {
		public static enum TreeBank {
			HPSGTreeBank {
				@Override
				public int getUniqueNumber(int... values) {
					// Any call with other than exactly two values gets Integer.MIN_VALUE.
					if (values.length != 2) {
						// illegal length
						return Integer.MIN_VALUE;
					}
					int section = values[0];
					int number = values[1];
					return 0;
				}
			}, PennTreeBank {
				@Override
				public int getUniqueNumber(int... values) {
					if (values.length != 2) {
						return Integer.MIN_VALUE;
					}
					return 0;
				}
			};

			public abstract int getUniqueNumber(int... values);
		}

		private TreeNodeID() {

		}

		/**
		 * Returns node's position, counted from 0, in the postorder sequence given by
		 * depthFirstEnumeration from the model's root, or -1 when no node there matches. The cast
		 * needs the model's root to be a DefaultMutableTreeNode.
		 */
		public static int resolveNodeToID(DefaultTreeModel tree,
				DefaultMutableTreeNode node) {
			int index = 0;
			Enumeration<DefaultMutableTreeNode> enumeration = (Enumeration) ((DefaultMutableTreeNode) tree
					.getRoot()).depthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				DefaultMutableTreeNode treeNode = enumeration.nextElement();
				// equals rather than == decides the match, so a node class that overrides equals
				// changes which index is found first.
				if (treeNode.equals(node)) {
					return index;
				}
				index++;
			}
			return -1;
		}

		// 上位32bitにツリー番号、下位32bitにノード番号を持つIDを作る
		public static long makeUniqueID(int treeID, int nodeID) {
			// Shifting the widened tree number puts it in the high 32 bits, e.g. tree 3 gives
			// 12884901888.
			long uniqueTreeNumber = ((long) treeID) << 32;
			// The 0xFFFFFFFFL mask stops a negative node number from sign-extending over the tree
			// half: tree 3 with node 5 gives 12884901893, and with node -1 gives
			// 0x00000003FFFFFFFF rather than -1.
			long uniqueID = uniqueTreeNumber | (nodeID & 0xFFFFFFFFL);
			return uniqueID;
		}

		private TreeBank treeBank;
		private int uniqueTreeNumber;
		private int uniqueNodeNumber;

		public DefaultMutableTreeNode recoverNode() {

			return null;
		}

		public DefaultTreeModel loadTree() {
			return null;
		}
	}

	/**
	 * Maps each stack operation to the list of packed node IDs where it occurred, for one feature.
	 */
	public static class LeftCornerStackOperationMap extends
			HashMap<FeatureTable.LeftCornerStackOperation, LongPrimitiveArrayList> {
		/**
		 * All three keys are filled here, so get in add and the size lookups in main always find a
		 * list.
		 */
		public LeftCornerStackOperationMap() {
			put(LeftCornerStackOperation.NOOPERATION, new LongPrimitiveArrayList());
			put(LeftCornerStackOperation.POP, new LongPrimitiveArrayList());
			put(LeftCornerStackOperation.PUSH, new LongPrimitiveArrayList());
		}

		/**
		 * 出現位置を追加する
		 *
		 */
		public void add(LeftCornerStackOperation stackOperation, long uniqueID) {
			LongPrimitiveArrayList list = get(stackOperation);
			list.add(uniqueID);
		}
	}

	/** 素性の表 スタックへの動作 出現位置という順の表 */
	private Map<Feature, LeftCornerStackOperationMap> featureToOperationMap = new HashMap<Feature, LeftCornerStackOperationMap>();

	/**
	 * A feature seen for the first time gets a fresh operation map before the ID is handed to the
	 * list for that operation; the feature's equals and hashCode decide which occurrences share a
	 * row.
	 */
	public void addOccurenceToTable(Feature feature,
			LeftCornerStackOperation stackOperation, long uniqueID) {
		LeftCornerStackOperationMap operationToNodeIDsMap = featureToOperationMap
				.get(feature);
		if (operationToNodeIDsMap == null) {
			operationToNodeIDsMap = new LeftCornerStackOperationMap();
			featureToOperationMap.put(feature, operationToNodeIDsMap);
		}
		operationToNodeIDsMap.add(stackOperation, uniqueID);
	}

	/***************************************************************************
	 * HPSG特有のノード表出が固有に持つかもしれない命令列（A=>rule=>B ⇔ A=>rule=>emptyC=>B）
	 * このemptyCがLC programでは終端として規定される、という事例が生じる
	 *
	 * 子を1つだけ持ち、その子が終端で、素性構造のルートがnullFeatureであるかを判定する
	 */
	public static boolean isLCEmptyNode(DerivationNode node) {
		// 1. 子を1つ持つ
		if (node.getChildCount() != 1) {
			return false;
		}
		DerivationNode firstChild = node.getFirstChild();
		System.out.println("node = " + node + " " + Thread.currentThread().getStackTrace()[1]);
		// 2. その子は終端
		if (!firstChild.isLeaf()) {
			return false;
		}
		// 3. 終端の素性がnullFeatureか判定
		HPSGFeatureStructure featureStructure = (HPSGFeatureStructure) firstChild.getUserObject();
		// HPSGの終端も素性構造を持っている
		Feature feature = (Feature) featureStructure.getRoot().getUserObject();
		// The casts above require the leaf's user object to be an HPSGFeatureStructure whose root
		// holds a Feature; otherwise a ClassCastException is thrown.
		return feature.equals(Feature.nullFeature);
	}

	public Map<Feature, LeftCornerStackOperationMap> getFeatureToOperationMap() {
		return featureToOperationMap;
	}

	/**
	 * Expects args[0] as the first tree number and an optional args[1] as the last, inclusive;
	 * with one argument only that tree is processed, and a missing or non-numeric args[0] throws.
	 */
	public static void main(String[] args) {
		FeatureTable featureTable = new FeatureTable();
		LCRuleSet ruleSet = new LCRuleSet();
		int start = Integer.parseInt(args[0]);
		int end = start;
		if (args.length > 1) {
			end = Integer.parseInt(args[1]);
		}
		for (int i = start; i <= end; i++) {
			HPSGDerivationTree tree = HPSGDerivationTree.loadHPSGDerivationTree(
					2, i);
			// Null-feature terminals and a new root are added before the left-corner
			// transformation, whose returned tree is the one used from here on.
			tree.attachNullFeatureTerminals();
			tree.insertRoot();

			tree = LeftCornerCondition.processTree(ruleSet, tree, false, false);
			System.out.println("LC transformation process done. "
					+ Thread.currentThread().getStackTrace()[1]);
			// 素性中の構文規則の出現位置h順序をDerivationTreeのleft corner最左優先順とする
			List<DerivationNode> leftCornerOrderedNodes = tree.leftCornerOrderNodes();
			// Reset per tree, so the first counted node of every tree is compared against depth 0
			// and a non-empty stack there counts as PUSH.
			Feature.FeatureValueCollection<Feature.FeatureValue> previousFeatureValueCollection = null;
			for (int j = 0; j < leftCornerOrderedNodes.size(); j++) {
				DerivationNode node = leftCornerOrderedNodes.get(j);
				HPSGFeatureStructure featureStructure = (HPSGFeatureStructure) node.getUserObject();
				SortedNode<Feature> stacksNode = featureStructure.getNodeWithFeatureType( LeftCornerCondition.stacksType );
				System.out.println("featureStructure = " + featureStructure + " " + Thread.currentThread().getStackTrace()[1]);
				System.out.println("stacksNode = " + stacksNode + " " + Thread.currentThread().getStackTrace()[1]);
				// Nodes whose feature structure has no stacks-type node are skipped and do not
				// become the previous node.
				if (!(stacksNode == null)) {
					Feature stacksFeature = stacksNode.getUserObject();
					@SuppressWarnings("unchecked")
					Feature.FeatureValueCollection<Feature.FeatureValue> featureValueCollection =
							(Feature.FeatureValueCollection<Feature.FeatureValue>) stacksFeature.getValue();
					// leftcorner->parse followed by rule (AC -> B->C syntactic rule) (stackDepth+1, pushed)
					// (既存のcopy rootsの構造を壊して、新しく部分構造を付加するタイプ) (stackDepth, same)
					// stackDepth不変のまま、古いスケルトンに修飾だけ加えるタイプ (stackDepth+0, nop)
					int stackDepth = featureValueCollection.size();
					int previousStackDepth = 0;
					if (!(previousFeatureValueCollection == null)) {
						previousStackDepth = previousFeatureValueCollection.size();
					}
					// Depth is the number of values in the stacks feature; e.g. a previous depth
					// of 2 and a current depth of 1 gives POP, 2 and 3 gives PUSH, and 2 and 2
					// stays NOOPERATION.
					LeftCornerStackOperation stackOperation = LeftCornerStackOperation.NOOPERATION;
					// 1ノード前のスタック深さと比較 浅くなれば pop, 深くなれば push, 同じなら nop
					if (!(previousStackDepth > stackDepth)) {
						if (previousStackDepth < stackDepth) {
							// complete, immediate以外
							stackOperation = LeftCornerStackOperation.PUSH;
						}
					} else {
						stackOperation = LeftCornerStackOperation.POP;
					}
					System.out.println("stackDepth = " + stackDepth + " " + stackOperation + Thread.currentThread().getStackTrace()[1]);
					// Every node of the feature structure is visited breadth-first, and
					// Feature.getFeature turns the path from the root to it into the features
					// recorded for this derivation node.
					Enumeration<DerivationNode<Feature>> featureNodesEnum = featureStructure.getRoot().breadthFirstEnumeration();
					while (featureNodesEnum.hasMoreElements()) {
						DerivationNode<Feature> featureNode = featureNodesEnum.nextElement();
						TreeNode[] path = featureNode.getPath();
						List<Feature> featureList = Feature.getFeature(path);
						for (int k = 0; k < featureList.size(); k++) {
							Feature sharedFeature = featureList.get(k);
							// occurence = +1
							featureTable.addOccurenceToTable(sharedFeature,
									stackOperation, TreeNodeID.makeUniqueID(i, TreeNodeID.resolveNodeToID(tree, node )));
							// The previous depth and collection are updated only when at least one
							// feature is recorded, so a node yielding no features does not become
							// the next comparison point.
							previousStackDepth = stackDepth;
							previousFeatureValueCollection = featureValueCollection;
						}
					}

				}
			}
		}
		/*
		 * 集計詳細を表示させる形式とする（各素性が引き起こす左隅節点すべてを見て、 スタック操作の数値を再計算する）
		 */
		Map<Feature, FeatureTable.LeftCornerStackOperationMap> featureToOperationMap =
				featureTable.getFeatureToOperationMap();
		// table 表示形式
		Vector columnNames = new Vector();
		columnNames.add("feature");
		columnNames.add("NOP");
		columnNames.add("POP");
		columnNames.add("PUSH");
		columnNames.add("SCORE");
		columnNames.add("PURENESS");
		// Columns other than the first report Integer so the row sorter orders counts numerically
		// instead of as text.
		DefaultTableModel tableModel = new DefaultTableModel(columnNames, 0) {
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				if (columnIndex > 0) {
					return Integer.class;
				} else {
					return super.getColumnClass(columnIndex);
				}
			}
		};
		Iterator<Feature> featureIt = featureToOperationMap.keySet().iterator();
		// すべての素性を表示する「素性表」
		while (featureIt.hasNext()) {
			Vector rowData = new Vector();
			Feature feature = featureIt.next();
			rowData.add(feature);
			FeatureTable.LeftCornerStackOperationMap map = featureToOperationMap
					.get(feature);
			int nop = map.get(LeftCornerStackOperation.NOOPERATION).size();
			int push = map.get(LeftCornerStackOperation.PUSH).size();
			int pop = map.get(LeftCornerStackOperation.POP).size();
			int score = 0;
			int pureness = 0;
			// The largest count decides the branch, with ties going to NOP and then PUSH; score is
			// that count minus the other two, and pureness is minus the other two. For example,
			// nop 5, push 2 and pop 1 give score 2 and pureness -3.
			if ((nop >= push) && (nop >= pop)) {
				score = nop - push - pop;
				pureness = -push - pop;
			} else if ((push >= nop) && (push >= pop)) {
				score = push - nop - pop;
				pureness = -nop - pop;
			} else {
				score = pop - push - nop;
				pureness = -push - nop;
			}
			// Values go in NOP, POP, PUSH order to match the column names, unlike the nop, push,
			// pop order of the locals.
			rowData.add(nop);
			rowData.add(pop);
			rowData.add(push);
			rowData.add(score);
			rowData.add(pureness);
			tableModel.addRow(rowData);
		}
		JTable table = new JTable(tableModel);
		table.setAutoCreateRowSorter(true);
		new SearchFrame(new JScrollPane(table));
		System.out.println("featureTable. = "
				+ featureTable.getFeatureToOperationMap() + " "
				+ Thread.currentThread().getStackTrace()[1]);
	}
}
