package edu.syralin.ccp.uima.property.syntactic;

import edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

/**
 * PhraseTypeProperty
 */
public class PhraseTypeProperty extends PhraseAnnotationProperty {
	/**
	 * @ordered
	 */
	@SuppressWarnings("hiding")
	public final static int typeIndexID = JCasRegistry.register(PhraseTypeProperty.class);
	/**
	 * @ordered
	 */
	@SuppressWarnings("hiding")
	public final static int type = typeIndexID;
	/**
	 * @generated
	 */
	@Override
	public int getTypeIndexID() {
		return typeIndexID;
	}

	/**
	 * Never called. Disable default constructor
	 *
	 * @generated
	 */
	protected PhraseTypeProperty() {/* intentionally empty block */
	}

	/**
	 * Internal - constructor used by generator
	 *
	 * @generated
	 */
	public PhraseTypeProperty(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public PhraseTypeProperty(JCas jcas) {
		super(jcas);
		readObject();
	}

	/**
	 * <!-- begin-user-doc --> Write your own initialization here <!-- end-user-doc -->
	 *
	 * @generated modifiable
	 */
	private void readObject() {/*default - does nothing empty block */}

	// *--------------*
	// * Feature: phraseType

	/**
	 * getter for phraseType - gets
	 *
	 * @generated
	 */
	public TagSetLabel getPhraseType() {
		if (PhraseTypeProperty_Type.featOkTst && ((PhraseTypeProperty_Type) jcasType).casFeat_phraseType == null) {
			jcasType.jcas.throwFeatMissing("phraseType", "edu.syralin.ccp.uima.property.syntactic.PhraseTypeProperty"); //$NON-NLS-1$
		}
		return (TagSetLabel) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((PhraseTypeProperty_Type) jcasType).casFeatCode_phraseType)));
	}

	/**
	 * setter for phraseType - sets
	 *
	 * @generated
	 */
	public void setPhraseType(TagSetLabel v) {
		if (PhraseTypeProperty_Type.featOkTst && ((PhraseTypeProperty_Type) jcasType).casFeat_phraseType == null) {
			jcasType.jcas.throwFeatMissing("phraseType", "edu.syralin.ccp.uima.property.syntactic.PhraseTypeProperty"); //$NON-NLS-1$
		}
		jcasType.ll_cas.ll_setRefValue(addr, ((PhraseTypeProperty_Type) jcasType).casFeatCode_phraseType, jcasType.ll_cas.ll_getFSRef(v));
	}
}
