/*
 * Models one step of a pushdown-automaton parser as a Swing tree node, holding the symbol to
 * expand next, a stack of symbols still pending, the rule that produced the state, and a score
 * that multiplies rule probabilities. Each applyRule call copies the state and attaches the copy
 * as a child, so a parse grows into a tree of states below the one from getRootStateClone.
 * applyCandidates and applyFinishCandidates apply every candidate rule in a probability map, put
 * the live results into a ParserStateSet, and then chain epsilon rules from each one. A null
 * current symbol marks a state with nothing left to expand, and cutoff trims a score-ordered set.
 */
package treebank.parser;

import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.tree.DefaultMutableTreeNode;

import calbezo.FloatMap;

import treebank.CFGRule;
import treebank.PCFGRuleSet;
import treebank.Rule;
import treebank.SyntacticSymbol;

public class ParserState extends DefaultMutableTreeNode {

	/**
	 * Symbols still to be expanded after currentSymbol; the head of the list is the next one
	 * popped.
	 */
	private LinkedList<SyntacticSymbol> stack;
	private SyntacticSymbol currentSymbol;
	private CFGRule appliedRule;
	/**
	 * Product of the probabilities of all rules applied on the path from the root state, which
	 * starts at 1.
	 */
	private float score;
	private float scoreDiff;

	/**
	 * PDAの状態をスタックと構文シンボルのペアで表す。
	 */
	protected ParserState(SyntacticSymbol currentSymbol, CFGRule rule,
			LinkedList<SyntacticSymbol> stack, float oldScore) {
		this.currentSymbol = currentSymbol;
		this.appliedRule = rule;
		this.stack = stack;
		this.score = oldScore;
	}

	/**
	 * 状態をコピーし、新しく適用されたルールを与え、子として追加する。
	 */
	private ParserState clone(CFGRule rule) {
		// The stack is cloned so that sibling states grown from the same parent do not see each
		// other's push and pop effects. The clone is shallow, so the symbols themselves are
		// shared.
		ParserState state = new ParserState(currentSymbol, rule,
				(LinkedList<SyntacticSymbol>) stack.clone(), score);
		this.add(state);
		return state;
	}

	/**
	 * 初期化時の状態を返す。
	 */
	public static ParserState getRootStateClone() {
		// A score of 1 leaves the first rule's probability unchanged when multiplied, and the null
		// rule makes toString print the root symbol.
		return new ParserState(SyntacticSymbol.rootSymbol, null,
				new LinkedList<SyntacticSymbol>(), 1f);
	}

	public CFGRule getAppliedRule() {
		return appliedRule;
	}
	
	@Override
	public String toString() {
		if(appliedRule == null){
			if (currentSymbol != null)
				return currentSymbol.toString();
			else
				return "null";
		}else{
			return appliedRule.toString();
		}
	}

	/**
	 * 単語に対して可能なすべての遷移を行い、新しい状態を求める。
	 */
	public void applyCandidates(
			FloatMap<CFGRule> probMap, ParserStateSet newStates, float cutoffRelative, PCFGRuleSet ruleSet) {
		for (int i = 0; i < probMap.size(); i++) {
			CFGRule candidate = probMap.getKey(i);
			float prob = probMap.getValue(i);
			ParserState state = applyRule(candidate, prob);
			// States whose symbol became null by this word rule are finished and are not kept in
			// this variant.
			if (state != null && state.getCurrentSymbol() != null){
				newStates.add(state);
				// Passing null for terminalStates means states that finish through epsilon rules
				// are dropped here.
				state.applyEpsilonCandidates(newStates, null, cutoffRelative,ruleSet);
			}
		}
	}

	/**
	 * 単語に対して可能なすべての遷移を行い、新しい状態を求める。
	 */
	public void applyFinishCandidates(
			FloatMap<CFGRule> probMap, ParserStateSet newStates,
			ParserStateSet terminalStates, float cutoffRelative, PCFGRuleSet ruleSet) {
		for (int i = 0; i < probMap.size(); i++) {
			CFGRule candidate = probMap.getKey(i);
			float prob = probMap.getValue(i);
			ParserState state = applyRule(candidate, prob);
			if (state != null && state.getCurrentSymbol() != null){
				newStates.add(state);
				// At the last word, states that finish through an epsilon chain are collected in
				// terminalStates.
				state.applyEpsilonCandidates(newStates, terminalStates, cutoffRelative,ruleSet);
			}
		}
	}

	/**
	 * 空カテゴリの遷移を求める。
	 */
	protected void applyEpsilonCandidates(ParserStateSet newStates, ParserStateSet terminalStates, float cutoffRelative, PCFGRuleSet ruleSet){
		ParserState state=this;
		CFGRule epsilonRule = ruleSet.getEpsilonRule(state.getCurrentSymbol());
		float epsilonProb = ruleSet.pickEpsilonRuleProbability(epsilonRule);
		// The chain goes on while a nonzero-probability epsilon rule exists for the newest state's
		// symbol. Each step multiplies the score again and continues from the newly derived state.
		while(epsilonProb != 0f){
			state = state.applyRule(epsilonRule, epsilonProb);
			if(state == null) break;
			if(state.getCurrentSymbol() != null){
				newStates.add(state);
				epsilonRule = ruleSet.getEpsilonRule(state.getCurrentSymbol());
				epsilonProb = ruleSet.pickEpsilonRuleProbability(epsilonRule);
			}else{
				if(terminalStates != null)
					terminalStates.add(state);
				break;
			}
		}
	}

	public static void cutoff(ParserStateSet states, float relativeCutoff){
		float maxProb = ((ParserState)states.first()).getScore();
		// The set is ordered by descending score, so first is the best and last is the worst. For
		// example, with a max of 0.5 and a cutoff of 0.1, states below 0.05 are removed from the
		// tail.
		while(((ParserState)states.last()).getScore() < maxProb*relativeCutoff){
			states.remove(states.last());
			if(states.isEmpty()) break;
			System.out.println(states.size() + " score: " + ((ParserState)states.last()).score + " < " + maxProb + "*" + relativeCutoff);
		}
	}

	public LinkedList<SyntacticSymbol> getStack() {
		return stack;
	}

	/**
	 * 状態遷移を行い、新しい状態を求める。 スタックに対して push/pop の機能をサポートする。
	 * 状態に対する残りの遷移がない場合には、シンボルとしてnullを格納する。
	 */
	public ParserState applyRule(Rule rule, float prob) {

		ParserState state = clone((CFGRule) rule);
		state.score = score * prob;
		// An epsilon or pop rule consumes the current symbol. The next symbol comes off the stack,
		// an empty stack leaves null (finished), and a state that is already finished yields no
		// state.
		if (rule.isEpsilon() || rule.needsPop()) {
			if (state.stack.isEmpty()) {
				if (state.currentSymbol == null)
					return null;
				else
					state.currentSymbol = null;
			} else {
				state.currentSymbol = state.stack.removeFirst();
			}
		} else {
			// Otherwise the first nonterminal becomes current and the rest go onto the front of
			// the stack. For [A,B,C], B is pushed and then C, so the stack begins C,B and C is
			// expanded before B.
			SyntacticSymbol[] nonterminals = rule.getNonterminalSymbols();
			state.currentSymbol = nonterminals[0];
			if (nonterminals.length > 1) {
				for (int i = 1; i < nonterminals.length; i++) {
					SyntacticSymbol symbol = nonterminals[i];
					state.stack.addFirst(symbol);
				}
			}
		}
		return state;
	}

	public SyntacticSymbol getCurrentSymbol() {
		return currentSymbol;
	}

	public float getScore() {
		return score;
	}

	public float getScoreDiff() {
		return scoreDiff;
	}
	
	public String dumpState(){
		// Tab-separated score, symbol and rule, then the stack contents in pop order.
		return score + "\t" + getCurrentSymbol() + "\t" + getAppliedRule() + " " + Arrays.deepToString(getStack().toArray());
	}
}
