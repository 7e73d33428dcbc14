package org.ixnomex.comparable.utils;

import java.util.Iterator;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.EmptyFSList;
import org.apache.uima.jcas.cas.FSList;
import org.apache.uima.jcas.cas.NonEmptyFSList;
import org.apache.uima.jcas.cas.TOP;

/**
 * Iterates the heads of an FSList. It ends at an empty list, and also at a null list or tail.
 */
public class FSListIterator<E> implements Iterator<E> {

	private FSList list;

	public FSListIterator(FSList list) {
		this.list = list;
	}

	public boolean hasNext() {
		return list instanceof NonEmptyFSList;
	}

	public E next() {
		// Call hasNext first: past the end the cast fails.
		NonEmptyFSList node = (NonEmptyFSList) list;
		list = node.getTail();
		return (E) node.getHead();
	}

	/**
	 * Removal is not supported; this does nothing.
	 */
	public void remove() {
	}

	/**
	 * Builds a list one node at a time: a new node holding fs is linked as the tail of
	 * previousTail (when there is one) and returned. When hasNext is false the new node is ended
	 * with an empty list; otherwise its tail is left for the next call.
	 */
	public static NonEmptyFSList setHeadAndGetNextTail(JCas jcas, NonEmptyFSList previousTail, TOP fs, boolean hasNext) {
		NonEmptyFSList node = new NonEmptyFSList(jcas);
		node.setHead(fs);
		if (!hasNext) {
			node.setTail(new EmptyFSList(jcas));
		}
		if (previousTail != null) {
			previousTail.setTail(node);
		}
		return node;
	}
}
