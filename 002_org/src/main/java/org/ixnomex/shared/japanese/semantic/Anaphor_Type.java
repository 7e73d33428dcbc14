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
import org.ixnomex.shared.semantic.SemanticAnnotation_Type;

/** @generated */
public class Anaphor_Type extends SemanticAnnotation_Type {
  /** @generated */
  @Override
  protected FSGenerator getFSGenerator() {return fsGenerator;}
  /** @generated */
  private final FSGenerator fsGenerator = 
    new FSGenerator() {
      public FeatureStructure createFS(int addr, CASImpl cas) {
  			 if (Anaphor_Type.this.useExistingInstance) {
  			   // Return eq fs instance if already created
  		     FeatureStructure fs = Anaphor_Type.this.jcas.getJfsFromCaddr(addr);
  		     if (null == fs) {
  		       fs = new Anaphor(addr, Anaphor_Type.this);
  			   Anaphor_Type.this.jcas.putJfsFromCaddr(addr, fs);
  			   return fs;
  		     }
  		     return fs;
        } else return new Anaphor(addr, Anaphor_Type.this);
  	  }
    };
  /** @generated */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = Anaphor.typeIndexID;
  /** @generated 
     @modifiable */
  @SuppressWarnings ("hiding")
  public final static boolean featOkTst = JCasRegistry.getFeatOkTst("org.ixnomex.shared.japanese.semantic.Anaphor");
 
  /** @generated */
  final Feature casFeat_refexpType;
  /** @generated */
  final int     casFeatCode_refexpType;
  /** @generated */ 
  public String getRefexpType(int addr) {
        if (featOkTst && casFeat_refexpType == null)
      jcas.throwFeatMissing("refexpType", "org.ixnomex.shared.japanese.semantic.Anaphor");
    return ll_cas.ll_getStringValue(addr, casFeatCode_refexpType);
  }
  /** @generated */    
  public void setRefexpType(int addr, String v) {
        if (featOkTst && casFeat_refexpType == null)
      jcas.throwFeatMissing("refexpType", "org.ixnomex.shared.japanese.semantic.Anaphor");
    ll_cas.ll_setStringValue(addr, casFeatCode_refexpType, v);}
    
  
 
  /** @generated */
  final Feature casFeat_anaType;
  /** @generated */
  final int     casFeatCode_anaType;
  /** @generated */ 
  public String getAnaType(int addr) {
        if (featOkTst && casFeat_anaType == null)
      jcas.throwFeatMissing("anaType", "org.ixnomex.shared.japanese.semantic.Anaphor");
    return ll_cas.ll_getStringValue(addr, casFeatCode_anaType);
  }
  /** @generated */    
  public void setAnaType(int addr, String v) {
        if (featOkTst && casFeat_anaType == null)
      jcas.throwFeatMissing("anaType", "org.ixnomex.shared.japanese.semantic.Anaphor");
    ll_cas.ll_setStringValue(addr, casFeatCode_anaType, v);}
    
  
 
  /** @generated */
  final Feature casFeat_target;
  /** @generated */
  final int     casFeatCode_target;
  /** @generated */ 
  public int getTarget(int addr) {
        if (featOkTst && casFeat_target == null)
      jcas.throwFeatMissing("target", "org.ixnomex.shared.japanese.semantic.Anaphor");
    return ll_cas.ll_getRefValue(addr, casFeatCode_target);
  }
  /** @generated */    
  public void setTarget(int addr, int v) {
        if (featOkTst && casFeat_target == null)
      jcas.throwFeatMissing("target", "org.ixnomex.shared.japanese.semantic.Anaphor");
    ll_cas.ll_setRefValue(addr, casFeatCode_target, v);}
    
  



  /** initialize variables to correspond with Cas Type and Features
	 * @generated
	 * @param jcas JCas
	 * @param casType Type 
	 */
  public Anaphor_Type(JCas jcas, Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());

 
    casFeat_refexpType = jcas.getRequiredFeatureDE(casType, "refexpType", "uima.cas.String", featOkTst);
    casFeatCode_refexpType  = (null == casFeat_refexpType) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_refexpType).getCode();

 
    casFeat_anaType = jcas.getRequiredFeatureDE(casType, "anaType", "uima.cas.String", featOkTst);
    casFeatCode_anaType  = (null == casFeat_anaType) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_anaType).getCode();

 
    casFeat_target = jcas.getRequiredFeatureDE(casType, "target", "org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme", featOkTst);
    casFeatCode_target  = (null == casFeat_target) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_target).getCode();

  }
}
