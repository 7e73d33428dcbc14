/*
 * Rule with a parent, an lc symbol and two children, all passed to LCRule.
 */
package treebank;

public class TrinaryRule extends LCRule {

	
	public TrinaryRule(SyntacticSymbol parent, SyntacticSymbol lc, SyntacticSymbol child1,
			SyntacticSymbol child2) {
			super(parent, lc, child1, child2);
	}
}
