/*
 * Rule from a parent to one child, built through LCRule with null as its middle argument.
 */
package treebank;

public class UnaryTransitiveRule extends LCRule{

	public UnaryTransitiveRule(SyntacticSymbol parent, SyntacticSymbol child){
		super(parent, null, child);
	}
	
}
