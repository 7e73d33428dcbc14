package uk.ac.fenbelia;

import jp.ac.symefen.s.is.www_tsujii.tools.geniatagger.GeniaToken;
import jp.ac.symefen.s.is.www_tsujii.tools.opennlp.POSToken;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP_Type;

/**
 * @generated */
public class POSNGram extends POSToken {
  /** @generated
   * @ordered 
   */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = JCasRegistry.register(POSNGram.class);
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
  protected POSNGram() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public POSNGram(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public POSNGram(JCas jcas) {
    super(jcas);
    readObject();   
  } 

  /** @generated */  
  public POSNGram(JCas jcas, int begin, int end) {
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
  //* Feature: listOfGeniaTokens

  /** getter for listOfGeniaTokens - gets 
   * @generated */
  public FSArray getListOfGeniaTokens() {
    if (POSNGram_Type.featOkTst && ((POSNGram_Type)jcasType).casFeat_listOfGeniaTokens == null)
      jcasType.jcas.throwFeatMissing("listOfGeniaTokens", "uk.ac.fenbelia.POSNGram");
    return (FSArray)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((POSNGram_Type)jcasType).casFeatCode_listOfGeniaTokens)));}
    
  /** setter for listOfGeniaTokens - sets  
   * @generated */
  public void setListOfGeniaTokens(FSArray v) {
    if (POSNGram_Type.featOkTst && ((POSNGram_Type)jcasType).casFeat_listOfGeniaTokens == null)
      jcasType.jcas.throwFeatMissing("listOfGeniaTokens", "uk.ac.fenbelia.POSNGram");
    jcasType.ll_cas.ll_setRefValue(addr, ((POSNGram_Type)jcasType).casFeatCode_listOfGeniaTokens, jcasType.ll_cas.ll_getFSRef(v));}
    
  /** indexed getter for listOfGeniaTokens - gets an indexed value - 
   * @generated */
  public GeniaToken getListOfGeniaTokens(int i) {
    if (POSNGram_Type.featOkTst && ((POSNGram_Type)jcasType).casFeat_listOfGeniaTokens == null)
      jcasType.jcas.throwFeatMissing("listOfGeniaTokens", "uk.ac.fenbelia.POSNGram");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((POSNGram_Type)jcasType).casFeatCode_listOfGeniaTokens), i);
    return (GeniaToken)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((POSNGram_Type)jcasType).casFeatCode_listOfGeniaTokens), i)));}

  /** indexed setter for listOfGeniaTokens - sets an indexed value - 
   * @generated */
  public void setListOfGeniaTokens(int i, GeniaToken v) { 
    if (POSNGram_Type.featOkTst && ((POSNGram_Type)jcasType).casFeat_listOfGeniaTokens == null)
      jcasType.jcas.throwFeatMissing("listOfGeniaTokens", "uk.ac.fenbelia.POSNGram");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((POSNGram_Type)jcasType).casFeatCode_listOfGeniaTokens), i);
    jcasType.ll_cas.ll_setRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((POSNGram_Type)jcasType).casFeatCode_listOfGeniaTokens), i, jcasType.ll_cas.ll_getFSRef(v));}
   
    
  //*--------------*
  //* Feature: length

  /** getter for length - gets 
   * @generated */
  public int getLength() {
    if (POSNGram_Type.featOkTst && ((POSNGram_Type)jcasType).casFeat_length == null)
      jcasType.jcas.throwFeatMissing("length", "uk.ac.fenbelia.POSNGram");
    return jcasType.ll_cas.ll_getIntValue(addr, ((POSNGram_Type)jcasType).casFeatCode_length);}
    
  /** setter for length - sets  
   * @generated */
  public void setLength(int v) {
    if (POSNGram_Type.featOkTst && ((POSNGram_Type)jcasType).casFeat_length == null)
      jcasType.jcas.throwFeatMissing("length", "uk.ac.fenbelia.POSNGram");
    jcasType.ll_cas.ll_setIntValue(addr, ((POSNGram_Type)jcasType).casFeatCode_length, v);}    
   
    
  //*--------------*
  //* Feature: base

  /** getter for base - gets 
   * @generated */
  public String getBase() {
    if (POSNGram_Type.featOkTst && ((POSNGram_Type)jcasType).casFeat_base == null)
      jcasType.jcas.throwFeatMissing("base", "uk.ac.fenbelia.POSNGram");
    return jcasType.ll_cas.ll_getStringValue(addr, ((POSNGram_Type)jcasType).casFeatCode_base);}
    
  /** setter for base - sets  
   * @generated */
  public void setBase(String v) {
    if (POSNGram_Type.featOkTst && ((POSNGram_Type)jcasType).casFeat_base == null)
      jcasType.jcas.throwFeatMissing("base", "uk.ac.fenbelia.POSNGram");
    jcasType.ll_cas.ll_setStringValue(addr, ((POSNGram_Type)jcasType).casFeatCode_base, v);}    
  }
