package org.ixnomex.shared.japanese.semantic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.semantic.SemanticClassAnnotation;

/** Tags are strings given to compound words or words with polysemantic words due to their morphemes belonging to other semantic groups
 * @generated */
public class Tag extends SemanticClassAnnotation {
  /** @generated
   * @ordered 
   */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = JCasRegistry.register(Tag.class);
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
  protected Tag() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public Tag(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public Tag(JCas jcas) {
    super(jcas);
    readObject();   
  } 

  /** @generated */
  public Tag(JCas jcas, int begin, int end) {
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
  //* Feature: sourceMorpheme

  /** getter for sourceMorpheme - gets The Morpheme that caused this tag to be attached to the text
   * @generated */
  public Morpheme getSourceMorpheme() {
    if (Tag_Type.featOkTst && ((Tag_Type)jcasType).casFeat_sourceMorpheme == null)
      jcasType.jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.Tag");
    return (Morpheme)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((Tag_Type)jcasType).casFeatCode_sourceMorpheme)));}
    
  /** setter for sourceMorpheme - sets The Morpheme that caused this tag to be attached to the text 
   * @generated */
  public void setSourceMorpheme(Morpheme v) {
    if (Tag_Type.featOkTst && ((Tag_Type)jcasType).casFeat_sourceMorpheme == null)
      jcasType.jcas.throwFeatMissing("sourceMorpheme", "org.ixnomex.shared.japanese.semantic.Tag");
    jcasType.ll_cas.ll_setRefValue(addr, ((Tag_Type)jcasType).casFeatCode_sourceMorpheme, jcasType.ll_cas.ll_getFSRef(v));}
    
  //*--------------*
  //* Feature: exoStrings

  /** getter for exoStrings - gets Certain words and morphemes in a sentence belong to the exophoric model and are assigned a place in the model. The elements are indexed according to elements in the verb diathesis structure
   * @generated */
  public StringArray getExoStrings() {
    if (Tag_Type.featOkTst && ((Tag_Type)jcasType).casFeat_exoStrings == null)
      jcasType.jcas.throwFeatMissing("exoStrings", "org.ixnomex.shared.japanese.semantic.Tag");
    return (StringArray)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((Tag_Type)jcasType).casFeatCode_exoStrings)));}
    
  /** setter for exoStrings - sets Certain words and morphemes in a sentence belong to the exophoric model and are assigned a place in the model. The elements are indexed according to elements in the verb diathesis structure 
   * @generated */
  public void setExoStrings(StringArray v) {
    if (Tag_Type.featOkTst && ((Tag_Type)jcasType).casFeat_exoStrings == null)
      jcasType.jcas.throwFeatMissing("exoStrings", "org.ixnomex.shared.japanese.semantic.Tag");
    jcasType.ll_cas.ll_setRefValue(addr, ((Tag_Type)jcasType).casFeatCode_exoStrings, jcasType.ll_cas.ll_getFSRef(v));}
    
  /** indexed getter for exoStrings - gets an indexed value - Certain words and morphemes in a sentence belong to the exophoric model and are assigned a place in the model. The elements are indexed according to elements in the verb diathesis structure
   * @generated */
  public String getExoStrings(int i) {
    if (Tag_Type.featOkTst && ((Tag_Type)jcasType).casFeat_exoStrings == null)
      jcasType.jcas.throwFeatMissing("exoStrings", "org.ixnomex.shared.japanese.semantic.Tag");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((Tag_Type)jcasType).casFeatCode_exoStrings), i);
    return jcasType.ll_cas.ll_getStringArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((Tag_Type)jcasType).casFeatCode_exoStrings), i);}

  /** indexed setter for exoStrings - sets an indexed value - Certain words and morphemes in a sentence belong to the exophoric model and are assigned a place in the model. The elements are indexed according to elements in the verb diathesis structure
   * @generated */
  public void setExoStrings(int i, String v) { 
    if (Tag_Type.featOkTst && ((Tag_Type)jcasType).casFeat_exoStrings == null)
      jcasType.jcas.throwFeatMissing("exoStrings", "org.ixnomex.shared.japanese.semantic.Tag");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((Tag_Type)jcasType).casFeatCode_exoStrings), i);
    jcasType.ll_cas.ll_setStringArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((Tag_Type)jcasType).casFeatCode_exoStrings), i, v);}
 
}
