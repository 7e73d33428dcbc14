/*
 * Defines a JCas annotation type that specializes DocumentClassAnnotation and adds no features.
 * The class registers with JCasRegistry when it loads, and getTypeIndexID returns that id so the
 * JCas can find the matching type object.
 */
package org.ixnomex.shared.japanese.document;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.document.DocumentClassAnnotation;

public class Article extends DocumentClassAnnotation {
	
	public static final int typeIndexID = JCasRegistry.register(Article.class);
	public static final int type = Article.typeIndexID;
	
	@Override
	public int getTypeIndexID() {
		
		return typeIndexID;
		
	}
	
	protected Article() {
		
	}
	
	public Article(final int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}
	
	public Article(final JCas jcas) {
		super(jcas);
		readObject();
	}
	
	/**
	 * Begin and end are set only after super(jcas) has created the feature structure, because the
	 * setters write into it.
	 */
	public Article(final JCas jcas, final int begin, final int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}
	
	private void readObject() {
		/*default - does nothing empty block */
	}
	
}
