package org.ixnomex.shared.label.japanese.conjugate;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.label.UniqueLabel;

/**
 * @generated 
 */
public class Conjugate extends UniqueLabel {
	/** @generated
	 * @ordered 
	 */
	public static final int typeIndexID = JCasRegistry.register(Conjugate.class);

	/** @generated
	 * @ordered 
	 */
	public static final int type = typeIndexID;

	/** @generated */
	public int getTypeIndexID() {
		return typeIndexID;
	}

	protected Conjugate() {/* intentionally empty block */
	}

	/** Internal - constructor used by generator
	 * @generated */
	public Conjugate(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public Conjugate(JCas jcas) {
		super(jcas);
		readObject();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Write your own initialization here
	 * <!-- end-user-doc -->
	 *
	 * @generated modifiable
	 */
	private void readObject() {/*default - does nothing empty block */
	}

}
