/*
 * Specializes the text Paragraph type with no added features, under its own JCas index id. Because
 * getTypeIndexID is overridden, the parent's id never takes its place.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

public class Paragraph extends org.ixnomex.shared.document.text.Paragraph {
	
	public static final int typeIndexID = JCasRegistry.register(Paragraph.class);
	public static final int type = Paragraph.typeIndexID;
	
	@Override
	
	public int getTypeIndexID() {
		return typeIndexID;
	}
	
	protected Paragraph() {
		
	}
	
	public Paragraph(final int addr, final TOP_Type type) {
		super(addr, type);
		readObject();
	}
	
	public Paragraph(final JCas jcas) {
		super(jcas);
		readObject();
	}
	
	/**
	 * Allocates a new structure in the jcas and then assigns its begin and end offsets.
	 */
	public Paragraph(final JCas jcas, final int begin, final int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}
	
	private void readObject() {
		/*default - does nothing empty block */
	}
	
}
