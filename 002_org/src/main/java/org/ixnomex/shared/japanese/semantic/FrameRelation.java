package org.ixnomex.shared.japanese.semantic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.syntactic.Dependency;

public class FrameRelation extends Dependency {
 /**
   * @generated
   * @ordered
   */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = JCasRegistry.register(FrameRelation.class);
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
  protected FrameRelation() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public FrameRelation(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public FrameRelation(JCas jcas) {
    super(jcas);
    readObject(); 
  } 

  /** @generated */  
  public FrameRelation(JCas jcas, int begin, int end) {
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
  //* Feature: targetMorpheme

  /** getter for targetMorpheme - gets 
   * @generated
   * @return value of the feature 
   */
  public FSArray getTargetMorpheme() {
    if (FrameRelation_Type.featOkTst && ((FrameRelation_Type)jcasType).casFeat_targetMorpheme == null)
      jcasType.jcas.throwFeatMissing("targetMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
    return (FSArray)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_targetMorpheme)));}
    
  /** setter for targetMorpheme - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setTargetMorpheme(FSArray v) {
    if (FrameRelation_Type.featOkTst && ((FrameRelation_Type)jcasType).casFeat_targetMorpheme == null)
      jcasType.jcas.throwFeatMissing("targetMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
    jcasType.ll_cas.ll_setRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_targetMorpheme, jcasType.ll_cas.ll_getFSRef(v));}    
    
  /** indexed getter for targetMorpheme - gets an indexed value - 
   * @generated
   * @param i index in the array to get
   * @return value of the element at index i 
   */
  public Morpheme getTargetMorpheme(int i) {
    if (FrameRelation_Type.featOkTst && ((FrameRelation_Type)jcasType).casFeat_targetMorpheme == null)
      jcasType.jcas.throwFeatMissing("targetMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_targetMorpheme), i);
    return (Morpheme)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_targetMorpheme), i)));}

  /** indexed setter for targetMorpheme - sets an indexed value - 
   * @generated
   * @param i index in the array to set
   * @param v value to set into the array 
   */
  public void setTargetMorpheme(int i, Morpheme v) { 
    if (FrameRelation_Type.featOkTst && ((FrameRelation_Type)jcasType).casFeat_targetMorpheme == null)
      jcasType.jcas.throwFeatMissing("targetMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_targetMorpheme), i);
    jcasType.ll_cas.ll_setRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_targetMorpheme), i, jcasType.ll_cas.ll_getFSRef(v));}
   
    
  //*--------------*
  //* Feature: sourceMorpheme

  /** getter for sourceMorpheme - gets 
   * @generated
   * @return value of the feature 
   */
  public FSArray getSourceMorpheme() {
    if (FrameRelation_Type.featOkTst && ((FrameRelation_Type)jcasType).casFeat_sourceMorpheme == null)
      jcasType.jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
    return (FSArray)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_sourceMorpheme)));}
    
  /** setter for sourceMorpheme - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setSourceMorpheme(FSArray v) {
    if (FrameRelation_Type.featOkTst && ((FrameRelation_Type)jcasType).casFeat_sourceMorpheme == null)
      jcasType.jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
    jcasType.ll_cas.ll_setRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_sourceMorpheme, jcasType.ll_cas.ll_getFSRef(v));}    
    
  /** indexed getter for sourceMorpheme - gets an indexed value - 
   * @generated
   * @param i index in the array to get
   * @return value of the element at index i 
   */
  public Morpheme getSourceMorpheme(int i) {
    if (FrameRelation_Type.featOkTst && ((FrameRelation_Type)jcasType).casFeat_sourceMorpheme == null)
      jcasType.jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_sourceMorpheme), i);
    return (Morpheme)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_sourceMorpheme), i)));}

  /** indexed setter for sourceMorpheme - sets an indexed value - 
   * @generated
   * @param i index in the array to set
   * @param v value to set into the array 
   */
  public void setSourceMorpheme(int i, Morpheme v) { 
    if (FrameRelation_Type.featOkTst && ((FrameRelation_Type)jcasType).casFeat_sourceMorpheme == null)
      jcasType.jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.FrameRelation");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_sourceMorpheme), i);
    jcasType.ll_cas.ll_setRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((FrameRelation_Type)jcasType).casFeatCode_sourceMorpheme), i, jcasType.ll_cas.ll_getFSRef(v));}
  }
