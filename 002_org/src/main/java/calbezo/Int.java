package calbezo;

import java.io.Serializable;

/**
 * A mutable int, the integer twin of Doublef: a count kept in a map can grow in place without
 * putting a new Integer back.
 */
public class Int implements Serializable {
	private static final long serialVersionUID = 1L;
	private int val;

	public Int(int intValue) {
		val = intValue;
	}

	public int intValue() {
		return val;
	}

	/**
	 * add to val, ie "val + addedInt"
	 */
	public void add(int addedInt) {
		val = val + addedInt;
	}
}
