package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.syntactic.Sentence;

/**
 * Sentence type for Japanese Cabocha analysis.
 */
public class JapaneseSentence extends Sentence {

	@Override
	public int getTypeIndexID() { return typeIndexID;}
	
	/** @generated */
	public final static int typeIndexID = JCasRegistry.register(JapaneseSentence.class);
	/** @generated */
	public final static int type = typeIndexID;
	/** @generated  */
	protected JapaneseSentence() {/* intentionally empty block */}

	/** Internal - constructor used by generator
	 * 
	 * @generated */
	public JapaneseSentence(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public JapaneseSentence(JCas jcas) {
		super(jcas);
		readObject();
	}

	public JapaneseSentence(JCas jcas, int begin, int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}

	/**
	 * <!-- begin-user-doc --> Write your own initialization here <!-- end-user-doc -->
	 * 
	 * @generated modifiable
	 */
	private void readObject() {
	/*default - does nothing empty block */
	}
}
