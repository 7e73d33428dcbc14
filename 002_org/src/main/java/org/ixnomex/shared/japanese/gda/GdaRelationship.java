package org.ixnomex.shared.japanese.gda;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.semantic.SemanticClassAnnotation;

public class GdaRelationship extends SemanticClassAnnotation {
  @SuppressWarnings ("hiding")
  public static final int typeIndexID = JCasRegistry.register(GdaRelationship.class);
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
  protected GdaRelationship() {
    /* intentionally empty block */
  }

  /**
   * Internal - constructor used by generator
   * 
   * @generated
   */
  public GdaRelationship(final int addr, final TOP_Type type) {
    super(addr, type);
    readObject();
  }

  /** @generated */
  public GdaRelationship(final JCas jcas) {
    super(jcas);
    readObject();
  }

  /** @generated */
  public GdaRelationship(final JCas jcas, final int begin, final int end) {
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
  // * Feature: originGdaTag

  /** getter for originGdaTag - gets
   * 
   * @generated
   * @return value of the feature
   */
  public GdaTag getOriginGdaTag() {
    if (GdaRelationship_Type.featOkTst
            && ((GdaRelationship_Type) jcasType).casFeat_originGdaTag == null)
      jcasType.jcas.throwFeatMissing("originGdaTag",
              "org.ixnomex.shared.japanese.gda.GdaRelationship");
    return (GdaTag) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
            ((GdaRelationship_Type) jcasType).casFeatCode_originGdaTag)));
  }

  /** setter for originGdaTag - sets
   * 
   * @generated
   * @param v
   *          value to set into the feature
   */
  public void setOriginGdaTag(final GdaTag v) {
    if (GdaRelationship_Type.featOkTst
            && ((GdaRelationship_Type) jcasType).casFeat_originGdaTag == null)
      jcasType.jcas.throwFeatMissing("originGdaTag",
              "org.ixnomex.shared.japanese.gda.GdaRelationship");
    jcasType.ll_cas.ll_setRefValue(addr,
            ((GdaRelationship_Type) jcasType).casFeatCode_originGdaTag,
            jcasType.ll_cas.ll_getFSRef(v));
  }
}
