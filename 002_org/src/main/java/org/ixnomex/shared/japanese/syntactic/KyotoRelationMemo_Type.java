package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.ixnomex.shared.syntactic.SyntacticAnnotation_Type;

/**
 * A memo of a Kyoto relation.
 */
public class KyotoRelationMemo_Type extends
    SyntacticAnnotation_Type {
  /** @generated */
  @Override
  protected FSGenerator getFSGenerator() {
    return fsGenerator;
  }

  /** @generated */
  private final FSGenerator fsGenerator =
      new FSGenerator() {
        public FeatureStructure createFS(final int addr, final CASImpl cas) {
          if (KyotoRelationMemo_Type.this.useExistingInstance) {
            // Return eq fs instance if already created
            FeatureStructure fs = KyotoRelationMemo_Type.this.jcas.getJfsFromCaddr(addr);
            if (null == fs) {
              fs = new KyotoRelationMemo(addr, KyotoRelationMemo_Type.this);
              KyotoRelationMemo_Type.this.jcas.putJfsFromCaddr(addr, fs);
              return fs;
            }
            return fs;
          } else
            return new KyotoRelationMemo(addr, KyotoRelationMemo_Type.this);
        }
      };

  public static final int typeIndexID = KyotoRelationMemo.typeIndexID;

  /**
   * @generated
   * @modifiable
   */
  public static final boolean featOkTst = JCasRegistry
      .getFeatOkTst("org.ixnomex.shared.japanese.syntactic.KyotoRelationMemo");

  /** @generated */
  final Feature casFeat_memoType;

  /** @generated */
  final int casFeatCode_memoType;

  /** @generated */
  public String getMemoType(final int addr) {
    if (KyotoRelationMemo_Type.featOkTst && this.casFeat_memoType == null)
      this.jcas
          .throwFeatMissing("memoType", "org.ixnomex.shared.japanese.syntactic.KyotoRelationMemo");
    return this.ll_cas.ll_getStringValue(addr, this.casFeatCode_memoType);
  }

  /** @generated */
  public void setMemoType(final int addr, final String v) {
    if (KyotoRelationMemo_Type.featOkTst && this.casFeat_memoType == null)
      this.jcas
          .throwFeatMissing("memoType", "org.ixnomex.shared.japanese.syntactic.KyotoRelationMemo");
    this.ll_cas.ll_setStringValue(addr, this.casFeatCode_memoType, v);
  }

  /**
   * initialize variables to correspond with Cas Type and Features
   * 
   * @generated
   */
  public KyotoRelationMemo_Type(final JCas jcas, final Type casType) {
    super(jcas, casType);
    this.casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType,
        this.getFSGenerator());

    this.casFeat_memoType = jcas.getRequiredFeatureDE(casType, "memoType", "uima.cas.String",
        KyotoRelationMemo_Type.featOkTst);
    this.casFeatCode_memoType =
        this.casFeat_memoType == null ? -1 : ((FeatureImpl) this.casFeat_memoType).getCode();

  }
}
