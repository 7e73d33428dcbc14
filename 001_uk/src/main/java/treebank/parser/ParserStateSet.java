package treebank.parser;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

public class ParserStateSet extends TreeSet<ParserState> {

	private int maximumSize = Integer.MAX_VALUE;

	/**
	 * States are ordered by descending score. Equal scores fall back to hash codes, so distinct
	 * states with one score are not merged as duplicates.
	 */
	private static Comparator<ParserState> parserStateScoreComparator = new Comparator<ParserState>() {
		public int compare(ParserState p1, ParserState p2) {
			int c = (int) Math.signum(p1.getScore() - p2.getScore());
			if (c == 0) {
				return p1.hashCode() - p2.hashCode();
			} else
				return -c;
		}
	};

	public ParserStateSet(int maximumSize) {
		super(parserStateScoreComparator);
		this.maximumSize = maximumSize;
	}

	public ParserStateSet(Collection c, int maximumSize) {
		super(parserStateScoreComparator);
		// addAll runs before the limit is set, so all of c is kept.
		addAll(c);
		this.maximumSize = maximumSize;
	}

	@Override
	public boolean add(ParserState o) {
		// When the set is full, the lowest-scoring state is evicted only if the new state is not
		// already present and scores above it.
		if (super.size() >= maximumSize) {
			if (super.contains(o) || parserStateScoreComparator.compare(o, super.last()) > 0)
				return false;
			super.remove(super.last());
		}
		return super.add(o);
	}
}
