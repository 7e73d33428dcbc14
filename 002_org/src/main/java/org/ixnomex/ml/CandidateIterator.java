package org.ixnomex.ml;

import java.util.Iterator;

import org.apache.uima.jcas.JCas;

/**
 * 
 * A CandidateIterator produces Contexts over a CAS that will be classified.
 * @see Context
 *
 */
public abstract class CandidateIterator implements Iterator<Context> {


	/**
	 * The CAS is not kept here; subclasses that need it must store it.
	 */
	public CandidateIterator(JCas jcas) {};

	/**
	 * Removal is not supported; this does nothing.
	 */
	public void remove()  {

	}

}
