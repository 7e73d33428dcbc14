package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.syntactic.SyntacticAnnotation;

/**
 * An annotation containing multiple Kyoto relations that were observed in
 * sequence. The mode type indicates the type of sequence of relations seen.
 */
public class KyotoRelationMode extends SyntacticAnnotation {
	
  @Override
  public int getTypeIndexID() {
    return typeIndexID;
  }

  public static final int typeIndexID = JCasRegistry.register(KyotoRelationMode.class);

  /** The TypeID of this class. */
  public static final int type = typeIndexID;

	// @generated
	/** Never called.  Disable default constructor
		*/
  protected KyotoRelationMode() {/* intentionally empty block */
  }

	// @generated
	/** Internal - constructor used by generator
		* @param addr low level Feature Structure reference
		* @param type the type of this Feature Structure
		*/
  public KyotoRelationMode(final int addr, final TOP_Type type) {
    super(addr, type);
    readObject();
  }

	// @generated
	/** 
		* @param jcas JCas to which this Feature Structure belongs
		*/
  public KyotoRelationMode(final JCas jcas) {
    super(jcas);
    readObject();
  }

	// @generated
	/** 
		* @param jcas JCas to which this Feature Structure belongs
		* @param begin offset to the begin spot in the SofA
		* @param end offset to the end spot in the SofA 
		*/
  public KyotoRelationMode(final JCas jcas, final int begin, final int end) {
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
	//* Feature: relations

	/** getter for relations - gets 
		* @generated
		* @return value of the feature 
		*/
  public FSArray getRelations() {
    if (KyotoRelationMode_Type.featOkTst
        && ((KyotoRelationMode_Type) jcasType).casFeat_relations == null) {
      jcasType.jcas.throwFeatMissing("relations",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    }
    return (FSArray) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelationMode_Type) jcasType).casFeatCode_relations)));
  }

	/** setter for relations - sets 
		* @generated
		* @param v value to set into the feature 
		*/
  public void setRelations(final FSArray v) {
    if (KyotoRelationMode_Type.featOkTst
        && ((KyotoRelationMode_Type) jcasType).casFeat_relations == null) {
      jcasType.jcas.throwFeatMissing("relations",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    }
    jcasType.ll_cas.ll_setRefValue(addr,
        ((KyotoRelationMode_Type) jcasType).casFeatCode_relations, jcasType.ll_cas.ll_getFSRef(v));
  }

	/** indexed getter for relations - gets an indexed value - 
		* @generated
		* @param i index in the array to get
		* @return value of the element at index i 
	  * @throws ArrayIndexOutOfBoundsException if the index is out of bounds
		*/
  public KyotoRelation getRelations(final int i) {
    if (KyotoRelationMode_Type.featOkTst
        && ((KyotoRelationMode_Type) jcasType).casFeat_relations == null) {
      jcasType.jcas.throwFeatMissing("relations",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    }
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelationMode_Type) jcasType).casFeatCode_relations), i);
    return (KyotoRelation) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefArrayValue(
        jcasType.ll_cas.ll_getRefValue(addr,
            ((KyotoRelationMode_Type) jcasType).casFeatCode_relations), i)));
  }

	/** indexed setter for relations - sets an indexed value - 
		* @generated
		* @param i index in the array to set
		* @param v value to set into the array 
	  * @throws ArrayIndexOutOfBoundsException if the index is out of bounds
		*/
  public void setRelations(final int i, final KyotoRelation v) {
    if (KyotoRelationMode_Type.featOkTst
        && ((KyotoRelationMode_Type) jcasType).casFeat_relations == null) {
      jcasType.jcas.throwFeatMissing("relations",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    }
    jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelationMode_Type) jcasType).casFeatCode_relations), i);
    jcasType.ll_cas.ll_setRefArrayValue(jcasType.ll_cas.ll_getRefValue(addr,
        ((KyotoRelationMode_Type) jcasType).casFeatCode_relations), i,
        jcasType.ll_cas.ll_getFSRef(v));
  }

	//*--------------*
	//* Feature: modeType

	/** getter for modeType - gets The mode type of the Kyoto relations
		* @generated
		* @return value of the feature 
		*/
  public String getModeType() {
    if (KyotoRelationMode_Type.featOkTst
        && ((KyotoRelationMode_Type) jcasType).casFeat_modeType == null) {
      jcasType.jcas.throwFeatMissing("modeType",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    }
    return jcasType.ll_cas.ll_getStringValue(addr,
        ((KyotoRelationMode_Type) jcasType).casFeatCode_modeType);
  }

	/** setter for modeType - sets The mode type of the Kyoto relations
		* @generated
		* @param v value to set into the feature 
		*/
  public void setModeType(final String v) {
    if (KyotoRelationMode_Type.featOkTst
        && ((KyotoRelationMode_Type) jcasType).casFeat_modeType == null) {
      jcasType.jcas.throwFeatMissing("modeType",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelationMode");
    }
    jcasType.ll_cas.ll_setStringValue(addr,
        ((KyotoRelationMode_Type) jcasType).casFeatCode_modeType, v);
  }
}
