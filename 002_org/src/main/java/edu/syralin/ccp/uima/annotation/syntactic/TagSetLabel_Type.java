package edu.syralin.ccp.uima.annotation.syntactic;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

/** @generated */
public class TagSetLabel_Type extends TOP_Type {
  /** @generated */
  protected FSGenerator getFSGenerator() {return fsGenerator;}
  /** @generated */
  private final FSGenerator fsGenerator = 
    new FSGenerator() {
      public FeatureStructure createFS(int addr, CASImpl cas) {
  			 if (TagSetLabel_Type.this.useExistingInstance) {
  			   // Return eq fs instance if already created
  		     FeatureStructure fs = TagSetLabel_Type.this.jcas.getJfsFromCaddr(addr);
  		     if (null == fs) {
  		       fs = new TagSetLabel(addr, TagSetLabel_Type.this);
  			   TagSetLabel_Type.this.jcas.putJfsFromCaddr(addr, fs);
  			   return fs;
  		     }
  		     return fs;
        } else return new TagSetLabel(addr, TagSetLabel_Type.this);
  	  }
    };
  /** @generated */
  public final static int typeIndexID = TagSetLabel.typeIndexID;
  /** @generated 
     @modifiable */
  public final static boolean featOkTst = JCasRegistry.getFeatOkTst("edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel");
 
  /** @generated */
  final Feature casFeat_label;
  /** @generated */
  final int     casFeatCode_label;
  /** @generated */ 
  public String getLabel(int addr) {
        if (featOkTst && casFeat_label == null)
      jcas.throwFeatMissing("label", "edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel");
    return ll_cas.ll_getStringValue(addr, casFeatCode_label);
  }
  /** @generated */    
  public void setLabel(int addr, String v) {
        if (featOkTst && casFeat_label == null)
      jcas.throwFeatMissing("label", "edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel");
    ll_cas.ll_setStringValue(addr, casFeatCode_label, v);}
    
  
 
  /** @generated */
  final Feature casFeat_tagSet;
  /** @generated */
  final int     casFeatCode_tagSet;
  /** @generated */ 
  public String getTagSet(int addr) {
        if (featOkTst && casFeat_tagSet == null)
      jcas.throwFeatMissing("tagSet", "edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel");
    return ll_cas.ll_getStringValue(addr, casFeatCode_tagSet);
  }
  /** @generated */    
  public void setTagSet(int addr, String v) {
        if (featOkTst && casFeat_tagSet == null)
      jcas.throwFeatMissing("tagSet", "edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel");
    ll_cas.ll_setStringValue(addr, casFeatCode_tagSet, v);}
    



  /** initialize variables to correspond with Cas Type and Features
	 * @generated */
  public TagSetLabel_Type(JCas jcas, Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());

 
    casFeat_label = jcas.getRequiredFeatureDE(casType, "label", "uima.cas.String", featOkTst);
    casFeatCode_label  = (null == casFeat_label) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_label).getCode();

 
    casFeat_tagSet = jcas.getRequiredFeatureDE(casType, "tagSet", "uima.cas.String", featOkTst);
    casFeatCode_tagSet  = (null == casFeat_tagSet) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_tagSet).getCode();

  }
}
