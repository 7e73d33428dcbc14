/*
 * Specializes the text Caption type and adds no features. Its own registered index id lets the
 * JCas tell it apart from the parent type.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

public class Caption extends org.ixnomex.shared.document.text.Caption {
	
	public static final int typeIndexID = JCasRegistry.register(Caption.class);
	public static final int type = Caption.typeIndexID;
	
	@Override
	public int getTypeIndexID() {
		return typeIndexID;
	}
	
	protected Caption() {
		
	}
	
	/**
	 * Wraps the existing structure at addr instead of allocating a new one, unlike the two JCas
	 * constructors below.
	 */
	public Caption(final int addr, final TOP_Type type) {
		super(addr, type);
		readObject();
	}
	
	public Caption(final JCas jcas) {
		super(jcas);
		readObject();
	}
	
	public Caption(final JCas jcas, final int begin, final int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}
	
	private void readObject() {
		/*default - does nothing empty block */
	}
	
}
