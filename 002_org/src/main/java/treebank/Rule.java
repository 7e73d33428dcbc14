package treebank;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A grammar rule: a parent symbol and its children. Rules are equal and sort by their text
 * "parent -> child1 child2", so they can share a sorted map with symbols, which sort by their
 * labels.
 */
public class Rule implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	private SyntacticSymbol parentSymbol;
	private SyntacticSymbol[] childSymbols;
	private String text;

	protected Rule(SyntacticSymbol parent, SyntacticSymbol[] children) {
		parentSymbol = parent;
		childSymbols = children;
		text = toString(parent, children);
	}

	/**
	 * The text of a rule, also its key in the rule sets' caches: "NP -> DT NN".
	 */
	public static String toString(SyntacticSymbol parent, SyntacticSymbol... children) {
		StringBuilder sb = new StringBuilder();
		sb.append(parent).append(" ->");
		for (int i = 0; i < children.length; i++)
			sb.append(' ').append(children[i]);
		return sb.toString();
	}

	public SyntacticSymbol getParentSymbol() {
		return parentSymbol;
	}

	public SyntacticSymbol[] getChildSymbols() {
		return childSymbols;
	}

	/**
	 * @return the children that are neither words, preterminals nor EPSILON, in order
	 */
	public SyntacticSymbol[] getNonterminalSymbols() {
		ArrayList<SyntacticSymbol> nonterminals = new ArrayList<SyntacticSymbol>();
		for (int i = 0; i < childSymbols.length; i++) {
			if (childSymbols[i].isNonTerminal() && !childSymbols[i].isEpsilon())
				nonterminals.add(childSymbols[i]);
		}
		return nonterminals.toArray(new SyntacticSymbol[nonterminals.size()]);
	}

	/**
	 * @return true for a rule without children or with EPSILON as its only child
	 */
	public boolean isEpsilon() {
		return childSymbols.length == 0 || (childSymbols.length == 1 && childSymbols[0].isEpsilon());
	}

	/**
	 * @return true when the rule leaves no nonterminal to expand, so a parser goes on with the
	 *         symbol on top of its stack
	 */
	public boolean needsPop() {
		return getNonterminalSymbols().length == 0;
	}

	public int compareTo(Object o) {
		return text.compareTo(o.toString());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Rule && text.equals(o.toString());
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
