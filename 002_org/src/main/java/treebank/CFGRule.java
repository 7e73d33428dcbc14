package treebank;

/**
 * A context-free rule, as PCFGRuleSet counts them.
 */
public class CFGRule extends Rule {
	private static final long serialVersionUID = 1L;

	public CFGRule(SyntacticSymbol parent, SyntacticSymbol... children) {
		super(parent, children);
	}
}
