package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;

/**
 * Token type for Japanese Cabocha analysis.
 */
public class CabochaSegment extends Segment {

	@Override
	public int getTypeIndexID() { return typeIndexID;}

	/** @generated */
	public final static int typeIndexID = JCasRegistry.register(CabochaSegment.class);
	/** @generated */
	public final static int type = typeIndexID;
	/** @generated  */
	protected CabochaSegment() {/* intentionally empty block */}

	/** Internal - constructor used by generator
	 * 
	 * @generated */
	public CabochaSegment(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public CabochaSegment(JCas jcas) {
		super(jcas);
		readObject();
	}

	public CabochaSegment(JCas jcas, int begin, int end) {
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
	// * Feature: head

	/**
	 * getter for head - gets
	 * 
	 * @generated
	 */
	public Morpheme getHead() {
		if (CabochaSegment_Type.featOkTst
				&& ((CabochaSegment_Type) jcasType).casFeat_head == null)
			jcasType.jcas.throwFeatMissing("head",
					"org.ixnomex.shared.japanese.syntactic.CabochaSegment");
		return (Morpheme) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
				((CabochaSegment_Type) jcasType).casFeatCode_head)));
	}

	/**
	 * setter for head - sets
	 * 
	 * @generated
	 */
	public void setHead(Morpheme v) {
		if (CabochaSegment_Type.featOkTst
				&& ((CabochaSegment_Type) jcasType).casFeat_head == null)
			jcasType.jcas.throwFeatMissing("head",
					"org.ixnomex.shared.japanese.syntactic.CabochaSegment");
		jcasType.ll_cas.ll_setRefValue(addr,
				((CabochaSegment_Type) jcasType).casFeatCode_head, jcasType.ll_cas.ll_getFSRef(v));
	}

	// *--------------*
	// * Feature: function
	/**
	 * getter for function - gets
	 * 
	 * @generated
	 */
	public Morpheme getFunction() {
		if (CabochaSegment_Type.featOkTst
				&& ((CabochaSegment_Type) jcasType).casFeat_function == null)
			jcasType.jcas.throwFeatMissing("function",
					"org.ixnomex.shared.japanese.syntactic.CabochaSegment");
		return (Morpheme) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
				((CabochaSegment_Type) jcasType).casFeatCode_function)));
	}

	/**
	 * setter for function - sets
	 * 
	 * @generated
	 */
	public void setFunction(Morpheme v) {
		if (CabochaSegment_Type.featOkTst
				&& ((CabochaSegment_Type) jcasType).casFeat_function == null)
			jcasType.jcas.throwFeatMissing("function",
					"org.ixnomex.shared.japanese.syntactic.CabochaSegment");
		jcasType.ll_cas.ll_setRefValue(addr,
				((CabochaSegment_Type) jcasType).casFeatCode_function,
				jcasType.ll_cas.ll_getFSRef(v));
	}
}
