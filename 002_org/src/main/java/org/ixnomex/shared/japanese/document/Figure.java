/*
 * Specializes the nontext Figure type and adds no features. It registers under its own JCas index
 * id, so it does not share the parent's id.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

public class Figure extends org.ixnomex.shared.document.nontext.Figure {
	
	public static final int typeIndexID = JCasRegistry.register(Figure.class);
	public static final int type = Figure.typeIndexID;
	
	@Override
	public int getTypeIndexID() {
		return typeIndexID;
	}
	
	protected Figure() {
		
	}
	
	public Figure(final int addr, final TOP_Type type) {
		super(addr, type);
		readObject();
	}
	
	public Figure(final JCas jcas) {
		super(jcas);
		readObject();
	}
	
	/**
	 * Creates a new structure in the jcas and then sets its offsets. Begin and end are not checked
	 * against each other.
	 */
	public Figure(final JCas jcas, final int begin, final int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}
	
	private void readObject() {
		/*default - does nothing empty block */
	}
	
}
