package treebank;

/**
 * The text of a rule that rewrites a symbol as EPSILON, the key of LCRuleSet's epsilon rules.
 */
public class EpsilonRule {
	public static String toString(SyntacticSymbol parent) {
		return Rule.toString(parent, SyntacticSymbol.epsilonSymbol);
	}
}
