package org.ixnomex.shared.japanese.gda;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.ixnomex.shared.syntactic.Dependency_Type;

public class GdaDependency_Type extends Dependency_Type {
  /**
   * @generated
   * @return the generator for this type
   */
  @Override
  @SuppressWarnings ("hiding")
  protected FSGenerator getFSGenerator() {
    return fsGenerator;
  }

  /**
   * @generated
   */
  @SuppressWarnings ("hiding")
  private final FSGenerator fsGenerator = new FSGenerator() {
    public FeatureStructure createFS(final int addr, final CASImpl cas) {
      if (GdaDependency_Type.this.useExistingInstance) {
        // Return eq fs instance if already created
        FeatureStructure fs = GdaDependency_Type.this.jcas.getJfsFromCaddr(addr);
        if (null == fs) {
          fs = new GdaDependency(addr, GdaDependency_Type.this);
          GdaDependency_Type.this.jcas.putJfsFromCaddr(addr, fs);
          return fs;
        }
        return fs;
      } else
        return new GdaDependency(addr, GdaDependency_Type.this);
    }
  };

  @SuppressWarnings ("hiding")
  public static final int typeIndexID = GdaDependency.typeIndexID;

  /**
   * @generated
   * @modifiable
   */
  @SuppressWarnings ("hiding")
  public final static boolean featOkTst = JCasRegistry
          .getFeatOkTst("org.ixnomex.shared.japanese.gda.GdaDependency");

  /** @generated */
  final Feature casFeat_gdaSource;

  /** @generated */
  final int casFeatCode_gdaSource;

  /** @generated */
  public int getGdaSource(final int addr) {
    if (featOkTst && casFeat_gdaSource == null)
      jcas.throwFeatMissing("gdaSource", "org.ixnomex.shared.japanese.gda.GdaDependency");
    return ll_cas.ll_getRefValue(addr, casFeatCode_gdaSource);
  }

  /** @generated */
  public void setGdaSource(final int addr, final int v) {
    if (featOkTst && casFeat_gdaSource == null)
      jcas.throwFeatMissing("gdaSource", "org.ixnomex.shared.japanese.gda.GdaDependency");
    ll_cas.ll_setRefValue(addr, casFeatCode_gdaSource, v);
  }

  /** @generated */
  final Feature casFeat_gdaTarget;

  /** @generated */
  final int casFeatCode_gdaTarget;

  /** @generated */
  public int getGdaTarget(final int addr) {
    if (featOkTst && casFeat_gdaTarget == null)
      jcas.throwFeatMissing("gdaTarget", "org.ixnomex.shared.japanese.gda.GdaDependency");
    return ll_cas.ll_getRefValue(addr, casFeatCode_gdaTarget);
  }

  /** @generated */
  public void setGdaTarget(final int addr, final int v) {
    if (featOkTst && casFeat_gdaTarget == null)
      jcas.throwFeatMissing("gdaTarget", "org.ixnomex.shared.japanese.gda.GdaDependency");
    ll_cas.ll_setRefValue(addr, casFeatCode_gdaTarget, v);
  }

  /** initialize variables to correspond with Cas Type and Features
   * 
   * @generated
   * @param jcas
   *          JCas
   * @param casType
   *          Type */
  public GdaDependency_Type(final JCas jcas, final Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());

    casFeat_gdaSource = jcas.getRequiredFeatureDE(casType, "gdaSource",
            "org.ixnomex.shared.japanese.gda.GdaTag", featOkTst);
    casFeatCode_gdaSource = (null == casFeat_gdaSource) ? JCas.INVALID_FEATURE_CODE
            : ((FeatureImpl) casFeat_gdaSource).getCode();

    casFeat_gdaTarget = jcas.getRequiredFeatureDE(casType, "gdaTarget",
            "org.ixnomex.shared.japanese.gda.GdaTag", featOkTst);
    casFeatCode_gdaTarget = (null == casFeat_gdaTarget) ? JCas.INVALID_FEATURE_CODE
            : ((FeatureImpl) casFeat_gdaTarget).getCode();

  }
}
