package org.ixnomex.shared.japanese.semantic.modality;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP_Type;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;

/** @generated */
public class Modality extends Annotation {
  /** @generated
   * @ordered 
   */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = JCasRegistry.register(Modality.class);
  /** @generated
   * @ordered 
   */
  @SuppressWarnings ("hiding")
  public final static int type = typeIndexID;
  /** @generated  */
  @Override
  public              int getTypeIndexID() {return typeIndexID;}
 
  /** Never called.  Disable default constructor
   * @generated */
  protected Modality() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public Modality(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public Modality(JCas jcas) {
    super(jcas);
    readObject();   
  } 

  /** @generated */
  public Modality(JCas jcas, int begin, int end) {
    super(jcas);
    setBegin(begin);
    setEnd(end);
    readObject();
  }   

  /** <!-- begin-user-doc -->
    * Write your own initialization here
    * <!-- end-user-doc -->
  @generated modifiable */
  private void readObject() {/*default - does nothing empty block */}
     
 
    
  //*--------------*
  //* Feature: morpheme

  /** getter for morpheme - gets 
   * @generated */
  public FSArray getMorpheme() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_morpheme == null)
      jcasType.jcas.throwFeatMissing("morpheme", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return (FSArray)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((Modality_Type)jcasType).casFeatCode_morpheme)));}
    
  /** setter for morpheme - sets  
   * @generated */
  public void setMorpheme(FSArray v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_morpheme == null)
      jcasType.jcas.throwFeatMissing("morpheme", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setRefValue(addr, ((Modality_Type)jcasType).casFeatCode_morpheme, jcasType.ll_cas.ll_getFSRef(v));}
    
  /** indexed getter for morpheme - gets an indexed value - 
   * @generated */
  public Morpheme getMorpheme(int i) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_morpheme == null)
      jcasType.jcas.throwFeatMissing("morpheme", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((Modality_Type)jcasType).casFeatCode_morpheme), i);
    return (Morpheme)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((Modality_Type)jcasType).casFeatCode_morpheme), i)));}

  /** indexed setter for morpheme - sets an indexed value -  
   * @generated */
  public void setMorpheme(int i, Morpheme v) { 
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_morpheme == null)
      jcasType.jcas.throwFeatMissing("morpheme", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((Modality_Type)jcasType).casFeatCode_morpheme), i);
    jcasType.ll_cas.ll_setRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((Modality_Type)jcasType).casFeatCode_morpheme), i, jcasType.ll_cas.ll_getFSRef(v));}
   
    
  //*--------------*
  //* Feature: pseudo

  /** getter for pseudo - gets 
   * @generated */
  public String getPseudo() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_pseudo == null)
      jcasType.jcas.throwFeatMissing("pseudo", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_pseudo);}
    
  /** setter for pseudo - sets  
   * @generated */
  public void setPseudo(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_pseudo == null)
      jcasType.jcas.throwFeatMissing("pseudo", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_pseudo, v);}
    
  //*--------------*
  //* Feature: orthTokens

  /** getter for orthTokens - gets 
   * @generated */
  public String getOrthTokens() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_orthTokens == null)
      jcasType.jcas.throwFeatMissing("orthTokens", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_orthTokens);}
    
  /** setter for orthTokens - sets  
   * @generated */
  public void setOrthTokens(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_orthTokens == null)
      jcasType.jcas.throwFeatMissing("orthTokens", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_orthTokens, v);}
    
  //*--------------*
  //* Feature: morphIDs

  /** getter for morphIDs - gets 
   * @generated */
  public String getMorphIDs() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_morphIDs == null)
      jcasType.jcas.throwFeatMissing("morphIDs", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_morphIDs);}
    
  /** setter for morphIDs - sets  
   * @generated */
  public void setMorphIDs(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_morphIDs == null)
      jcasType.jcas.throwFeatMissing("morphIDs", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_morphIDs, v);}
    
  //*--------------*
  //* Feature: source

  /** getter for source - gets 
   * @generated */
  public String getSource() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_source == null)
      jcasType.jcas.throwFeatMissing("source", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_source);}
    
  /** setter for source - sets  
   * @generated */
  public void setSource(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_source == null)
      jcasType.jcas.throwFeatMissing("source", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_source, v);}
    
  //*--------------*
  //* Feature: time

  /** getter for time - gets 
   * @generated */
  public String getTime() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_time == null)
      jcasType.jcas.throwFeatMissing("time", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_time);}
    
  /** setter for time - sets  
   * @generated */
  public void setTime(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_time == null)
      jcasType.jcas.throwFeatMissing("time", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_time, v);}
    
  //*--------------*
  //* Feature: conditiional

  /** getter for conditiional - gets 
   * @generated */
  public String getConditiional() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_conditiional == null)
      jcasType.jcas.throwFeatMissing("conditiional", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_conditiional);}
    
  /** setter for conditiional - sets  
   * @generated */
  public void setConditiional(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_conditiional == null)
      jcasType.jcas.throwFeatMissing("conditiional", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_conditiional, v);}
    
  //*--------------*
  //* Feature: pmtipe

  /** getter for pmtipe - gets 
   * @generated */
  public String getPmtipe() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_pmtipe == null)
      jcasType.jcas.throwFeatMissing("pmtipe", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_pmtipe);}
    
  /** setter for pmtipe - sets  
   * @generated */
  public void setPmtipe(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_pmtipe == null)
      jcasType.jcas.throwFeatMissing("pmtipe", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_pmtipe, v);}
    
  //*--------------*
  //* Feature: conditional

  /** getter for conditional - gets 
   * @generated */
  public String getConditional() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_conditional == null)
      jcasType.jcas.throwFeatMissing("conditional", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_conditional);}
    
  /** setter for conditional - sets  
   * @generated */
  public void setConditional(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_conditional == null)
      jcasType.jcas.throwFeatMissing("conditional", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_conditional, v);}
    
  //*--------------*
  //* Feature: actuality

  /** getter for actuality - gets 
   * @generated */
  public String getActuality() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_actuality == null)
      jcasType.jcas.throwFeatMissing("actuality", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_actuality);}
    
  /** setter for actuality - sets  
   * @generated */
  public void setActuality(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_actuality == null)
      jcasType.jcas.throwFeatMissing("actuality", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_actuality, v);}
    
  //*--------------*
  //* Feature: evaluation

  /** getter for evaluation - gets 
   * @generated */
  public String getEvaluation() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_evaluation == null)
      jcasType.jcas.throwFeatMissing("evaluation", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_evaluation);}
    
  /** setter for evaluation - sets  
   * @generated */
  public void setEvaluation(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_evaluation == null)
      jcasType.jcas.throwFeatMissing("evaluation", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_evaluation, v);}
    
  //*--------------*
  //* Feature: focus

  /** getter for focus - gets 
   * @generated */
  public String getFocus() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_focus == null)
      jcasType.jcas.throwFeatMissing("focus", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_focus);}
    
  /** setter for focus - sets  
   * @generated */
  public void setFocus(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_focus == null)
      jcasType.jcas.throwFeatMissing("focus", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_focus, v);}
    
  //*--------------*
  //* Feature: degree

  /** getter for degree - gets 
   * @generated */
  public String getDegree() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_degree == null)
      jcasType.jcas.throwFeatMissing("degree", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_degree);}
    
  /** setter for degree - sets  
   * @generated */
  public void setDegree(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_degree == null)
      jcasType.jcas.throwFeatMissing("degree", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_degree, v);}
    
  //*--------------*
  //* Feature: note

  /** getter for note - gets 
   * @generated */
  public String getNote() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_note == null)
      jcasType.jcas.throwFeatMissing("note", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_note);}
    
  /** setter for note - sets  
   * @generated */
  public void setNote(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_note == null)
      jcasType.jcas.throwFeatMissing("note", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_note, v);}
    
  //*--------------*
  //* Feature: lastupdate

  /** getter for lastupdate - gets 
   * @generated */
  public String getLastupdate() {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_lastupdate == null)
      jcasType.jcas.throwFeatMissing("lastupdate", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Modality_Type)jcasType).casFeatCode_lastupdate);}
    
  /** setter for lastupdate - sets  
   * @generated */
  public void setLastupdate(String v) {
    if (Modality_Type.featOkTst && ((Modality_Type)jcasType).casFeat_lastupdate == null)
      jcasType.jcas.throwFeatMissing("lastupdate", "org.ixnomex.shared.japanese.semantic.modality.Modality");
    jcasType.ll_cas.ll_setStringValue(addr, ((Modality_Type)jcasType).casFeatCode_lastupdate, v);}
    
  }
