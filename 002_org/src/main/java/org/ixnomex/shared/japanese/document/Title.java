/*
 * Specializes the text Title type with no added features, under its own registered JCas index id.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

public class Title extends org.ixnomex.shared.document.text.Title {

	public static final int typeIndexID = JCasRegistry.register(Title.class);
	public static final int type = Title.typeIndexID;

	@Override
	public int getTypeIndexID() {
		return typeIndexID;
	}

	protected Title() {

	}

	public Title(final int addr, final TOP_Type type) {
		super(addr, type);
		readObject();
	}

	public Title(final JCas jcas) {
		super(jcas);
		readObject();
	}

	/**
	 * Creates the structure first and then sets its offsets. Neither value is range-checked here.
	 */
	public Title(final JCas jcas, final int begin, final int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}

	private void readObject() {
		/* default - does nothing empty block */
	}

}
