package org.ixnomex.shared.japanese.gda;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;

public class GdaContentTag extends GdaTag {
  @SuppressWarnings ("hiding")
  public static final int typeIndexID = JCasRegistry.register(GdaContentTag.class);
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
  protected GdaContentTag() {
    /* intentionally empty block */
  }

  /**
   * Internal - constructor used by generator
   * 
   * @generated
   */
  public GdaContentTag(final int addr, final TOP_Type type) {
    super(addr, type);
    readObject();
  }

  /** @generated */
  public GdaContentTag(final JCas jcas) {
    super(jcas);
    readObject();
  }

  /** @generated */
  public GdaContentTag(final JCas jcas, final int begin, final int end) {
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
  // * Feature: tagContent

  /** getter for tagContent - gets
   * 
   * @generated
   * @return value of the feature
   */
  public String getTagContent() {
    if (GdaContentTag_Type.featOkTst
            && ((GdaContentTag_Type) jcasType).casFeat_tagContent == null)
      jcasType.jcas.throwFeatMissing("tagContent",
              "org.ixnomex.shared.japanese.gda.GdaContentTag");
    return jcasType.ll_cas.ll_getStringValue(addr,
            ((GdaContentTag_Type) jcasType).casFeatCode_tagContent);
  }

  /** setter for tagContent - sets
   * 
   * @generated
   * @param v
   *          value to set into the feature
   */
  public void setTagContent(final String v) {
    if (GdaContentTag_Type.featOkTst
            && ((GdaContentTag_Type) jcasType).casFeat_tagContent == null)
      jcasType.jcas.throwFeatMissing("tagContent",
              "org.ixnomex.shared.japanese.gda.GdaContentTag");
    jcasType.ll_cas.ll_setStringValue(addr,
            ((GdaContentTag_Type) jcasType).casFeatCode_tagContent, v);
  }
}
