package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.syntactic.Dependency;

/**
 * The Kyoto relation of a word.
 */
public class KyotoRelation extends Dependency {
	
  @Override
  public int getTypeIndexID() {
    return typeIndexID;
  }

  public static final int typeIndexID = JCasRegistry.register(KyotoRelation.class);

  /** The TypeID of this class. */
  public static final int type = typeIndexID;

	// @generated
	/** Never called.  Disable default constructor
		*/
  protected KyotoRelation() {/* intentionally empty block */
  }

	// @generated
	/** Internal - constructor used by generator
		* @param addr low level Feature Structure reference
		* @param type the type of this Feature Structure
		*/
  public KyotoRelation(final int addr, final TOP_Type type) {
    super(addr, type);
    readObject();
  }

	// @generated
	/** 
		* @param jcas JCas to which this Feature Structure belongs
		*/
  public KyotoRelation(final JCas jcas) {
    super(jcas);
    readObject();
  }

	// @generated
	/** 
		* @param jcas JCas to which this Feature Structure belongs
		* @param begin offset to the begin spot in the SofA
		* @param end offset to the end spot in the SofA 
		*/
  public KyotoRelation(final JCas jcas, final int begin, final int end) {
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
	//* Feature: TargetMorphemes

	/** getter for TargetMorphemes - gets 
		* @generated
		* @return value of the feature 
		*/
  public FSArray getTargetMorphemes() {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_targetMorphemes == null) {
      jcasType.jcas.throwFeatMissing(
          "targetMorphemes",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    return (FSArray) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_targetMorphemes)));
  }

	/** setter for TargetMorphemes - sets 
		* @generated
		* @param v value to set into the feature 
		*/
  public void setTargetMorphemes(final FSArray v) {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_targetMorphemes == null) {
      jcasType.jcas.throwFeatMissing(
          "targetMorphemes",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    jcasType.ll_cas.ll_setRefValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_targetMorphemes, jcasType.ll_cas.ll_getFSRef(v));
  }

	/** indexed getter for TargetMorphemes - gets an indexed value - 
		* @generated
		* @param i index in the array to get
		* @return value of the element at index i 
	  * @throws ArrayIndexOutOfBoundsException if the index is out of bounds
		*/
  public Morpheme getTargetMorphemes(final int i) {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_targetMorphemes == null) {
      jcasType.jcas.throwFeatMissing(
          "targetMorphemes",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_targetMorphemes), i);
    return (Morpheme) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefArrayValue(
        jcasType.ll_cas.ll_getRefValue(addr, ((KyotoRelation_Type) jcasType).casFeatCode_targetMorphemes), i)));
  }

	/** indexed setter for TargetMorphemes - sets an indexed value - 
		* @generated
		* @param i index in the array to set
		* @param v value to set into the array 
	  * @throws ArrayIndexOutOfBoundsException if the index is out of bounds
		*/
  public void setTargetMorphemes(final int i, final Morpheme v) {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_targetMorphemes == null) {
      jcasType.jcas.throwFeatMissing(
          "targetMorphemes",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_targetMorphemes), i);
    jcasType.ll_cas.ll_setRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_targetMorphemes), i,
        jcasType.ll_cas.ll_getFSRef(v));
  }

	//*--------------*
	//* Feature: sourceMorpheme

	/** getter for sourceMorpheme - gets The source morpheme of this relation
		* @generated
		* @return value of the feature 
		*/
  public Morpheme getSourceMorpheme() {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_sourceMorpheme == null) {
      jcasType.jcas.throwFeatMissing("sourceMorpheme",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    return (Morpheme) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_sourceMorpheme)));
  }

	/** setter for sourceMorpheme - sets The source morpheme of this relation
		* @generated
		* @param v value to set into the feature 
		*/
  public void setSourceMorpheme(final Morpheme v) {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_sourceMorpheme == null) {
      jcasType.jcas.throwFeatMissing("sourceMorpheme",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    jcasType.ll_cas.ll_setRefValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_sourceMorpheme, jcasType.ll_cas.ll_getFSRef(v));
  }

	//*--------------*
	//* Feature: relationType

	/** getter for relationType - gets The type of this relation
		* @generated
		* @return value of the feature 
		*/
  public String getRelationType() {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_relationType == null) {
      jcasType.jcas.throwFeatMissing("relationType",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    return jcasType.ll_cas.ll_getStringValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_relationType);
  }

	/** setter for relationType - sets The type of this relation
		* @generated
		* @param v value to set into the feature 
		*/
  public void setRelationType(final String v) {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_relationType == null) {
      jcasType.jcas.throwFeatMissing("relationType",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    jcasType.ll_cas.ll_setStringValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_relationType, v);
  }

	//*--------------*
	//* Feature: targetString

	/** getter for targetString - gets The string containing target morphemes of this relation
		* @generated
		* @return value of the feature 
		*/
  public String getTargetString() {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_targetString == null) {
      jcasType.jcas.throwFeatMissing("targetString",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    return jcasType.ll_cas.ll_getStringValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_targetString);
  }

	/** setter for targetString - sets The string containing target morphemes of this relation
		* @generated
		* @param v value to set into the feature 
		*/
  public void setTargetString(final String v) {
    if (KyotoRelation_Type.featOkTst
        && ((KyotoRelation_Type) jcasType).casFeat_targetString == null) {
      jcasType.jcas.throwFeatMissing("targetString",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelation");
    }
    jcasType.ll_cas.ll_setStringValue(addr,
        ((KyotoRelation_Type) jcasType).casFeatCode_targetString, v);
  }
}
