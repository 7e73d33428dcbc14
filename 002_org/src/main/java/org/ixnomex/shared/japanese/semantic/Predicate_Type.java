/*
 * Binds the CAS type for Predicate to its Java class and gives address-based access to two
 * features. zero is a reference to a BooleanArray that can also be read and written one element at
 * a time; alt is a string. The constructor registers the generator and caches both feature codes,
 * which every accessor passes to ll_cas after its featOkTst guard.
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

public class Predicate_Type extends Tag_Type {
	@Override
	protected FSGenerator getFSGenerator() {return fsGenerator;}

	/**
	 * Same caching rule as the other generators: with useExistingInstance, the first createFS for
	 * an address stores the Predicate in the JCas, and later calls return that same object.
	 */
	private final FSGenerator fsGenerator = 
                           new FSGenerator() {
                       public FeatureStructure createFS(int addr, CASImpl cas) {
                           if (Predicate_Type.this.useExistingInstance) {
                           // Return eq fs instance if already created
                               FeatureStructure fs = Predicate_Type.this.jcas.getJfsFromCaddr(addr);
                               if (null == fs) {
                                   fs = new Predicate(addr, Predicate_Type.this);
                                   Predicate_Type.this.jcas.putJfsFromCaddr(addr, fs);
                                   return fs;
                               }
                               return fs;
                           } else return new Predicate(addr, Predicate_Type.this);
                       }
                   };
    public final static int typeIndexID = Predicate.typeIndexID;
    public final static boolean featOkTst = JCasRegistry.getFeatOkTst("org.ixnomex.shared.japanese.semantic.Predicate");
    final Feature casFeat_zero;
    final int     casFeatCode_zero;
    final Feature casFeat_alt;
    final int     casFeatCode_alt;

    @SuppressWarnings("unused")
    public int getZero(int addr) {
        if (featOkTst && casFeat_zero == null)
            jcas.throwFeatMissing("zero", "org.ixnomex.shared.japanese.semantic.Predicate");
        // Gives the BooleanArray's address, not a boolean; the indexed overload below reads
        // individual flags.
        return ll_cas.ll_getRefValue(addr, casFeatCode_zero);
    }

    @SuppressWarnings("unused")
    public void setZero(int addr, int v) {
        if (featOkTst && casFeat_zero == null)
            jcas.throwFeatMissing("zero", "org.ixnomex.shared.japanese.semantic.Predicate");
        ll_cas.ll_setRefValue(addr, casFeatCode_zero, v);
    }

    @SuppressWarnings("unused")
    public boolean getZero(int addr, int i) {
        if (featOkTst && casFeat_zero == null)
            jcas.throwFeatMissing("zero", "org.ixnomex.shared.japanese.semantic.Predicate");
        // Looks up the array through the zero feature and reads flag i; for flags [true, false]
        // and i = 1 it returns false. The true argument makes ll_cas check the access itself.
        if (lowLevelTypeChecks)
            return ll_cas.ll_getBooleanArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_zero), i, true);
        // Without low-level checks, checkArrayBounds rejects an index outside 0..length-1 before
        // the read.
        jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_zero), i);
        return ll_cas.ll_getBooleanArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_zero), i);
    }

    @SuppressWarnings("unused")
    public void setZero(int addr, int i, boolean v) {
        if (featOkTst && casFeat_zero == null)
            jcas.throwFeatMissing("zero", "org.ixnomex.shared.japanese.semantic.Predicate");
        if (lowLevelTypeChecks)
            ll_cas.ll_setBooleanArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_zero), i, v, true);
        // On this path the bounds check comes before the write, so an out-of-range index is
        // rejected before anything is stored.
        jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_zero), i);
        ll_cas.ll_setBooleanArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_zero), i, v);
    }

    @SuppressWarnings("unused")
    public String getAlt(int addr) {
        if (featOkTst && casFeat_alt == null)
            jcas.throwFeatMissing("alt", "org.ixnomex.shared.japanese.semantic.Predicate");
        return ll_cas.ll_getStringValue(addr, casFeatCode_alt);
    }

    @SuppressWarnings("unused")
    public void setAlt(int addr, String v) {
        if (featOkTst && casFeat_alt == null)
            jcas.throwFeatMissing("alt", "org.ixnomex.shared.japanese.semantic.Predicate");
        ll_cas.ll_setStringValue(addr, casFeatCode_alt, v);
    }
	

    

    public Predicate_Type(JCas jcas, Type casType) {
        super(jcas, casType);
        // super runs first because it provides casImpl, casType, jcas and ll_cas, which are used
        // here and by every accessor.
        casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());

 
        // The lookup names the expected range, uima.cas.BooleanArray; a null result leaves
        // casFeat_zero null, which the accessor guards catch when featOkTst is true.
        casFeat_zero = jcas.getRequiredFeatureDE(casType, "zero", "uima.cas.BooleanArray", featOkTst);
        casFeatCode_zero = (null == casFeat_zero) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_zero).getCode();

 
        casFeat_alt = jcas.getRequiredFeatureDE(casType, "alt", "uima.cas.String", featOkTst);
        // Both codes fall back to JCas.INVALID_FEATURE_CODE when their feature is absent, so the
        // constructor completes and the problem surfaces only when an accessor runs.
        casFeatCode_alt = (null == casFeat_alt) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_alt).getCode();

    }
}
