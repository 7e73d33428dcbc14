package edu.syralin.ccp.uima.property.syntactic;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;

public class PhraseTypeProperty_Type extends PhraseAnnotationProperty_Type {
    /**
     * @generated
     */
    @Override
    protected FSGenerator getFSGenerator() {
        return fsGenerator;
    }

    /**
     * @generated
     */
    private final FSGenerator fsGenerator = new FSGenerator() {
        @Override
        public FeatureStructure createFS(int addr, CASImpl cas) {
            if (useExistingInstance) {
                // Return eq fs instance if already created
                final FeatureStructure fs = jcas.getJfsFromCaddr(addr);
                if (null == fs) {
                    final PhraseTypeProperty instance = new PhraseTypeProperty(addr, PhraseTypeProperty_Type.this);
                    jcas.putJfsFromCaddr(addr, instance);
                    return instance;
                }
                return fs;
            }
            return new PhraseTypeProperty(addr, PhraseTypeProperty_Type.this);
        }
    };

    /**
     * @generated
     */
    @SuppressWarnings("hiding")
    final public static int typeIndexID = PhraseTypeProperty.typeIndexID;

    /**
     * @generated
     */
    public final static boolean featOkTst = JCasRegistry.getFeatOkTst("edu.syralin.ccp.uima.property.syntactic.PhraseTypeProperty");

    /**
     * Feature: phraseType
     */
    final Feature casFeat_phraseType;
    /**
     * @generated
     */
    final int casFeatCode_phraseType;

    /**
     * @generated
     */
    public int getPhraseType(int addr) {
        if (featOkTst && casFeat_phraseType == null) {
            jcas.throwFeatMissing("phraseType", "edu.syralin.ccp.uima.property.syntactic.PhraseTypeProperty");
        }
        return ll_cas.ll_getRefValue(addr, casFeatCode_phraseType);
    }

    /**
     * @generated
     */
    public void setPhraseType(int addr, int v) {
        if (featOkTst && casFeat_phraseType == null) {
            jcas.throwFeatMissing("phraseType", "edu.syralin.ccp.uima.property.syntactic.PhraseTypeProperty");
        }
        ll_cas.ll_setRefValue(addr, casFeatCode_phraseType, v);
    }

    /**
     * initialize variables to correspond with Cas Type and Features
     *
     * @generated
     */
    public PhraseTypeProperty_Type(JCas jcas, Type casType) {
        super(jcas, casType);
        casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());

        casFeat_phraseType = jcas.getRequiredFeatureDE(casType, "phraseType", "edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel", featOkTst);
        casFeatCode_phraseType = (null == casFeat_phraseType) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl) casFeat_phraseType).getCode();
    }
}
