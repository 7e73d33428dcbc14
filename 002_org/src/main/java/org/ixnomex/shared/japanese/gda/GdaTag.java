package org.ixnomex.shared.japanese.gda;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.document.DocumentClassAnnotation;

public class GdaTag extends DocumentClassAnnotation {
  @SuppressWarnings ("hiding")
  public static final int typeIndexID = JCasRegistry.register(GdaTag.class);
  @SuppressWarnings ("hiding")
  public static final int type = typeIndexID;

  @Override
  public int getTypeIndexID() {
    return typeIndexID;
  }

  /**
   * Never called. Disable default constructor
   * 
   */
  protected GdaTag() {
    /* intentionally empty block */
  }

  /**
   * Internal - constructor used by generator
   * 
   * @generated
   */
  public GdaTag(final int addr, final TOP_Type type) {
    super(addr, type);
    readObject();
  }

  /** @generated */
  public GdaTag(final JCas jcas) {
    super(jcas);
    readObject();
  }

  /** @generated */
  public GdaTag(final JCas jcas, final int begin, final int end) {
    super(jcas);
    setBegin(begin);
    setEnd(end);
    readObject();
  }

  /**
   * <!-- begin-user-doc --> Write your own initialization here <!-- end-user-doc -->
   * 
   * @generated modifiable
   */
  private void readObject() {
    /*default - does nothing empty block */
  }

  // *--------------*
  // * Feature: tagName

  /** getter for tagName - gets
   * 
   * @generated
   * @return value of the feature
   */
  public String getTagName() {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_tagName == null)
      jcasType.jcas.throwFeatMissing("tagName", "org.ixnomex.shared.japanese.gda.GdaTag");
    return jcasType.ll_cas.ll_getStringValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_tagName);
  }

  /** setter for tagName - sets
   * 
   * @generated
   * @param v
   *          value to set into the feature
   */
  public void setTagName(final String v) {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_tagName == null)
      jcasType.jcas.throwFeatMissing("tagName", "org.ixnomex.shared.japanese.gda.GdaTag");
    jcasType.ll_cas.ll_setStringValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_tagName, v);
  }

  // *--------------*
  // * Feature: tagLevelIndex

  /** getter for tagLevelIndex - gets
   * 
   * @generated
   * @return value of the feature
   */
  public int getTagLevelIndex() {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_tagLevelIndex == null)
      jcasType.jcas.throwFeatMissing("tagLevelIndex",
              "org.ixnomex.shared.japanese.gda.GdaTag");
    return jcasType.ll_cas.ll_getIntValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_tagLevelIndex);
  }

  /** setter for tagLevelIndex - sets
   * 
   * @generated
   * @param v
   *          value to set into the feature
   */
  public void setTagLevelIndex(final int v) {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_tagLevelIndex == null)
      jcasType.jcas.throwFeatMissing("tagLevelIndex",
              "org.ixnomex.shared.japanese.gda.GdaTag");
    jcasType.ll_cas.ll_setIntValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_tagLevelIndex, v);
  }

  // *--------------*
  // * Feature: parent

  /** getter for parent - gets
   * 
   * @generated
   * @return value of the feature
   */
  public TOP getParent() {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_parent == null)
      jcasType.jcas.throwFeatMissing("parent", "org.ixnomex.shared.japanese.gda.GdaTag");
    return (TOP) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_parent)));
  }

  /** setter for parent - sets
   * 
   * @generated
   * @param v
   *          value to set into the feature
   */
  public void setParent(final TOP v) {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_parent == null)
      jcasType.jcas.throwFeatMissing("parent", "org.ixnomex.shared.japanese.gda.GdaTag");
    jcasType.ll_cas.ll_setRefValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_parent, jcasType.ll_cas.ll_getFSRef(v));
  }

  // *--------------*
  // * Feature: children

  /** getter for children - gets
   * 
   * @generated
   * @return value of the feature
   */
  public FSArray getChildren() {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_children == null)
      jcasType.jcas.throwFeatMissing("children", "org.ixnomex.shared.japanese.gda.GdaTag");
    return (FSArray) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_children)));
  }

  /** setter for children - sets
   * 
   * @generated
   * @param v
   *          value to set into the feature
   */
  public void setChildren(final FSArray v) {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_children == null)
      jcasType.jcas.throwFeatMissing("children", "org.ixnomex.shared.japanese.gda.GdaTag");
    jcasType.ll_cas.ll_setRefValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_children, jcasType.ll_cas.ll_getFSRef(v));
  }

  /** indexed getter for children - gets an indexed value
   * 
   * @generated
   * @param i
   *          index in the array to get
   * @return value of the element at index i
   */
  public TOP getChildren(final int i) {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_children == null)
      jcasType.jcas.throwFeatMissing("children", "org.ixnomex.shared.japanese.gda.GdaTag");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_children), i);
    return (TOP) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefArrayValue(
            jcasType.ll_cas.ll_getRefValue(addr,
                    ((GdaTag_Type) jcasType).casFeatCode_children), i)));
  }

  /** indexed setter for children - sets an indexed value
   * 
   * @generated
   * @param i
   *          index in the array to set
   * @param v
   *          value to set into the array
   */
  public void setChildren(final int i, final TOP v) {
    if (GdaTag_Type.featOkTst && ((GdaTag_Type) jcasType).casFeat_children == null)
      jcasType.jcas.throwFeatMissing("children", "org.ixnomex.shared.japanese.gda.GdaTag");
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_children), i);
    jcasType.ll_cas.ll_setRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr,
            ((GdaTag_Type) jcasType).casFeatCode_children), i, jcasType.ll_cas.ll_getFSRef(v));
  }
}
