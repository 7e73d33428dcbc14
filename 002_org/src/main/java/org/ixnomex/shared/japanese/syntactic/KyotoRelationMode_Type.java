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
 * An annotation containing multiple Kyoto relations that were observed in
 * sequence. The mode type indicates the type of sequence of relations seen.
 */
public class KyotoRelationMode_Type extends SyntacticAnnotation_Type {
  /** @generated */
  @Override
  protected FSGenerator getFSGenerator() {
    return fsGenerator;
  }

  /** @generated */
  private final FSGenerator fsGenerator =
      new FSGenerator() {
        public FeatureStructure createFS(final int addr, final CASImpl cas) {
          if (KyotoRelationMode_Type.this.useExistingInstance) {
            // Return eq fs instance if already created
            FeatureStructure fs = KyotoRelationMode_Type.this.jcas.getJfsFromCaddr(addr);
            if (null == fs) {
              fs = new KyotoRelationMode(addr, KyotoRelationMode_Type.this);
              KyotoRelationMode_Type.this.jcas.putJfsFromCaddr(addr, fs);
              return fs;
            }
            return fs;
          } else
            return new KyotoRelationMode(addr, KyotoRelationMode_Type.this);
        }
      };

  public static final int typeIndexID = KyotoRelationMode.typeIndexID;

  /**
   * @generated
   * @modifiable
   */
  public static final boolean featOkTst = JCasRegistry
      .getFeatOkTst("org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");

  /** @generated */
  final Feature casFeat_relations;

  /** @generated */
  final int casFeatCode_relations;

  /** @generated */
  public int getRelations(final int addr) {
    if (KyotoRelationMode_Type.featOkTst && this.casFeat_relations == null)
      this.jcas
          .throwFeatMissing("relations", "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    return this.ll_cas.ll_getRefValue(addr, this.casFeatCode_relations);
  }

  /** @generated */
  public void setRelations(final int addr, final int v) {
    if (KyotoRelationMode_Type.featOkTst && this.casFeat_relations == null)
      this.jcas
          .throwFeatMissing("relations", "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    this.ll_cas.ll_setRefValue(addr, this.casFeatCode_relations, v);
  }

  /** @generated */
  public int getRelations(final int addr, final int i) {
    if (KyotoRelationMode_Type.featOkTst && this.casFeat_relations == null)
      this.jcas
          .throwFeatMissing("relations", "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    if (this.lowLevelTypeChecks)
      return this.ll_cas.ll_getRefArrayValue(this.ll_cas.ll_getRefValue(addr,
          this.casFeatCode_relations), i, true);
    this.jcas.checkArrayBounds(this.ll_cas
        .ll_getRefValue(addr, this.casFeatCode_relations), i);
    return this.ll_cas.ll_getRefArrayValue(this.ll_cas.ll_getRefValue(addr,
        this.casFeatCode_relations), i);
  }

  /** @generated */
  public void setRelations(final int addr, final int i, final int v) {
    if (KyotoRelationMode_Type.featOkTst && this.casFeat_relations == null)
      this.jcas
          .throwFeatMissing("relations", "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    if (this.lowLevelTypeChecks)
      this.ll_cas.ll_setRefArrayValue(
          this.ll_cas.ll_getRefValue(addr, this.casFeatCode_relations), i, v, true);
    this.jcas.checkArrayBounds(this.ll_cas
        .ll_getRefValue(addr, this.casFeatCode_relations), i);
    this.ll_cas.ll_setRefArrayValue(
        this.ll_cas.ll_getRefValue(addr, this.casFeatCode_relations), i, v);
  }

  /** @generated */
  final Feature casFeat_modeType;

  /** @generated */
  final int casFeatCode_modeType;

  /** @generated */
  public String getModeType(final int addr) {
    if (KyotoRelationMode_Type.featOkTst && this.casFeat_modeType == null)
      this.jcas
          .throwFeatMissing("modeType", "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    return this.ll_cas.ll_getStringValue(addr, this.casFeatCode_modeType);
  }

  /** @generated */
  public void setModeType(final int addr, final String v) {
    if (KyotoRelationMode_Type.featOkTst && this.casFeat_modeType == null)
      this.jcas
          .throwFeatMissing("modeType", "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    this.ll_cas.ll_setStringValue(addr, this.casFeatCode_modeType, v);
  }

  /**
   * initialize variables to correspond with Cas Type and Features
   * 
   * @generated
   */
  public KyotoRelationMode_Type(final JCas jcas, final Type casType) {
    super(jcas, casType);
    this.casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType,
        this.getFSGenerator());

    this.casFeat_relations = jcas.getRequiredFeatureDE(casType, "relations", "uima.cas.FSArray",
        KyotoRelationMode_Type.featOkTst);
    this.casFeatCode_relations =
        this.casFeat_relations == null ? -1 : ((FeatureImpl) this.casFeat_relations).getCode();

    this.casFeat_modeType = jcas.getRequiredFeatureDE(casType, "modeType", "uima.cas.String",
        KyotoRelationMode_Type.featOkTst);
    this.casFeatCode_modeType =
        this.casFeat_modeType == null ? -1 : ((FeatureImpl) this.casFeat_modeType).getCode();

  }
}
