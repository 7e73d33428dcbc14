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

public class PartOfSpeechProperty_Type extends TokenAnnotationProperty_Type {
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
                    final PartOfSpeechProperty instance = new PartOfSpeechProperty(addr, PartOfSpeechProperty_Type.this);
                    jcas.putJfsFromCaddr(addr, instance);
                    return instance;
                }
                return fs;
            }
            return new PartOfSpeechProperty(addr, PartOfSpeechProperty_Type.this);
        }
    };

    /**
     * @generated
     */
    @SuppressWarnings("hiding")
    final public static int typeIndexID = PartOfSpeechProperty.typeIndexID;

    /**
     * @generated
     */
    public final static boolean featOkTst = JCasRegistry.getFeatOkTst("edu.syralin.ccp.uima.property.syntactic.PartOfSpeechProperty");

    /**
     * Feature: partOfSpeech
     */
    final Feature casFeat_partOfSpeech;
    /**
     * @generated
     */
    final int casFeatCode_partOfSpeech;

    /**
     * @generated
     */
    public int getPartOfSpeech(int addr) {
        if (featOkTst && casFeat_partOfSpeech == null) {
            jcas.throwFeatMissing("partOfSpeech", "edu.syralin.ccp.uima.property.syntactic.PartOfSpeechProperty");
        }
        return ll_cas.ll_getRefValue(addr, casFeatCode_partOfSpeech);
    }

    /**
     * @generated
     */
    public void setPartOfSpeech(int addr, int v) {
        if (featOkTst && casFeat_partOfSpeech == null) {
            jcas.throwFeatMissing("partOfSpeech", "edu.syralin.ccp.uima.property.syntactic.PartOfSpeechProperty");
        }
        ll_cas.ll_setRefValue(addr, casFeatCode_partOfSpeech, v);
    }

    /**
     * initialize variables to correspond with Cas Type and Features
     *
     * @generated
     */
    public PartOfSpeechProperty_Type(JCas jcas, Type casType) {
        super(jcas, casType);
        casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());

        casFeat_partOfSpeech = jcas.getRequiredFeatureDE(casType, "partOfSpeech", "edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel", featOkTst);
        casFeatCode_partOfSpeech = (null == casFeat_partOfSpeech) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl) casFeat_partOfSpeech).getCode();
    }
}
