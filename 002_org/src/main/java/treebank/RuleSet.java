package treebank;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grammar extracted from derivation trees. It also holds the symbols of its trees, so that
 * SyntacticSymbol.getSymbol gives every node with the same label one shared symbol.
 */
public abstract class RuleSet implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, SyntacticSymbol> allSymbolsMap = new HashMap<String, SyntacticSymbol>();

	/**
	 * @return the symbols of this rule set by label; SyntacticSymbol adds to it
	 */
	public Map<String, SyntacticSymbol> getAllSymbolsMap() {
		return allSymbolsMap;
	}

	public abstract void extractRules(List<DerivationTree> trees, boolean stackRule, int stackDepth);

	public abstract void extractRules(DerivationTree tree, boolean stackRule, int stackDepth);
}
