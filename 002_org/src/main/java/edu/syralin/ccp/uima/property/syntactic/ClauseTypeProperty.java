package edu.syralin.ccp.uima.property.syntactic;

import edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

/**
 * ClauseTypeProperty
 */
public class ClauseTypeProperty extends ClauseAnnotationProperty {
	/**
	 * @ordered
	 */
	@SuppressWarnings("hiding")
	public final static int typeIndexID = JCasRegistry.register(ClauseTypeProperty.class);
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
	protected ClauseTypeProperty() {/* intentionally empty block */
	}

	/**
	 * Internal - constructor used by generator
	 *
	 * @generated
	 */
	public ClauseTypeProperty(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public ClauseTypeProperty(JCas jcas) {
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
	// * Feature: clauseType

	/**
	 * getter for clauseType - gets
	 *
	 * @generated
	 */
	public TagSetLabel getClauseType() {
		if (ClauseTypeProperty_Type.featOkTst && ((ClauseTypeProperty_Type) jcasType).casFeat_clauseType == null) {
			jcasType.jcas.throwFeatMissing("clauseType", "edu.syralin.ccp.uima.property.syntactic.ClauseTypeProperty"); //$NON-NLS-1$
		}
		return (TagSetLabel) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((ClauseTypeProperty_Type) jcasType).casFeatCode_clauseType)));
	}

	/**
	 * setter for clauseType - sets
	 *
	 * @generated
	 */
	public void setClauseType(TagSetLabel v) {
		if (ClauseTypeProperty_Type.featOkTst && ((ClauseTypeProperty_Type) jcasType).casFeat_clauseType == null) {
			jcasType.jcas.throwFeatMissing("clauseType", "edu.syralin.ccp.uima.property.syntactic.ClauseTypeProperty"); //$NON-NLS-1$
		}
		jcasType.ll_cas.ll_setRefValue(addr, ((ClauseTypeProperty_Type) jcasType).casFeatCode_clauseType, jcasType.ll_cas.ll_getFSRef(v));
	}
}
