/*
 * Lets the CAS turn raw feature-structure addresses into FrameRelation objects, and gives
 * low-level read and write access to two features, targetMorpheme and sourceMorpheme, each holding
 * a reference to an FSArray. The constructor registers the generator for the CAS type, then looks
 * up both features and caches their integer codes. Every accessor then reads or writes through
 * ll_cas using those cached codes, after a guard that reports a feature absent from the type
 * system by name.
 */
package org.ixnomex.shared.japanese.semantic;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.ixnomex.shared.syntactic.Dependency_Type;

public class FrameRelation_Type extends Dependency_Type {
	@Override
	protected FSGenerator getFSGenerator() {return fsGenerator;}
	/**
	 * Called by the CAS with an address; addr identifies the feature structure, and the cas
	 * argument is not read here.
	 */
	private final FSGenerator fsGenerator = 
                           new FSGenerator() {
                       public FeatureStructure createFS(int addr, CASImpl cas) {
                           // With useExistingInstance set, one address maps to one Java object per
                           // JCas: a second createFS for the same address returns the wrapper
                           // stored by the first, so == comparisons hold. Otherwise each call
                           // builds a fresh wrapper.
                           if (FrameRelation_Type.this.useExistingInstance) {
                           // Return eq fs instance if already created
                               FeatureStructure fs = FrameRelation_Type.this.jcas.getJfsFromCaddr(addr);
                               if (null == fs) {
                                   fs = new FrameRelation(addr, FrameRelation_Type.this);
                                   FrameRelation_Type.this.jcas.putJfsFromCaddr(addr, fs);
                                   return fs;
                               }
                               return fs;
                           } else return new FrameRelation(addr, FrameRelation_Type.this);
                       }
                   };
    public final static int typeIndexID = FrameRelation.typeIndexID;
    /**
     * Read once when the class loads; when false, the accessors skip the null-feature guard
     * entirely.
     */
    public final static boolean featOkTst = JCasRegistry.getFeatOkTst("org.ixnomex.shared.japanese.semantic.FrameRelation");
    /**
     * Feature handles and their numeric codes are assigned once in the constructor and only read
     * afterward; ll_cas works with the codes.
     */
    final Feature casFeat_targetMorpheme;
    final int     casFeatCode_targetMorpheme;
    final Feature casFeat_sourceMorpheme;
    final int     casFeatCode_sourceMorpheme;

    @SuppressWarnings("unused")
    public int getTargetMorpheme(int addr) {
        if (featOkTst && casFeat_targetMorpheme == null)
            jcas.throwFeatMissing("targetMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
        // Returns the int address of the FSArray stored in the feature, not one of its elements;
        // use the two-argument overload to reach an element.
        return ll_cas.ll_getRefValue(addr, casFeatCode_targetMorpheme);
    }

    @SuppressWarnings("unused")
    public void setTargetMorpheme(int addr, int v) {
        if (featOkTst && casFeat_targetMorpheme == null)
            jcas.throwFeatMissing("targetMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
        ll_cas.ll_setRefValue(addr, casFeatCode_targetMorpheme, v);
    }

    @SuppressWarnings("unused")
    public int getTargetMorpheme(int addr, int i) {
        if (featOkTst && casFeat_targetMorpheme == null)
            jcas.throwFeatMissing("targetMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
        // Two hops: the feature yields the array address, then element i of that array is read,
        // giving the address of the morpheme stored there. With lowLevelTypeChecks on, the true
        // flag asks ll_cas to check the access itself.
        if (lowLevelTypeChecks)
            return ll_cas.ll_getRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_targetMorpheme), i, true);
        // Otherwise the bounds check runs first, so for an array of length 3 an index of 3 or -1
        // is rejected before the element read.
        jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_targetMorpheme), i);
        return ll_cas.ll_getRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_targetMorpheme), i);
    }

    @SuppressWarnings("unused")
    public void setTargetMorpheme(int addr, int i, int v) {
        if (featOkTst && casFeat_targetMorpheme == null)
            jcas.throwFeatMissing("targetMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
        if (lowLevelTypeChecks)
            ll_cas.ll_setRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_targetMorpheme), i, v, true);
        jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_targetMorpheme), i);
        ll_cas.ll_setRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_targetMorpheme), i, v);
    }

    @SuppressWarnings("unused")
    public int getSourceMorpheme(int addr) {
        if (featOkTst && casFeat_sourceMorpheme == null)
            jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
        return ll_cas.ll_getRefValue(addr, casFeatCode_sourceMorpheme);
    }

    @SuppressWarnings("unused")
    public void setSourceMorpheme(int addr, int v) {
        if (featOkTst && casFeat_sourceMorpheme == null)
            jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
        ll_cas.ll_setRefValue(addr, casFeatCode_sourceMorpheme, v);
    }

    @SuppressWarnings("unused")
    public int getSourceMorpheme(int addr, int i) {
        if (featOkTst && casFeat_sourceMorpheme == null)
            jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
        if (lowLevelTypeChecks)
            return ll_cas.ll_getRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_sourceMorpheme), i, true);
        jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_sourceMorpheme), i);
        return ll_cas.ll_getRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_sourceMorpheme), i);
    }

    @SuppressWarnings("unused")
    public void setSourceMorpheme(int addr, int i, int v) {
        if (featOkTst && casFeat_sourceMorpheme == null)
            jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
        if (lowLevelTypeChecks)
            ll_cas.ll_setRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_sourceMorpheme), i, v, true);
        jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_sourceMorpheme), i);
        ll_cas.ll_setRefArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_sourceMorpheme), i, v);
    }
	

    

    /**
     * super must run first because it supplies casImpl, casType, jcas and ll_cas, which the
     * following lines and every accessor use.
     */
    public FrameRelation_Type(JCas jcas, Type casType) {
        super(jcas, casType);
        casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());

 
        casFeat_targetMorpheme = jcas.getRequiredFeatureDE(casType, "targetMorpheme", "uima.cas.FSArray", featOkTst);
        // A missing feature leaves its code at JCas.INVALID_FEATURE_CODE instead of failing here;
        // when featOkTst is true, the accessor guards report the missing feature on first use.
        casFeatCode_targetMorpheme = (null == casFeat_targetMorpheme) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_targetMorpheme).getCode();

 
        // sourceMorpheme is resolved the same way and, like targetMorpheme, is expected to have
        // range uima.cas.FSArray.
        casFeat_sourceMorpheme = jcas.getRequiredFeatureDE(casType, "sourceMorpheme", "uima.cas.FSArray", featOkTst);
        casFeatCode_sourceMorpheme = (null == casFeat_sourceMorpheme) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_sourceMorpheme).getCode();

    }
}
