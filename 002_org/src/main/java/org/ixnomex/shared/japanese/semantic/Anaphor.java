package org.ixnomex.shared.japanese.semantic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.semantic.SemanticAnnotation;

public class Anaphor extends SemanticAnnotation {
 /**
   * @generated
   * @ordered
   */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = JCasRegistry.register(Anaphor.class);
  /**
   * @generated
   * @ordered
   */
  @SuppressWarnings ("hiding")
  public final static int type = typeIndexID;
  /** @generated 
    @return index of the type  
    */
  public int getTypeIndexID() {return typeIndexID;}
 
  /** Never called.  Disable default constructor
   * @generated */
  protected Anaphor() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public Anaphor(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public Anaphor(JCas jcas) {
    super(jcas);
    readObject(); 
  } 

  /** @generated */  
  public Anaphor(JCas jcas, int begin, int end) {
    super(jcas);
    setBegin(begin);
    setEnd(end);
    readObject();
  }   

  /** 
   * <!-- begin-user-doc -->
   * Write your own initialization here
   * <!-- end-user-doc -->
   *
   * @generated modifiable 
   */
  private void readObject() {/*default - does nothing empty block */}
     
 
    
  //*--------------*
  //* Feature: refexpType

  /** getter for refexpType - gets 
   * @generated
   * @return value of the feature 
   */
  public String getRefexpType() {
    if (Anaphor_Type.featOkTst && ((Anaphor_Type)jcasType).casFeat_refexpType == null)
      jcasType.jcas.throwFeatMissing("refexpType", "org.ixnomex.shared.japanese.semantic.Anaphor");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Anaphor_Type)jcasType).casFeatCode_refexpType);}
    
  /** setter for refexpType - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setRefexpType(String v) {
    if (Anaphor_Type.featOkTst && ((Anaphor_Type)jcasType).casFeat_refexpType == null)
      jcasType.jcas.throwFeatMissing("refexpType", "org.ixnomex.shared.japanese.semantic.Anaphor");
    jcasType.ll_cas.ll_setStringValue(addr, ((Anaphor_Type)jcasType).casFeatCode_refexpType, v);}    
   
    
  //*--------------*
  //* Feature: anaType

  /** getter for anaType - gets 
   * @generated
   * @return value of the feature 
   */
  public String getAnaType() {
    if (Anaphor_Type.featOkTst && ((Anaphor_Type)jcasType).casFeat_anaType == null)
      jcasType.jcas.throwFeatMissing("anaType", "org.ixnomex.shared.japanese.semantic.Anaphor");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Anaphor_Type)jcasType).casFeatCode_anaType);}
    
  /** setter for anaType - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setAnaType(String v) {
    if (Anaphor_Type.featOkTst && ((Anaphor_Type)jcasType).casFeat_anaType == null)
      jcasType.jcas.throwFeatMissing("anaType", "org.ixnomex.shared.japanese.semantic.Anaphor");
    jcasType.ll_cas.ll_setStringValue(addr, ((Anaphor_Type)jcasType).casFeatCode_anaType, v);}    
   
    
  //*--------------*
  //* Feature: target

  /** getter for target - gets 
   * @generated
   * @return value of the feature 
   */
  public Morpheme getTarget() {
    if (Anaphor_Type.featOkTst && ((Anaphor_Type)jcasType).casFeat_target == null)
      jcasType.jcas.throwFeatMissing("target", "org.ixnomex.shared.japanese.semantic.Anaphor");
    return (Morpheme)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((Anaphor_Type)jcasType).casFeatCode_target)));}
    
  /** setter for target - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setTarget(Morpheme v) {
    if (Anaphor_Type.featOkTst && ((Anaphor_Type)jcasType).casFeat_target == null)
      jcasType.jcas.throwFeatMissing("target", "org.ixnomex.shared.japanese.semantic.Anaphor");
    jcasType.ll_cas.ll_setRefValue(addr, ((Anaphor_Type)jcasType).casFeatCode_target, jcasType.ll_cas.ll_getFSRef(v));}    
   
    
}
