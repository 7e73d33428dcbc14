package uk.ac.fenbelia;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.apache.uima.jcas.tcas.Annotation;

/**
 * @generated */
public class Document extends Annotation {
  /** @generated
   * @ordered 
   */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = JCasRegistry.register(Document.class);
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
  protected Document() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public Document(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public Document(JCas jcas) {
    super(jcas);
    readObject();   
  } 

  /** @generated */  
  public Document(JCas jcas, int begin, int end) {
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
  //* Feature: filePath

  /** getter for filePath - gets 
   * @generated */
  public String getFilePath() {
    if (Document_Type.featOkTst && ((Document_Type)jcasType).casFeat_filePath == null)
      jcasType.jcas.throwFeatMissing("filePath", "uk.ac.fenbelia.Document");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Document_Type)jcasType).casFeatCode_filePath);}
    
  /** setter for filePath - sets  
   * @generated */
  public void setFilePath(String v) {
    if (Document_Type.featOkTst && ((Document_Type)jcasType).casFeat_filePath == null)
      jcasType.jcas.throwFeatMissing("filePath", "uk.ac.fenbelia.Document");
    jcasType.ll_cas.ll_setStringValue(addr, ((Document_Type)jcasType).casFeatCode_filePath, v);}    
   
    
  //*--------------*
  //* Feature: value

  /** getter for value - gets 
   * @generated */
  public String getValue() {
    if (Document_Type.featOkTst && ((Document_Type)jcasType).casFeat_value == null)
      jcasType.jcas.throwFeatMissing("value", "uk.ac.fenbelia.Document");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Document_Type)jcasType).casFeatCode_value);}
    
  /** setter for value - sets  
   * @generated */
  public void setValue(String v) {
    if (Document_Type.featOkTst && ((Document_Type)jcasType).casFeat_value == null)
      jcasType.jcas.throwFeatMissing("value", "uk.ac.fenbelia.Document");
    jcasType.ll_cas.ll_setStringValue(addr, ((Document_Type)jcasType).casFeatCode_value, v);}    
   
    
  //*--------------*
  //* Feature: language

  /** getter for language - gets 
   * @generated */
  public String getLanguage() {
    if (Document_Type.featOkTst && ((Document_Type)jcasType).casFeat_language == null)
      jcasType.jcas.throwFeatMissing("language", "uk.ac.fenbelia.Document");
    return jcasType.ll_cas.ll_getStringValue(addr, ((Document_Type)jcasType).casFeatCode_language);}
    
  /** setter for language - sets  
   * @generated */
  public void setLanguage(String v) {
    if (Document_Type.featOkTst && ((Document_Type)jcasType).casFeat_language == null)
      jcasType.jcas.throwFeatMissing("language", "uk.ac.fenbelia.Document");
    jcasType.ll_cas.ll_setStringValue(addr, ((Document_Type)jcasType).casFeatCode_language, v);}    
  }
