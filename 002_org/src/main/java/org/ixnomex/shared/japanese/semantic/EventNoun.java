package org.ixnomex.shared.japanese.semantic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

public class EventNoun extends Tag {
 /**
   * @generated
   * @ordered
   */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = JCasRegistry.register(EventNoun.class);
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
  protected EventNoun() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public EventNoun(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public EventNoun(JCas jcas) {
    super(jcas);
    readObject(); 
  } 

  /** @generated */  
  public EventNoun(JCas jcas, int begin, int end) {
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
  //* Feature: nounType

  /** getter for nounType - gets 
   * @generated
   * @return value of the feature 
   */
  public String getNounType() {
    if (EventNoun_Type.featOkTst && ((EventNoun_Type)jcasType).casFeat_nounType == null)
      jcasType.jcas.throwFeatMissing("nounType", "org.ixnomex.shared.japanese.semantic.EventNoun");
    return jcasType.ll_cas.ll_getStringValue(addr, ((EventNoun_Type)jcasType).casFeatCode_nounType);}
    
  /** setter for nounType - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setNounType(String v) {
    if (EventNoun_Type.featOkTst && ((EventNoun_Type)jcasType).casFeat_nounType == null)
      jcasType.jcas.throwFeatMissing("nounType", "org.ixnomex.shared.japanese.semantic.EventNoun");
    jcasType.ll_cas.ll_setStringValue(addr, ((EventNoun_Type)jcasType).casFeatCode_nounType, v);}    
  }
