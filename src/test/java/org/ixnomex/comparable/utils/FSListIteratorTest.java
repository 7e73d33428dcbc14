/*
 * Checks that FS lists built one node at a time with FSListIterator.setHeadAndGetNextTail iterate
 * back in insertion order. The last node is built once with hasNextOnLast false and once with
 * true. A CAS from a null type system description holds the three plain Annotations.
 */
package org.ixnomex.comparable.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.NonEmptyFSList;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.junit.jupiter.api.Test;

class FSListIteratorTest {

	/**
	 * Drains the iterator into a list, stopping where hasNext turns false.
	 */
	static List<Object> heads(NonEmptyFSList list) {
		List<Object> heads = new ArrayList<>();
		FSListIterator<TOP> iterator = new FSListIterator<TOP>(list);
		while (iterator.hasNext()) heads.add(iterator.next());
		return heads;
	}

	@Test
	void listsBuiltNodeByNodeIterateInOrderWhetherEndedOrLeftOpen() throws Exception {
		JCas jcas = CasCreationUtils.createCas((TypeSystemDescription) null, null, null).getJCas();
		List<Annotation> annotations = List.of(new Annotation(jcas, 0, 1), new Annotation(jcas, 1, 2), new Annotation(jcas, 2, 3));
		for (boolean hasNextOnLast : new boolean[] { false, true }) {
			// tail is null before the first call; each call returns the new node, which is passed
			// as tail to the next call.
			NonEmptyFSList first = null, tail = null;
			for (Annotation annotation : annotations) {
				// as the grouper calls it: every node but the last is also ended, then relinked
				tail = FSListIterator.setHeadAndGetNextTail(jcas, tail, annotation, hasNextOnLast);
				// The first returned node is the list's head, kept to iterate from.
				if (first == null) first = tail;
			}
			assertEquals(annotations, heads(first));
		}
	}
}
