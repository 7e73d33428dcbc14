package calbezo;

import java.util.Comparator;

/**
 * A comparator that can also reduce an instance to the part it compares, its common factor.
 */
public interface CommonFactorComparator<O> extends Comparator<O> {
	public O makeCommonFactorInstance(O originalInstance);
}
