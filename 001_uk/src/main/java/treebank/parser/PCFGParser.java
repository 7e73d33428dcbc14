/*
 * Parses a sequence of part-of-speech symbols with a probabilistic CFG by moving a set of
 * ParserState candidates left to right, one input symbol at a time. For each symbol, candidates
 * asks the rule set for rules whose left corner is that symbol or the null symbol, and each state
 * applies them. After the last symbol, finishSentence applies epsilon candidates until no new
 * states appear. The first surviving state's chain of applied rules is rebuilt into a
 * DerivationTree whose leaves receive the input words, and main runs this over treebank sentences
 * and scores the results with EvalbK.
 */
package treebank.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import calbezo.FloatMap;
import calbezo.beans.PropertyViewer;
import calbezo.data.DataBaseIO;
import calbezo.data.PropertiesIdentification;
import calbezo.gui.ScrollTestFrame;
import calbezo.gui.TestFrame;

import treebank.CFGRule;
import treebank.DerivationNode;
import treebank.DerivationTree;
import treebank.EvalbK;
import treebank.EvalbList;
import treebank.PCFGRuleSet;
import treebank.PennTreeBuffer;
import treebank.SyntacticSymbol;

import treeviewer.TreeViewer;

/**
 *
 * CKY法とshift-reduce法の融合です。 LCに変換したCFGを使った場合、品詞を左-右に読み込んで、終端までの道筋は決定的です。 選択肢としては\epsilon
 * 生成規則とstack popの場合が残るだけです。
 *
 */

public class PCFGParser extends Parser {
	protected PCFGRuleSet ruleSet;
	/**
	 * Multiplier in the pruning threshold sent to pickRuleOver, and the cutoff passed to
	 * applyCandidates and applyEpsilonCandidates.
	 */
	private float minimumCoefficient;
	/**
	 * Size argument for the state sets built per input symbol; the constructor always replaces
	 * this initial value.
	 */
	private int beamSize = Integer.MAX_VALUE;

	public PCFGParser(PCFGRuleSet ruleSet, float minimumCoefficient, int beamSize) {
		this.ruleSet = ruleSet;
		this.minimumCoefficient = minimumCoefficient;
		this.beamSize = beamSize;
	}

	/*
	 * 品詞列を入力して、規則のparseを実行する
	 */
	public DerivationTree parseSentence(SyntacticSymbol[] preterminals, SyntacticSymbol[] terminals,
			boolean print) {

		/*
		 * preterminals: 入力品詞列
		 * terminals: 解析後に葉へ付与する終端
		 */

		System.out.println("sentence input: " + Arrays.deepToString(preterminals));
		System.out.print("input words: ");

		// State sets in the input loop use beamSize; those in finishSentence use Integer.MAX_VALUE
		// instead.
		ParserStateSet states = new ParserStateSet(beamSize);
		// 1. 開始はパーザーの開始状態から
		states.add(ParserState.getRootStateClone());
		for (int i = 0; i < preterminals.length; i++) {
			SyntacticSymbol symbol = preterminals[i];
			System.out.print(" " + symbol);
			// 2. 解析対象の品詞rが与えられる
			states = candidates(states, symbol, print);
		}
		if (print) {
			System.out.println(
					"finishing setence by filling with EPSILON rules ...");
		}
		// minimumCoefficient serves here as the relative cutoff for epsilon completion.
		states = finishSentence(states, minimumCoefficient, print);

		// No state survived completion, so the caller gets null instead of a tree.
		if (states.isEmpty()) {
			// cannot make a derivation tree
			return null;
		}
		// statesから、派生ツリーを作る
		if (print) {
			System.out.println("creating a derivation tree from the first candidate ...");
		}
		// Only the first state of the final set is turned into a tree.
		DerivationTree tree = makeDerivationTree(states.first());
		if (print) {System.out.println("attaching terminals ...");}
		attachTerminals(terminals, tree);
		return tree;
	}

	/*
	 * \epsilon規則への終了
	 */
	private ParserStateSet finishSentence(ParserStateSet states, float cutoffRelative, boolean print) {
		ParserStateSet newStates = new ParserStateSet(Integer.MAX_VALUE);
		ParserStateSet terminalStates = new ParserStateSet(Integer.MAX_VALUE);

		// Each round feeds the states produced by the previous round back in, while completed
		// states collect in terminalStates; the loop ends only once a round produces no new
		// states.
		while (true) {
			if (states.size() == 0) {
				if (print) {
					System.out.println("newStates size:" + newStates.size());
				}
				break;
			}

			Iterator<ParserState> iter = states.iterator();
			while (iter.hasNext()) {
				ParserState state = iter.next();
				state.applyEpsilonCandidates(newStates, terminalStates, cutoffRelative, ruleSet);

			}
			states = newStates;
			newStates = new ParserStateSet(Integer.MAX_VALUE);
		}

		if (print) {
			if (!terminalStates.isEmpty()) {
				System.out.println("N -> T" + "\t" + terminalStates.size() + "\t"
						+ terminalStates.first().dumpState());
			}
		}
		// Returns only the states collected as terminal, possibly none.
		return terminalStates;
	}

	// preterminals.length == terminals.length
	private void attachTerminals(SyntacticSymbol[] inputs, DerivationTree tree) {
		// Leaves are filled in the order getLeafNodes returns them: an epsilon leaf gets an
		// epsilon child and uses no input, and any other leaf takes the next input. For example,
		// leaves NN, ε, VB with inputs dog, runs give NN-dog, ε-ε, VB-runs.
		List<DerivationNode> leaves = tree.getRoot().getLeafNodes();
		System.out.println("size; " + inputs.length + "/" + leaves.size());
		int i=0;
		for (int j = 0; j < leaves.size(); j++) {
			DerivationNode leaf = leaves.get(j);
			SyntacticSymbol nodeSym = (SyntacticSymbol) leaf.getUserObject();
			if( nodeSym.isEpsilon() ) {
				leaf.add(new DerivationNode(SyntacticSymbol.epsilonSymbol));
			} else {
				// More non-epsilon leaves than inputs ends in ArrayIndexOutOfBoundsException,
				// while extra inputs are left unused.
				SyntacticSymbol symbol = inputs[i];
				leaf.add(new DerivationNode(symbol));
				i++;
			}
		}
	}

	private DerivationTree makeDerivationTree(ParserState lastState) {
		DerivationNode<SyntacticSymbol> node = new DerivationNode<SyntacticSymbol>(SyntacticSymbol.rootSymbol);
		DerivationNode root = node;
		/* 展開中のノード予備のスタック */
		Stack<DerivationNode> stack = new Stack<DerivationNode>();
		// getPath yields the states from the path's root down to lastState, so rules are replayed
		// in the order they were applied.
		TreeNode[] states = lastState.getPath();
		System.out.println("states: " + states.length );
		for( int i = 0 ; i < states.length ; i++ ) {
			ParserState state = (ParserState) states[i];
			CFGRule rule = state.getAppliedRule();
			// States without an applied rule expand nothing.
			if( rule != null ) {
				System.out.println(
						stack.size() + " currNode: " + node.getUserObject() + "\trule: " + rule.toString() + "\t" + stack.toString());
				boolean hasNonterminal = false;
				DerivationNode nextNode = null;
				SyntacticSymbol[] children = rule.getChildSymbols();
				for (int j = 0; j < children.length; j++) {
					SyntacticSymbol symbol = children[j];
					DerivationNode child = new DerivationNode<SyntacticSymbol>(symbol);
					node.add(child);
					// For X -> A B with A and B both non-epsilon nonterminals, A becomes the next
					// node to expand and B waits on the stack; terminal and epsilon children stay
					// as leaves and are never expanded.
					if( symbol.isNonTerminal() && !symbol.isEpsilon() ) {
						if( hasNonterminal ) {
							stack.push(child);
						} else {
							nextNode = child;
						}
						hasNonterminal = true;
					}
				}
				// A rule with no nonterminal child sends expansion back to the most recently
				// pushed node; when nothing is pending, any remaining states are ignored.
				if( nextNode == null ) {
					if( stack.isEmpty() ) {
						break;
					}
					nextNode = stack.pop();
				}
				node = nextNode;
			}
		}
		return new DerivationTree(root);
	}

	/*
	 * 次の入力品詞を左隅とする遷移候補を求める
	 */
	public ParserStateSet candidates(ParserStateSet states,
			SyntacticSymbol nextInput, boolean print) {

		// maxProb starts at 1 and is carried through every candidateStep call, tightening the
		// pruning threshold as higher-scoring states appear.
		float maxProb=1.0f;
		ParserStateSet intermediateStates = new ParserStateSet(beamSize);
		ParserStateSet terminalStates = new ParserStateSet(beamSize);
		ParserStateSet prevStates = new ParserStateSet(beamSize);

		// A copy of the incoming states seeds the null-symbol rounds, since the first step reads
		// states directly.
		prevStates.addAll(states);
		// First step: rules with the input symbol itself as left corner are applied straight to
		// the incoming states.
		maxProb = candidateStep(nextInput, states, terminalStates, maxProb);
		if (print) {
			if (!terminalStates.isEmpty()) {
				System.out.println("init -> T" + "\t" + terminalStates.size() + "\t" + terminalStates.first().dumpState());
			}
		}

		/* null symbolによる派生と入力による派生を繰り返す（最大3回） */
		int count =1;
		// Each round derives from the null symbol into intermediateStates, applies the input
		// symbol to those states into terminalStates, then hands the intermediate states on to the
		// next round.
		do {
			maxProb = candidateStep(SyntacticSymbol.nullSymbol, prevStates, intermediateStates, maxProb);
			maxProb = candidateStep(nextInput, intermediateStates, terminalStates, maxProb);
			prevStates.clear();
			prevStates.addAll(intermediateStates);
			intermediateStates.clear();
			// count is 1, 2 and 3 on successive rounds, so the break comes in the third round.
			// Because intermediateStates was just cleared, the while test ends the loop earlier
			// only when prevStates is empty as well.
			if( count++ == 3 ){
				break;
			}

			if (print) {
				if (!terminalStates.isEmpty()) {
					System.out.println("N -> T" + "\t" + terminalStates.size() + "\t" + terminalStates.first().dumpState());
				}
			}
		} while (!prevStates.equals(intermediateStates));

		if (print) {
			if (!terminalStates.isEmpty()) {
				System.out.println("init -> T" + "\t" + terminalStates.size() + "\t" + terminalStates.first().dumpState());
			}
		}
		return terminalStates;
	}

	private float candidateStep(SyntacticSymbol leftCorner, ParserStateSet states,
			ParserStateSet newStates, float maxProb) {
		Iterator<ParserState> iter = states.iterator();
		while (iter.hasNext()) {
			ParserState state = iter.next();
			// The threshold is maxProb / score * minimumCoefficient; e.g. maxProb 0.02, a state
			// score of 0.5 and coefficient 0.0001 give 0.000004.
			FloatMap<CFGRule> probMap = ruleSet.pickRuleOver(
					state.getCurrentSymbol(), leftCorner,
					maxProb / state.getScore() * minimumCoefficient);
			// epsilon生成規則も要素として返すので、そのまま適用する
			if (!((probMap == null) || (probMap.size() == 0))) {
				state.applyCandidates(probMap, newStates, minimumCoefficient,
						ruleSet);
				if (!newStates.isEmpty()) {
					// After each state that produced rules, maxProb takes the score of
					// newStates.first(), so later states in the same call are filtered against it.
					maxProb = newStates.first().getScore();
				}
			}
		}
		return maxProb;
	}

	/**
	 * Loads a rule set from PCFGRuleSet.getWSJ2_21_bic and parses every tree from a PennTreeBuffer
	 * with coefficient 0.0001 and beam 500. Each parse is then compared with its gold tree.
	 */
	public static void main(String[] args) {
		PCFGRuleSet ruleSet = PCFGRuleSet
				.loadFrom(PCFGRuleSet.getWSJ2_21_bic());
		SyntacticSymbol.setRuleSet(ruleSet);
		DataBaseIO dataBaseIO = new DataBaseIO();
		PCFGParser parser = new PCFGParser(ruleSet, 0.0001f, 500);

		/** 規則集合の探索木を表示する */
		new TestFrame(
				new JScrollPane(new JTree(ruleSet.getSearchTree().toTreeModel())));


		PennTreeBuffer ptb = new PennTreeBuffer<>(
				PennTreeBuffer.COMBINED, 2, 2, true, ruleSet);
		EvalbList elist = new EvalbList(dataBaseIO, ruleSet);
		int unparsable = 0;
		List<DerivationTree> testTrees = ptb.getAllTrees();
		for (Iterator<DerivationTree> iter = testTrees.iterator(); iter.hasNext();) {

			DerivationTree tree = iter.next();
			System.out.println("\n" + testTrees.indexOf(tree) + "/" + testTrees.size()+ " skipped "+unparsable+" ");
			// 空ノードを消す
			tree.deleteEmptyNodes();
			SyntacticSymbol[] preterminals = tree.getPreterminalSymbols();
			SyntacticSymbol[] terminals = tree.getTerminalSymbols();
			// Empty nodes are removed first so the preterminal and terminal arrays line up for
			// attachTerminals.
			DerivationTree parsedTree = parser.parseSentence(preterminals, terminals, false);
			if(parsedTree != null) {
				/* Evalb用木の標準化 */
				parsedTree.insertLeftCorner1Nodes();
				// Before comparison, the parsed tree goes through insertLeftCorner1Nodes,
				// deLeftCornerTransform2 and deBinarize, in that order.
				parsedTree.deLeftCornerTransform2(true);
				parsedTree.deBinarize();
				EvalbK evalbk = new EvalbK(tree, parsedTree, new ArrayList(),
						new ArrayList(), new ArrayList());
				// The printed value is unlabeled matched brackets over gold brackets; the float
				// cast keeps it from being integer division.
				System.out.println("precision: " + (float) evalbk.getMatchedBracketsUnlabeled() / evalbk.getGoldBrackets());
				elist.add(evalbk);
				System.out.println("ruleset size: " + ruleSet.getAllSymbolsMap().size());
			} else {
				// Sentences with no parse are only counted and are left out of the evaluation
				// list.
				unparsable++;
			}
		}
		/* コーパスの最終結果 */
		System.out.println("Unparsable sentences count: " + unparsable);
		// The rule set and evaluation list are saved together before the first evaluated test tree
		// is shown and the results are computed.
		dataBaseIO.saveObject(new PropertiesIdentification[] {ruleSet,elist});
		DerivationTree parsedTree = elist.get(0).getTestTree();
		TreeViewer treeViewer = new TreeViewer(parsedTree.clone());
		new ScrollTestFrame(treeViewer);

		elist.calcResult();
		PropertyViewer elistHandler = new PropertyViewer(elist);
		new TestFrame((JComponent[]) elistHandler.getEditorComponents().toArray(new JComponent[0]));
	}

}
