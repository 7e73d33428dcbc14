/*
 * An LCRule whose constructor passes parent, lc and child straight to LCRule.
 */
package treebank;

public class BinaryRule extends LCRule {

	public BinaryRule(SyntacticSymbol parent, SyntacticSymbol lc,
			SyntacticSymbol child) {
		super(parent, lc, child);
	}

}
