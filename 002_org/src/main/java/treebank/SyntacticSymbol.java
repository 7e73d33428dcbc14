package treebank;

import java.io.Serializable;
import java.util.Map;

/**
 * The label of a node in a derivation tree. Any label text becomes a symbol through getSymbol,
 * which keeps one symbol per label in a rule set, so the terminal and preterminal marks set while
 * reading trees hold for every node with that label. Symbols with the same label are equal, also
 * after a rule set is read back from a file, and a symbol also equals its label string.
 */
public class SyntacticSymbol implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	/** The empty word and its preterminal. The transforms compare the text "EPSILON". */
	public static final SyntacticSymbol epsilonSymbol = new SyntacticSymbol("EPSILON");
	public static final SyntacticSymbol rootSymbol = new SyntacticSymbol("ROOT");
	/** Stands for "no left corner" where a symbol is needed as a key. */
	public static final SyntacticSymbol nullSymbol = new SyntacticSymbol("NULL");

	static {
		epsilonSymbol.setPreterminal();
		epsilonSymbol.setTerminal();
	}

	/** The store used when a caller passes no rule set. */
	private static RuleSet defaultRuleSet;

	private final String label;
	private boolean terminal;
	private boolean preterminal;
	/** For a left-corner symbol A--a, the symbols A and a. */
	private SyntacticSymbol preSymbol, postSymbol;

	private SyntacticSymbol(String label) {
		this.label = label;
	}

	/**
	 * Thrown by getPreSymbol and getPostSymbol for a symbol that getLCSymbol did not make.
	 */
	public static class SymbolNotLeftCornerizedException extends Exception {
		private static final long serialVersionUID = 1L;

		public SymbolNotLeftCornerizedException(SyntacticSymbol symbol) {
			super(symbol + " is not a left-corner symbol");
		}
	}

	/**
	 * The rule set that getSymbol uses when it is given none, such as one just read from a file.
	 */
	public static void setRuleSet(RuleSet ruleSet) {
		defaultRuleSet = ruleSet;
	}

	/**
	 * @param register
	 *            true keeps a new symbol in the rule set, so later calls return it; false makes a
	 *            new symbol without keeping it
	 * @return the rule set's symbol with this label, or a new one
	 */
	public static SyntacticSymbol getSymbol(String label, RuleSet ruleSet, boolean register) {
		if (ruleSet == null)
			ruleSet = defaultRuleSet;
		Map<String, SyntacticSymbol> symbols = (ruleSet == null) ? null : ruleSet.getAllSymbolsMap();
		SyntacticSymbol symbol = (symbols == null) ? null : symbols.get(label);
		if (symbol == null) {
			symbol = new SyntacticSymbol(label);
			if (register && symbols != null)
				symbols.put(label, symbol);
		}
		return symbol;
	}

	/**
	 * The left-corner symbol "A--a": the goal A whose left corner a has been found.
	 */
	public static SyntacticSymbol getLCSymbol(SyntacticSymbol A, SyntacticSymbol a, RuleSet ruleSet,
			boolean register) {
		SyntacticSymbol symbol = getSymbol(A + "--" + a, ruleSet, register);
		symbol.preSymbol = A;
		symbol.postSymbol = a;
		return symbol;
	}

	/**
	 * The label of the node that binarization puts over the children split off from parent:
	 * "parent_child".
	 */
	public static SyntacticSymbol getBinarizedSymbol(SyntacticSymbol parent, SyntacticSymbol firstChild,
			RuleSet ruleSet, boolean register) {
		return getSymbol(parent + "_" + firstChild, ruleSet, register);
	}

	/**
	 * The preterminal pos joined with its word: "NN/dog".
	 */
	public static SyntacticSymbol getLexicalisedSymbol(SyntacticSymbol pos, SyntacticSymbol word,
			RuleSet ruleSet, boolean register) {
		SyntacticSymbol symbol = getSymbol(pos + "/" + word, ruleSet, register);
		if (pos.preterminal)
			symbol.setPreterminal();
		return symbol;
	}

	public boolean isLeftCornerized() {
		return preSymbol != null;
	}

	public SyntacticSymbol getPreSymbol() throws SymbolNotLeftCornerizedException {
		if (!isLeftCornerized())
			throw new SymbolNotLeftCornerizedException(this);
		return preSymbol;
	}

	public SyntacticSymbol getPostSymbol() throws SymbolNotLeftCornerizedException {
		if (!isLeftCornerized())
			throw new SymbolNotLeftCornerizedException(this);
		return postSymbol;
	}

	/**
	 * @return false for words and preterminals, as far as they have been marked
	 */
	public boolean isNonTerminal() {
		return !terminal && !preterminal;
	}

	public boolean isEpsilon() {
		return equals(epsilonSymbol);
	}

	public void setPreterminal() {
		preterminal = true;
	}

	public void setTerminal() {
		terminal = true;
	}

	/**
	 * Compares labels, so symbols sort with other keys (rules, strings) by their text.
	 */
	public int compareTo(Object o) {
		return label.compareTo(o.toString());
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SyntacticSymbol)
			return label.equals(((SyntacticSymbol) o).label);
		return o instanceof String && label.equals(o);
	}

	/** The label's hash, so a symbol and its label string hash alike. */
	@Override
	public int hashCode() {
		return label.hashCode();
	}

	@Override
	public String toString() {
		return label;
	}
}
