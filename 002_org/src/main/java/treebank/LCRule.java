package treebank;

/**
 * A rule of a left-corner transformed tree. Where a left corner lc is given, it is the first
 * child and the other children follow it; a null lc leaves it out. None of the constructors
 * takes varargs, so that a call with one, two or three children picks exactly one of them.
 */
public class LCRule extends Rule {
	private static final long serialVersionUID = 1L;

	public LCRule(SyntacticSymbol parent, SyntacticSymbol[] children) {
		super(parent, children);
	}

	public LCRule(SyntacticSymbol parent, SyntacticSymbol lc, SyntacticSymbol[] children) {
		super(parent, withLeftCorner(lc, children));
	}

	public LCRule(SyntacticSymbol parent, SyntacticSymbol child) {
		this(parent, null, new SyntacticSymbol[] { child });
	}

	public LCRule(SyntacticSymbol parent, SyntacticSymbol lc, SyntacticSymbol child) {
		this(parent, lc, new SyntacticSymbol[] { child });
	}

	public LCRule(SyntacticSymbol parent, SyntacticSymbol lc, SyntacticSymbol child1, SyntacticSymbol child2) {
		this(parent, lc, new SyntacticSymbol[] { child1, child2 });
	}

	private static SyntacticSymbol[] withLeftCorner(SyntacticSymbol lc, SyntacticSymbol[] children) {
		if (lc == null)
			return children;
		SyntacticSymbol[] symbols = new SyntacticSymbol[children.length + 1];
		symbols[0] = lc;
		System.arraycopy(children, 0, symbols, 1, children.length);
		return symbols;
	}
}
