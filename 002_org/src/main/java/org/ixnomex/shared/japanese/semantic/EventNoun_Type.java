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

/** @generated */
public class EventNoun_Type extends Tag_Type {
  /** @generated */
  @Override
  protected FSGenerator getFSGenerator() {return fsGenerator;}
  /** @generated */
  private final FSGenerator fsGenerator = 
    new FSGenerator() {
      public FeatureStructure createFS(int addr, CASImpl cas) {
  			 if (EventNoun_Type.this.useExistingInstance) {
  			   // Return eq fs instance if already created
  		     FeatureStructure fs = EventNoun_Type.this.jcas.getJfsFromCaddr(addr);
  		     if (null == fs) {
  		       fs = new EventNoun(addr, EventNoun_Type.this);
  			   EventNoun_Type.this.jcas.putJfsFromCaddr(addr, fs);
  			   return fs;
  		     }
  		     return fs;
        } else return new EventNoun(addr, EventNoun_Type.this);
  	  }
    };
  /** @generated */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = EventNoun.typeIndexID;
  /** @generated 
     @modifiable */
  @SuppressWarnings ("hiding")
  public final static boolean featOkTst = JCasRegistry.getFeatOkTst("org.ixnomex.shared.japanese.semantic.EventNoun");
 
  /** @generated */
  final Feature casFeat_nounType;
  /** @generated */
  final int     casFeatCode_nounType;
  /** @generated */ 
  public String getNounType(int addr) {
        if (featOkTst && casFeat_nounType == null)
      jcas.throwFeatMissing("nounType", "org.ixnomex.shared.japanese.semantic.EventNoun");
    return ll_cas.ll_getStringValue(addr, casFeatCode_nounType);
  }
  /** @generated */    
  public void setNounType(int addr, String v) {
        if (featOkTst && casFeat_nounType == null)
      jcas.throwFeatMissing("nounType", "org.ixnomex.shared.japanese.semantic.EventNoun");
    ll_cas.ll_setStringValue(addr, casFeatCode_nounType, v);}
    
  



  /** initialize variables to correspond with Cas Type and Features
	 * @generated
	 * @param jcas JCas
	 * @param casType Type 
	 */
  public EventNoun_Type(JCas jcas, Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());

 
    casFeat_nounType = jcas.getRequiredFeatureDE(casType, "nounType", "uima.cas.String", featOkTst);
    casFeatCode_nounType  = (null == casFeat_nounType) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_nounType).getCode();

  }
}
