package uk.ac.fenbelia;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.semantic.DictionaryNamedEntity;

public class UMLSEntity extends DictionaryNamedEntity {
  /** @generated
   * @ordered 
   */
  public final static int typeIndexID = JCasRegistry.register(UMLSEntity.class);
  /** @generated
   * @ordered 
   */
  public final static int type = typeIndexID;
  /** @generated  */
  public int getTypeIndexID() {return typeIndexID;}
 
  /** Never called.  Disable default constructor
   * @generated */
  protected UMLSEntity() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public UMLSEntity(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public UMLSEntity(JCas jcas) {
    super(jcas);
    readObject();   
  } 

  /** @generated */  
  public UMLSEntity(JCas jcas, int begin, int end) {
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
  //* Feature: conceptUI

  /** getter for conceptUI - gets 
   * @generated */
  public String getConceptUI() {
    if (UMLSEntity_Type.featOkTst && ((UMLSEntity_Type)jcasType).casFeat_conceptUI == null)
      jcasType.jcas.throwFeatMissing("conceptUI", "uk.ac.fenbelia.UMLSEntity");
    return jcasType.ll_cas.ll_getStringValue(addr, ((UMLSEntity_Type)jcasType).casFeatCode_conceptUI);}
    
  /** setter for conceptUI - sets  
   * @generated */
  public void setConceptUI(String v) {
    if (UMLSEntity_Type.featOkTst && ((UMLSEntity_Type)jcasType).casFeat_conceptUI == null)
      jcasType.jcas.throwFeatMissing("conceptUI", "uk.ac.fenbelia.UMLSEntity");
    jcasType.ll_cas.ll_setStringValue(addr, ((UMLSEntity_Type)jcasType).casFeatCode_conceptUI, v);}    
   
    
  //*--------------*
  //* Feature: semanticName

  /** getter for semanticName - gets 
   * @generated */
  public String getSemanticName() {
    if (UMLSEntity_Type.featOkTst && ((UMLSEntity_Type)jcasType).casFeat_semanticName == null)
      jcasType.jcas.throwFeatMissing("semanticName", "uk.ac.fenbelia.UMLSEntity");
    return jcasType.ll_cas.ll_getStringValue(addr, ((UMLSEntity_Type)jcasType).casFeatCode_semanticName);}
    
  /** setter for semanticName - sets  
   * @generated */
  public void setSemanticName(String v) {
    if (UMLSEntity_Type.featOkTst && ((UMLSEntity_Type)jcasType).casFeat_semanticName == null)
      jcasType.jcas.throwFeatMissing("semanticName", "uk.ac.fenbelia.UMLSEntity");
    jcasType.ll_cas.ll_setStringValue(addr, ((UMLSEntity_Type)jcasType).casFeatCode_semanticName, v);}    
   
    
  //*--------------*
  //* Feature: gloss

  /** getter for gloss - gets 
   * @generated */
  public String getGloss() {
    if (UMLSEntity_Type.featOkTst && ((UMLSEntity_Type)jcasType).casFeat_gloss == null)
      jcasType.jcas.throwFeatMissing("gloss", "uk.ac.fenbelia.UMLSEntity");
    return jcasType.ll_cas.ll_getStringValue(addr, ((UMLSEntity_Type)jcasType).casFeatCode_gloss);}
    
  /** setter for gloss - sets  
   * @generated */
  public void setGloss(String v) {
    if (UMLSEntity_Type.featOkTst && ((UMLSEntity_Type)jcasType).casFeat_gloss == null)
      jcasType.jcas.throwFeatMissing("gloss", "uk.ac.fenbelia.UMLSEntity");
    jcasType.ll_cas.ll_setStringValue(addr, ((UMLSEntity_Type)jcasType).casFeatCode_gloss, v);}    
   
    
  //*--------------*
  //* Feature: relatedTerms

  /** getter for relatedTerms - gets 
   * @generated */
  public String getRelatedTerms() {
    if (UMLSEntity_Type.featOkTst && ((UMLSEntity_Type)jcasType).casFeat_relatedTerms == null)
      jcasType.jcas.throwFeatMissing("relatedTerms", "uk.ac.fenbelia.UMLSEntity");
    return jcasType.ll_cas.ll_getStringValue(addr, ((UMLSEntity_Type)jcasType).casFeatCode_relatedTerms);}
    
  /** setter for relatedTerms - sets  
   * @generated */
  public void setRelatedTerms(String v) {
    if (UMLSEntity_Type.featOkTst && ((UMLSEntity_Type)jcasType).casFeat_relatedTerms == null)
      jcasType.jcas.throwFeatMissing("relatedTerms", "uk.ac.fenbelia.UMLSEntity");
    jcasType.ll_cas.ll_setStringValue(addr, ((UMLSEntity_Type)jcasType).casFeatCode_relatedTerms, v);}    
  }
