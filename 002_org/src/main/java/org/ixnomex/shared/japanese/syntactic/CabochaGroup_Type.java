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
import org.ixnomex.shared.syntactic.SyntacticAnnotation_Type;

/**
 * Shallow parse (junbun) type for Japanese Cabocha analysis.
 */
public class CabochaGroup_Type extends SyntacticAnnotation_Type {
	/** @generated */
	@Override
	protected FSGenerator getFSGenerator() {
		return fsGenerator;
	}

	/** @generated */
	private final FSGenerator fsGenerator = new FSGenerator() {
		public FeatureStructure createFS(int addr, CASImpl cas) {
			if (CabochaGroup_Type.this.useExistingInstance) {
				// Return eq fs instance if already created
				FeatureStructure fs = CabochaGroup_Type.this.jcas.getJfsFromCaddr(addr);
				if (null == fs) {
					fs = new CabochaGroup(addr, CabochaGroup_Type.this);
					CabochaGroup_Type.this.jcas.putJfsFromCaddr(addr, fs);
					return fs;
				}
				return fs;
			} else
				return new CabochaGroup(addr, CabochaGroup_Type.this);
		}
	};
	/** @generated */
	@SuppressWarnings ("hiding")
	public final static int typeIndexID = CabochaGroup.typeIndexID;
	/**
	 * @generated
	 * @modifiable
	 */
	@SuppressWarnings ("hiding")
	public final static boolean featOkTst = JCasRegistry
			.getFeatOkTst("org.ixnomex.shared.japanese.syntactic.CabochaGroup");
	/** @generated */
	final Feature casFeat_elements;
	/** @generated */
	final int casFeatCode_elements;

	/** @generated */
	public int getElements(int addr) {
		if (featOkTst && casFeat_elements == null)
			jcas.throwFeatMissing("elements", "org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		return ll_cas.ll_getRefValue(addr, casFeatCode_elements);
	}

	/** @generated */
	public void setElements(int addr, int v) {
		if (featOkTst && casFeat_elements == null)
			jcas.throwFeatMissing("elements", "org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		ll_cas.ll_setRefValue(addr, casFeatCode_elements, v);
}
	
	/** @generated */
	public int getElements(int addr, int i) {
        if (featOkTst && casFeat_elements == null)
      jcas.throwFeatMissing("elements", "org.ixnomex.shared.japanese.syntactic.CabochaGroup");
        if (lowLevelTypeChecks)
      return ll_cas.ll_getRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_elements), i, true);
      jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_elements), i);
    return ll_cas.ll_getRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_elements), i);
  }

	/** @generated */
	public void setElements(int addr, int i, int v) {
        if (featOkTst && casFeat_elements == null)
      jcas.throwFeatMissing("elements", "org.ixnomex.shared.japanese.syntactic.CabochaGroup");
        if (lowLevelTypeChecks)
      ll_cas.ll_setRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_elements), i, v, true);
        jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_elements), i);
    ll_cas.ll_setRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_elements), i, v);
	}
 
	/** @generated */
	final Feature casFeat_label;
	/** @generated */
	final int casFeatCode_label;

	/** @generated */
	public String getLabel(int addr) {
		if (featOkTst && casFeat_label == null)
			jcas.throwFeatMissing("label", "org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		return ll_cas.ll_getStringValue(addr, casFeatCode_label);
	}

	/** @generated */
	public void setLabel(int addr, String v) {
		if (featOkTst && casFeat_label == null)
			jcas.throwFeatMissing("label", "org.ixnomex.shared.japanese.syntactic.CabochaGroup");
		ll_cas.ll_setStringValue(addr, casFeatCode_label, v);
	}

	/**
	 * initialize variables to correspond with Cas Type and Features
	 * 
	 * @generated
	 */
	public CabochaGroup_Type(JCas jcas, Type casType) {
		super(jcas, casType);
		casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());

		casFeat_elements = jcas.getRequiredFeatureDE(casType, "elements", "uima.cas.FSArray",
				featOkTst);
		casFeatCode_elements = (null == casFeat_elements) ? JCas.INVALID_FEATURE_CODE
				: ((FeatureImpl) casFeat_elements).getCode();

		casFeat_label = jcas.getRequiredFeatureDE(casType, "label", "uima.cas.String", featOkTst);
		casFeatCode_label = (null == casFeat_label) ? JCas.INVALID_FEATURE_CODE
				: ((FeatureImpl) casFeat_label).getCode();

	}
}
