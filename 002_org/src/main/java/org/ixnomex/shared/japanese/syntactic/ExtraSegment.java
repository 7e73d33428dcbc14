package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

/**
 * Shallow parse (junbun) label for Japanese Cabocha analysis.
 */
public class ExtraSegment extends Segment {

	@Override
	public int getTypeIndexID() { return typeIndexID;}

	/** @generated */
	public final static int typeIndexID = JCasRegistry.register(ExtraSegment.class);
	/** @generated */
	public final static int type = typeIndexID;
	/** @generated  */
	protected ExtraSegment() {/* intentionally empty block */}

	/** Internal - constructor used by generator
	 * 
	 * @generated */
	public ExtraSegment(int addr, TOP_Type type) {
		super(addr, type);
		readObject();
	}

	/** @generated */
	public ExtraSegment(JCas jcas) {
		super(jcas);
		readObject();
	}

	public ExtraSegment(JCas jcas, int begin, int end) {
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
	// * Feature: label

	/**
	 * getter for label - gets
	 * 
	 * @generated
	 */
	public String getLabel() {
		if (ExtraSegment_Type.featOkTst
				&& ((ExtraSegment_Type) jcasType).casFeat_label == null)
			jcasType.jcas.throwFeatMissing("label",
					"org.ixnomex.shared.japanese.syntactic.ExtraSegment");
		return jcasType.ll_cas.ll_getStringValue(addr,
				((ExtraSegment_Type) jcasType).casFeatCode_label);
	}

	/**
	 * setter for label - sets
	 * 
	 * @generated
	 */
	public void setLabel(String v) {
		if (ExtraSegment_Type.featOkTst
				&& ((ExtraSegment_Type) jcasType).casFeat_label == null)
			jcasType.jcas.throwFeatMissing("label",
					"org.ixnomex.shared.japanese.syntactic.ExtraSegment");
		jcasType.ll_cas.ll_setStringValue(addr,
				((ExtraSegment_Type) jcasType).casFeatCode_label, v);
	}
}
