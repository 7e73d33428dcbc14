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
import org.ixnomex.shared.semantic.SemanticClassAnnotation_Type;

public class GdaRelationship_Type extends SemanticClassAnnotation_Type {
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
      if (GdaRelationship_Type.this.useExistingInstance) {
        // Return eq fs instance if already created
        FeatureStructure fs = GdaRelationship_Type.this.jcas.getJfsFromCaddr(addr);
        if (null == fs) {
          fs = new GdaRelationship(addr, GdaRelationship_Type.this);
          GdaRelationship_Type.this.jcas.putJfsFromCaddr(addr, fs);
          return fs;
        }
        return fs;
      } else
        return new GdaRelationship(addr, GdaRelationship_Type.this);
    }
  };

  @SuppressWarnings ("hiding")
  public static final int typeIndexID = GdaRelationship.typeIndexID;

  /**
   * @generated
   * @modifiable
   */
  @SuppressWarnings ("hiding")
  public final static boolean featOkTst = JCasRegistry
          .getFeatOkTst("org.ixnomex.shared.japanese.gda.GdaRelationship");

  /** @generated */
  final Feature casFeat_originGdaTag;

  /** @generated */
  final int casFeatCode_originGdaTag;

  /** @generated */
  public int getOriginGdaTag(final int addr) {
    if (featOkTst && casFeat_originGdaTag == null)
      jcas.throwFeatMissing("originGdaTag", "org.ixnomex.shared.japanese.gda.GdaRelationship");
    return ll_cas.ll_getRefValue(addr, casFeatCode_originGdaTag);
  }

  /** @generated */
  public void setOriginGdaTag(final int addr, final int v) {
    if (featOkTst && casFeat_originGdaTag == null)
      jcas.throwFeatMissing("originGdaTag", "org.ixnomex.shared.japanese.gda.GdaRelationship");
    ll_cas.ll_setRefValue(addr, casFeatCode_originGdaTag, v);
  }

  /** initialize variables to correspond with Cas Type and Features
   * 
   * @generated
   * @param jcas
   *          JCas
   * @param casType
   *          Type */
  public GdaRelationship_Type(final JCas jcas, final Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());

    casFeat_originGdaTag = jcas.getRequiredFeatureDE(casType, "originGdaTag",
            "org.ixnomex.shared.japanese.gda.GdaTag", featOkTst);
    casFeatCode_originGdaTag = (null == casFeat_originGdaTag) ? JCas.INVALID_FEATURE_CODE
            : ((FeatureImpl) casFeat_originGdaTag).getCode();

  }
}
