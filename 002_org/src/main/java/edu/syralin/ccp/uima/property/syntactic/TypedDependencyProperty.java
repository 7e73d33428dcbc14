package edu.syralin.ccp.uima.property.syntactic;

import edu.syralin.ccp.uima.annotation.syntactic.CCPTypedDependency;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

/**
 * TypedDependencyProperty
 */
public class TypedDependencyProperty extends TokenAnnotationProperty {
	/**
	 * @ordered
	 */
	@SuppressWarnings("hiding")
	public final static int typeIndexID = JCasRegistry.register(TypedDependencyProperty.class);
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
	protected TypedDependencyProperty() {/* intentionally empty block */
	}

	/**
	 * Internal - constructor used by generator
	 *
	 * @generated
	 */
	public TypedDependencyProperty(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public TypedDependencyProperty(JCas jcas) {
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
	// * Feature: typedDependency

	/**
	 * getter for typedDependency - gets
	 *
	 * @generated
	 */
	public CCPTypedDependency getTypedDependency() {
		if (TypedDependencyProperty_Type.featOkTst && ((TypedDependencyProperty_Type) jcasType).casFeat_typedDependency == null) {
			jcasType.jcas.throwFeatMissing("typedDependency", "edu.syralin.ccp.uima.property.syntactic.TypedDependencyProperty"); //$NON-NLS-1$
		}
		return (CCPTypedDependency) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((TypedDependencyProperty_Type) jcasType).casFeatCode_typedDependency)));
	}

	/**
	 * setter for typedDependency - sets
	 *
	 * @generated
	 */
	public void setTypedDependency(CCPTypedDependency v) {
		if (TypedDependencyProperty_Type.featOkTst && ((TypedDependencyProperty_Type) jcasType).casFeat_typedDependency == null) {
			jcasType.jcas.throwFeatMissing("typedDependency", "edu.syralin.ccp.uima.property.syntactic.TypedDependencyProperty"); //$NON-NLS-1$
		}
		jcasType.ll_cas.ll_setRefValue(addr, ((TypedDependencyProperty_Type) jcasType).casFeatCode_typedDependency, jcasType.ll_cas.ll_getFSRef(v));
	}
}
