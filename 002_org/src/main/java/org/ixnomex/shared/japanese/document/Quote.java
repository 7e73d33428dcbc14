/*
 * Specializes the fragment Quote type with no added features and a separately registered JCas
 * index id.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

public class Quote extends org.ixnomex.shared.document.fragment.Quote {

	public static final int typeIndexID = JCasRegistry.register(Quote.class);
	public static final int type = Quote.typeIndexID;

	@Override
	public int getTypeIndexID() {
		return typeIndexID;
	}

	protected Quote() {

	}

	/**
	 * Wraps the existing structure at addr, while the JCas constructors below allocate a new one.
	 */
	public Quote(final int addr, final TOP_Type type) {
		super(addr, type);
		readObject();
	}

	public Quote(final JCas jcas) {
		super(jcas);
		readObject();
	}

	public Quote(final JCas jcas, final int begin, final int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}

	private void readObject() {
		/* default - does nothing empty block */
	}

}
