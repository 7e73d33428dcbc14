package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.syntactic.SyntacticAnnotation;

/**
 * Shallow parse (junbun) type for Japanese Cabocha analysis.
 */
public class CabochaGroup extends SyntacticAnnotation {

	@Override
	public int getTypeIndexID() { return typeIndexID;}

	/** @generated */
	@SuppressWarnings ("hiding")
	public final static int typeIndexID = JCasRegistry.register(CabochaGroup.class);
	/** @generated */
	@SuppressWarnings ("hiding")
	public final static int type = typeIndexID;
	/** @generated  */
	protected CabochaGroup() {/* intentionally empty block */}

	/** Internal - constructor used by generator
	 * 
	 * @generated */
	public CabochaGroup(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public CabochaGroup(JCas jcas) {
		super(jcas);
		readObject();
	}

	public CabochaGroup(JCas jcas, int begin, int end) {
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

	// *--------------*
	// * Feature: elements

	/**
	 * getter for elements - gets
	 * 
	 * @generated
	 */
	public FSArray getElements() {
		if (CabochaGroup_Type.featOkTst
				&& ((CabochaGroup_Type) jcasType).casFeat_elements == null)
			jcasType.jcas.throwFeatMissing("elements",
					"org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		return (FSArray) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
				((CabochaGroup_Type) jcasType).casFeatCode_elements)));
	}

	/**
	 * setter for elements - sets
	 * 
	 * @generated
	 */
	public void setElements(FSArray v) {
		if (CabochaGroup_Type.featOkTst
				&& ((CabochaGroup_Type) jcasType).casFeat_elements == null)
			jcasType.jcas.throwFeatMissing("elements",
					"org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		jcasType.ll_cas.ll_setRefValue(addr,
				((CabochaGroup_Type) jcasType).casFeatCode_elements,
				jcasType.ll_cas.ll_getFSRef(v));
	}

	/**
	 * indexed getter for elements - gets an indexed value
	 * @generated
	 * 
	 * @param i
	 *            index in the array to get
	 * @return value of the element at index i
	 */
	public ExtraSegment getElements(int i) {
		if (CabochaGroup_Type.featOkTst
				&& ((CabochaGroup_Type) jcasType).casFeat_elements == null)
			jcasType.jcas.throwFeatMissing("elements",
					"org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		jcasType.jcas.checkArrayBounds(
				jcasType.ll_cas.ll_getRefValue(addr,
						((CabochaGroup_Type) jcasType).casFeatCode_elements), i);		
		return (ExtraSegment) (jcasType.ll_cas
				.ll_getFSForRef(jcasType.ll_cas.ll_getRefArrayValue(
						jcasType.ll_cas.ll_getRefValue(addr,
								((CabochaGroup_Type) jcasType).casFeatCode_elements), i)));
	}

	/**
	 * indexed setter for elements - sets an indexed value
	 * 
	 * @generated
	 * @param i
	 *            index in the array to set
	 * @param v
	 *            value to set into the array
	 */
	public void setElements(int i, ExtraSegment v) {
		if (CabochaGroup_Type.featOkTst
				&& ((CabochaGroup_Type) jcasType).casFeat_elements == null)
			jcasType.jcas.throwFeatMissing("elements",
					"org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		jcasType.jcas.checkArrayBounds(
				jcasType.ll_cas.ll_getRefValue(addr,
						((CabochaGroup_Type) jcasType).casFeatCode_elements), i);
		jcasType.ll_cas.ll_setRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr,
				((CabochaGroup_Type) jcasType).casFeatCode_elements), i,
				jcasType.ll_cas.ll_getFSRef(v));
	}

	// *--------------*
	// * Feature: label

	/**
	 * getter for label - gets
	 * 
	 * @generated
	 */
	public String getLabel() {
		if (CabochaGroup_Type.featOkTst
				&& ((CabochaGroup_Type) jcasType).casFeat_label == null)
			jcasType.jcas.throwFeatMissing("label",
					"org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		return jcasType.ll_cas.ll_getStringValue(addr,
				((CabochaGroup_Type) jcasType).casFeatCode_label);
	}

	/**
	 * setter for label - sets
	 * 
	 * @generated
	 */
	public void setLabel(String v) {
		if (CabochaGroup_Type.featOkTst
				&& ((CabochaGroup_Type) jcasType).casFeat_label == null)
			jcasType.jcas.throwFeatMissing("label",
					"org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		jcasType.ll_cas.ll_setStringValue(addr,
				((CabochaGroup_Type) jcasType).casFeatCode_label, v);
	}
}
