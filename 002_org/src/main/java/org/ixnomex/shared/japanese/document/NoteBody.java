/*
 * Specializes FootNote with no added features and gives it a distinct registered JCas index id.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.document.fragment.FootNote;

public class NoteBody extends FootNote {
	
	public static final int typeIndexID = JCasRegistry.register(NoteBody.class);
	/**
	 * The type field is an alias of typeIndexID and holds the same value.
	 */
	public static final int type = NoteBody.typeIndexID;
	
	@Override
	public int getTypeIndexID() {
		return typeIndexID;
	}
	
	protected NoteBody() {
		
	}
	
	public NoteBody(final int addr, final TOP_Type type) {
		super(addr, type);
		readObject();
	}
	
	public NoteBody(final JCas jcas) {
		super(jcas);
		readObject();
	}
	
	public NoteBody(final JCas jcas, final int begin, final int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}
	
	private void readObject() {
		/*default - does nothing empty block */
	}
	
}
