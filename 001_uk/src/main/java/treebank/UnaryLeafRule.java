/*
 * Rule from a parent to one child, passed straight to LCRule.
 */
package treebank;

public class UnaryLeafRule extends LCRule{
	

	public UnaryLeafRule(SyntacticSymbol parent, SyntacticSymbol child) {
		super(parent, child);
	}

}
