/*
 * Defines a TextBody subtype that adds no features. It has a separate registered index id, and
 * getTypeIndexID returns that id.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.document.text.TextBody;

public class FigureBlock extends TextBody {
	
	public static final int typeIndexID = JCasRegistry.register(FigureBlock.class);
	public static final int type = FigureBlock.typeIndexID;
	
	@Override
	public int getTypeIndexID() {
		return typeIndexID;
	}
	
	protected FigureBlock() {
		
	}
	
	public FigureBlock(final int addr, final TOP_Type type) {
		super(addr, type);
		readObject();
	}
	
	public FigureBlock(final JCas jcas) {
		super(jcas);
		readObject();
	}
	
	public FigureBlock(final JCas jcas, final int begin, final int end) {
		// The structure must exist before setBegin and setEnd can write to it, so super(jcas)
		// comes first.
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}
	
	private void readObject() {
		/*default - does nothing empty block */
	}
	
}
