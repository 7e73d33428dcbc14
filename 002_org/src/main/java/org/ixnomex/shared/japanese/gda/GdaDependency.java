package org.ixnomex.shared.japanese.gda;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.syntactic.Dependency;

public class GdaDependency extends Dependency {
  @SuppressWarnings ("hiding")
  public static final int typeIndexID = JCasRegistry.register(GdaDependency.class);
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
  protected GdaDependency() {
    /* intentionally empty block */
  }

  /**
   * Internal - constructor used by generator
   * 
   * @generated
   */
  public GdaDependency(final int addr, final TOP_Type type) {
    super(addr, type);
    readObject();
  }

  /** @generated */
  public GdaDependency(final JCas jcas) {
    super(jcas);
    readObject();
  }

  /** @generated */
  public GdaDependency(final JCas jcas, final int begin, final int end) {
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
  // * Feature: gdaSource

  /** getter for gdaSource - gets
   * 
   * @generated
   * @return value of the feature
   */
  public GdaTag getGdaSource() {
    if (GdaDependency_Type.featOkTst
            && ((GdaDependency_Type) jcasType).casFeat_gdaSource == null)
      jcasType.jcas.throwFeatMissing("gdaSource", "org.ixnomex.shared.japanese.gda.GdaDependency");
    return (GdaTag) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
            ((GdaDependency_Type) jcasType).casFeatCode_gdaSource)));
  }

  /** setter for gdaSource - sets
   * 
   * @generated
   * @param v
   *          value to set into the feature
   */
  public void setGdaSource(final GdaTag v) {
    if (GdaDependency_Type.featOkTst
            && ((GdaDependency_Type) jcasType).casFeat_gdaSource == null)
      jcasType.jcas.throwFeatMissing("gdaSource", "org.ixnomex.shared.japanese.gda.GdaDependency");
    jcasType.ll_cas.ll_setRefValue(addr,
            ((GdaDependency_Type) jcasType).casFeatCode_gdaSource,
            jcasType.ll_cas.ll_getFSRef(v));
  }

  // *--------------*
  // * Feature: gdaTarget

  /** getter for gdaTarget - gets
   * 
   * @generated
   * @return value of the feature
   */
  public GdaTag getGdaTarget() {
    if (GdaDependency_Type.featOkTst
            && ((GdaDependency_Type) jcasType).casFeat_gdaTarget == null)
      jcasType.jcas.throwFeatMissing("gdaTarget", "org.ixnomex.shared.japanese.gda.GdaDependency");
    return (GdaTag) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
            ((GdaDependency_Type) jcasType).casFeatCode_gdaTarget)));
  }

  /** setter for gdaTarget - sets
   * 
   * @generated
   * @param v
   *          value to set into the feature
   */
  public void setGdaTarget(final GdaTag v) {
    if (GdaDependency_Type.featOkTst
            && ((GdaDependency_Type) jcasType).casFeat_gdaTarget == null)
      jcasType.jcas.throwFeatMissing("gdaTarget", "org.ixnomex.shared.japanese.gda.GdaDependency");
    jcasType.ll_cas.ll_setRefValue(addr,
            ((GdaDependency_Type) jcasType).casFeatCode_gdaTarget,
            jcasType.ll_cas.ll_getFSRef(v));
  }
}
