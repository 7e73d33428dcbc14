package edu.syralin.ccp.uima.property.syntactic;

import edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

/**
 * PartOfSpeechProperty
 */
public class PartOfSpeechProperty extends TokenAnnotationProperty {
	/**
	 * @ordered
	 */
	@SuppressWarnings("hiding")
	public final static int typeIndexID = JCasRegistry.register(PartOfSpeechProperty.class);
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
	protected PartOfSpeechProperty() {/* intentionally empty block */
	}

	/**
	 * Internal - constructor used by generator
	 *
	 * @generated
	 */
	public PartOfSpeechProperty(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public PartOfSpeechProperty(JCas jcas) {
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
	// * Feature: partOfSpeech

	/**
	 * getter for partOfSpeech - gets
	 *
	 * @generated
	 */
	public TagSetLabel getPartOfSpeech() {
		if (PartOfSpeechProperty_Type.featOkTst && ((PartOfSpeechProperty_Type) jcasType).casFeat_partOfSpeech == null) {
			jcasType.jcas.throwFeatMissing("partOfSpeech", "edu.syralin.ccp.uima.property.syntactic.PartOfSpeechProperty"); //$NON-NLS-1$
		}
		return (TagSetLabel) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((PartOfSpeechProperty_Type) jcasType).casFeatCode_partOfSpeech)));
	}

	/**
	 * setter for partOfSpeech - sets
	 *
	 * @generated
	 */
	public void setPartOfSpeech(TagSetLabel v) {
		if (PartOfSpeechProperty_Type.featOkTst && ((PartOfSpeechProperty_Type) jcasType).casFeat_partOfSpeech == null) {
			jcasType.jcas.throwFeatMissing("partOfSpeech", "edu.syralin.ccp.uima.property.syntactic.PartOfSpeechProperty"); //$NON-NLS-1$
		}
		jcasType.ll_cas.ll_setRefValue(addr, ((PartOfSpeechProperty_Type) jcasType).casFeatCode_partOfSpeech, jcasType.ll_cas.ll_getFSRef(v));
	}
}
