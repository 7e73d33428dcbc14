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

public class GdaContentTag_Type extends GdaTag_Type {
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
      if (GdaContentTag_Type.this.useExistingInstance) {
        // Return eq fs instance if already created
        FeatureStructure fs = GdaContentTag_Type.this.jcas.getJfsFromCaddr(addr);
        if (null == fs) {
          fs = new GdaContentTag(addr, GdaContentTag_Type.this);
          GdaContentTag_Type.this.jcas.putJfsFromCaddr(addr, fs);
          return fs;
        }
        return fs;
      } else
        return new GdaContentTag(addr, GdaContentTag_Type.this);
    }
  };

  @SuppressWarnings ("hiding")
  public static final int typeIndexID = GdaContentTag.typeIndexID;

  /**
   * @generated
   * @modifiable
   */
  @SuppressWarnings ("hiding")
  public final static boolean featOkTst = JCasRegistry
          .getFeatOkTst("org.ixnomex.shared.japanese.gda.GdaContentTag");

  /** @generated */
  final Feature casFeat_tagContent;

  /** @generated */
  final int casFeatCode_tagContent;

  /** @generated */
  public String getTagContent(final int addr) {
    if (featOkTst && casFeat_tagContent == null)
      jcas.throwFeatMissing("tagContent", "org.ixnomex.shared.japanese.gda.GdaContentTag");
    return ll_cas.ll_getStringValue(addr, casFeatCode_tagContent);
  }

  /** @generated */
  public void setTagContent(final int addr, final String v) {
    if (featOkTst && casFeat_tagContent == null)
      jcas.throwFeatMissing("tagContent", "org.ixnomex.shared.japanese.gda.GdaContentTag");
    ll_cas.ll_setStringValue(addr, casFeatCode_tagContent, v);
  }

  /** initialize variables to correspond with Cas Type and Features
   * 
   * @generated
   * @param jcas
   *          JCas
   * @param casType
   *          Type */
  public GdaContentTag_Type(final JCas jcas, final Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());

    casFeat_tagContent = jcas.getRequiredFeatureDE(casType, "tagContent", "uima.cas.String",
            featOkTst);
    casFeatCode_tagContent = (null == casFeat_tagContent) ? JCas.INVALID_FEATURE_CODE
            : ((FeatureImpl) casFeat_tagContent).getCode();

  }
}
