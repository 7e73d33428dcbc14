package uk.ac.fenbelia;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.ixnomex.shared.semantic.DictionaryNamedEntity_Type;

public class UMLSEntity_Type extends DictionaryNamedEntity_Type {
  /** @generated */
  @Override
  protected FSGenerator getFSGenerator() {return fsGenerator;}
  
  /** @generated */
  private final FSGenerator fsGenerator = 
    new FSGenerator() {
      public FeatureStructure createFS(int addr, CASImpl cas) {
  			 if (UMLSEntity_Type.this.useExistingInstance) {
  			   // Return eq fs instance if already created
  		     FeatureStructure fs = UMLSEntity_Type.this.jcas.getJfsFromCaddr(addr);
  		     if (null == fs) {
  		       fs = new UMLSEntity(addr, UMLSEntity_Type.this);
  			   UMLSEntity_Type.this.jcas.putJfsFromCaddr(addr, fs);
  			   return fs;
  		     }
  		     return fs;
        } else return new UMLSEntity(addr, UMLSEntity_Type.this);
  	  }
    }; 
  /** @generated  */
  public final static int typeIndexID = UMLSEntity.typeIndexID;
  /** @generated  
   * @modifiable */
  public final static boolean featOkTst = JCasRegistry.getFeatOkTst("uk.ac.fenbelia.UMLSEntity");
 
  /** @generated */
  final Feature casFeat_conceptUI;
  /** @generated */
  final int     casFeatCode_conceptUI;
  /** @generated */ 
  public String getConceptUI(int addr) {
        if (featOkTst && casFeat_conceptUI == null)
      jcas.throwFeatMissing("conceptUI", "uk.ac.fenbelia.UMLSEntity");
    return ll_cas.ll_getStringValue(addr, casFeatCode_conceptUI);
  }
  /** @generated */    
  public void setConceptUI(int addr, String v) {
        if (featOkTst && casFeat_conceptUI == null)
      jcas.throwFeatMissing("conceptUI", "uk.ac.fenbelia.UMLSEntity");
    ll_cas.ll_setStringValue(addr, casFeatCode_conceptUI, v);}
    
  
 
  /** @generated */
  final Feature casFeat_semanticName;
  /** @generated */
  final int     casFeatCode_semanticName;
  /** @generated */ 
  public String getSemanticName(int addr) {
        if (featOkTst && casFeat_semanticName == null)
      jcas.throwFeatMissing("semanticName", "uk.ac.fenbelia.UMLSEntity");
    return ll_cas.ll_getStringValue(addr, casFeatCode_semanticName);
  }
  /** @generated */    
  public void setSemanticName(int addr, String v) {
        if (featOkTst && casFeat_semanticName == null)
      jcas.throwFeatMissing("semanticName", "uk.ac.fenbelia.UMLSEntity");
    ll_cas.ll_setStringValue(addr, casFeatCode_semanticName, v);}
    
  
 
  /** @generated */
  final Feature casFeat_gloss;
  /** @generated */
  final int     casFeatCode_gloss;
  /** @generated */ 
  public String getGloss(int addr) {
        if (featOkTst && casFeat_gloss == null)
      jcas.throwFeatMissing("gloss", "uk.ac.fenbelia.UMLSEntity");
    return ll_cas.ll_getStringValue(addr, casFeatCode_gloss);
  }
  /** @generated */    
  public void setGloss(int addr, String v) {
        if (featOkTst && casFeat_gloss == null)
      jcas.throwFeatMissing("gloss", "uk.ac.fenbelia.UMLSEntity");
    ll_cas.ll_setStringValue(addr, casFeatCode_gloss, v);}
    
  
 
  /** @generated */
  final Feature casFeat_relatedTerms;
  /** @generated */
  final int     casFeatCode_relatedTerms;
  /** @generated */ 
  public String getRelatedTerms(int addr) {
        if (featOkTst && casFeat_relatedTerms == null)
      jcas.throwFeatMissing("relatedTerms", "uk.ac.fenbelia.UMLSEntity");
    return ll_cas.ll_getStringValue(addr, casFeatCode_relatedTerms);
  }
  /** @generated */    
  public void setRelatedTerms(int addr, String v) {
        if (featOkTst && casFeat_relatedTerms == null)
      jcas.throwFeatMissing("relatedTerms", "uk.ac.fenbelia.UMLSEntity");
    ll_cas.ll_setStringValue(addr, casFeatCode_relatedTerms, v);}
    
  

  /** initialize variables to correspond with Cas Type and Features
	* @generated */
  public UMLSEntity_Type(JCas jcas, Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());

 
    casFeat_conceptUI = jcas.getRequiredFeatureDE(casType, "conceptUI", "uima.cas.String", featOkTst);
    casFeatCode_conceptUI  = (null == casFeat_conceptUI) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_conceptUI).getCode();

 
    casFeat_semanticName = jcas.getRequiredFeatureDE(casType, "semanticName", "uima.cas.String", featOkTst);
    casFeatCode_semanticName  = (null == casFeat_semanticName) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_semanticName).getCode();

 
    casFeat_gloss = jcas.getRequiredFeatureDE(casType, "gloss", "uima.cas.String", featOkTst);
    casFeatCode_gloss  = (null == casFeat_gloss) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_gloss).getCode();

 
    casFeat_relatedTerms = jcas.getRequiredFeatureDE(casType, "relatedTerms", "uima.cas.String", featOkTst);
    casFeatCode_relatedTerms  = (null == casFeat_relatedTerms) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_relatedTerms).getCode();

  }
}
