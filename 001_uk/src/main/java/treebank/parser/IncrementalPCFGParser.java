/*
 * Extends PCFGParser and adds an LCRuleSet field, but each member throws java.lang.Error as soon
 * as it runs, so no instance can be built and no parse result is ever returned.
 */
package treebank.parser;

import treebank.DerivationTree;
import treebank.LCRuleSet;
import treebank.RuleSet;
import treebank.SyntacticSymbol;

public class IncrementalPCFGParser extends PCFGParser{
	/*
	 * 操作する規則集合
	 */
	private LCRuleSet ruleSet;

	public IncrementalPCFGParser(RuleSet set) {
		// The superclass receives a null rule set, a zero coefficient and a zero beam before the
		// Error is thrown.
		super(null, 0.0f, 0);
		throw new Error("Unresolved compilation problems: \n\tThe constructor PCFGParser(RuleSet) is undefined\n\tThe method parseSentence() of type IncrementalPCFGParser must override or implement a supertype method\n\tThe field PCFGParser.beamSize is not visible\n\tSyntax error, insert \";\" to complete BlockStatements\n");
	}

	public DerivationTree parseSentence() {
		throw new Error("Unresolved compilation problem: \n\tThe method parseSentence() of type IncrementalPCFGParser must override or implement a supertype method\n");
	}

	private void parseNextItem(SyntacticSymbol nextInput) {
		throw new Error("Unresolved compilation problems: \n\tThe field PCFGParser.beamSize is not visible\n\tSyntax error, insert \";\" to complete BlockStatements\n");
	}

}
