/*
 * Iterates an FSArray by position, casting each element unchecked to the caller's type E.
 */
package org.ixnomex.comparable.utils;

import java.util.Iterator;

import org.apache.uima.jcas.cas.FSArray;

public class FSArrayIterator<E> implements Iterator<E> {

	private FSArray array;

	private int index = 0;

	public FSArrayIterator(FSArray array) {
		this.array = array;
	}

	public boolean hasNext() {
		if (this.index < this.array.size()) {
			return true;
		}
		return false;
	}

	public E next() {
		// Advances first, then returns the element at the old position, index - 1.
		this.index++;
		return (E) this.array.get(this.index - 1);
	}

	/**
	 * Removal is not supported; this does nothing.
	 */
	public void remove() {
	}

}
