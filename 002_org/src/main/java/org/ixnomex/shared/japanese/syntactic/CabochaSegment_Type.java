package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;

/**
 * Token type for Japanese Cabocha analysis.
 */
public class CabochaSegment_Type extends Segment_Type {
	/** @generated */
	@Override
	protected FSGenerator getFSGenerator() {
		return fsGenerator;
	}

	/** @generated */
	private final FSGenerator fsGenerator = new FSGenerator() {
		public FeatureStructure createFS(int addr, CASImpl cas) {
			if (CabochaSegment_Type.this.useExistingInstance) {
				// Return eq fs instance if already created
				FeatureStructure fs = CabochaSegment_Type.this.jcas.getJfsFromCaddr(addr);
				if (null == fs) {
					fs = new CabochaSegment(addr, CabochaSegment_Type.this);
					CabochaSegment_Type.this.jcas.putJfsFromCaddr(addr, fs);
					return fs;
				}
				return fs;
			} else
				return new CabochaSegment(addr, CabochaSegment_Type.this);
		}
	};
	/** @generated */
	@SuppressWarnings ("hiding")
	public final static int typeIndexID = CabochaSegment.typeIndexID;
	/**
	 * @generated
	 * @modifiable
	 */
	@SuppressWarnings ("hiding")
	public final static boolean featOkTst = JCasRegistry
			.getFeatOkTst("org.ixnomex.shared.japanese.syntactic.CabochaSegment");
	/** @generated */
	final Feature casFeat_head;
	/** @generated */
	final int casFeatCode_head;

	/** @generated */
	public int getHead(int addr) {
		if (featOkTst && casFeat_head == null)
			jcas.throwFeatMissing("head", "org.ixnomex.shared.japanese.syntactic.CabochaSegment");
		return ll_cas.ll_getRefValue(addr, casFeatCode_head);
	}

	/** @generated */
	public void setHead(int addr, int v) {
		if (featOkTst && casFeat_head == null)
			jcas.throwFeatMissing("head", "org.ixnomex.shared.japanese.syntactic.CabochaSegment");
		ll_cas.ll_setRefValue(addr, casFeatCode_head, v);
	}

	/** @generated */
	final Feature casFeat_function;
	/** @generated */
	final int casFeatCode_function;

	/** @generated */
	public int getFunction(int addr) {
		if (featOkTst && casFeat_function == null)
			jcas.throwFeatMissing("function",
					"org.ixnomex.shared.japanese.syntactic.CabochaSegment");
		return ll_cas.ll_getRefValue(addr, casFeatCode_function);
	}

	/** @generated */
	public void setFunction(int addr, int v) {
		if (featOkTst && casFeat_function == null)
			jcas.throwFeatMissing("function",
					"org.ixnomex.shared.japanese.syntactic.CabochaSegment");
		ll_cas.ll_setRefValue(addr, casFeatCode_function, v);
	}

	/**
	 * initialize variables to correspond with Cas Type and Features
	 * 
	 * @generated
	 */
	public CabochaSegment_Type(JCas jcas, Type casType) {
		super(jcas, casType);
		casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());

		casFeat_head = jcas.getRequiredFeatureDE(casType, "head",
				"org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme", featOkTst);
		casFeatCode_head = (null == casFeat_head) ? JCas.INVALID_FEATURE_CODE
				: ((FeatureImpl) casFeat_head).getCode();

		casFeat_function = jcas.getRequiredFeatureDE(casType, "function",
				"org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme", featOkTst);
		casFeatCode_function = (null == casFeat_function) ? JCas.INVALID_FEATURE_CODE
				: ((FeatureImpl) casFeat_function).getCode();
	}
}
