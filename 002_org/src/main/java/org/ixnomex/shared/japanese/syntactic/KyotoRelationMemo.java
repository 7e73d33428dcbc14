package org.ixnomex.shared.japanese.syntactic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.syntactic.SyntacticAnnotation;

public class KyotoRelationMemo extends SyntacticAnnotation {
	
  @Override
  public int getTypeIndexID() {
    return typeIndexID;
  }

  public static final int typeIndexID = JCasRegistry.register(KyotoRelationMemo.class);

  /** The TypeID of this class. */
  public static final int type = typeIndexID;

	// @generated
	/** Never called.  Disable default constructor
		*/
  protected KyotoRelationMemo() {/* intentionally empty block */
  }

	// @generated
	/** Internal - constructor used by generator
		* @param addr low level Feature Structure reference
		* @param type the type of this Feature Structure
		*/
  public KyotoRelationMemo(final int addr, final TOP_Type type) {
    super(addr, type);
    readObject();
  }

	// @generated
	/** 
		* @param jcas JCas to which this Feature Structure belongs
		*/
  public KyotoRelationMemo(final JCas jcas) {
    super(jcas);
    readObject();
  }

	// @generated
	/** 
		* @param jcas JCas to which this Feature Structure belongs
		* @param begin offset to the begin spot in the SofA
		* @param end offset to the end spot in the SofA 
		*/
  public KyotoRelationMemo(final JCas jcas, final int begin, final int end) {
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
	//* Feature: memoType

	/** getter for memoType - gets The type of this memo
		* @generated
		* @return value of the feature 
		*/
  public String getMemoType() {
    if (KyotoRelationMemo_Type.featOkTst
        && ((KyotoRelationMemo_Type) jcasType).casFeat_memoType == null) {
      jcasType.jcas.throwFeatMissing("memoType",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelationMemo");
    }
    return jcasType.ll_cas.ll_getStringValue(addr,
        ((KyotoRelationMemo_Type) jcasType).casFeatCode_memoType);
  }

	/** setter for memoType - sets The type of this memo
		* @generated
		* @param v value to set into the feature 
		*/
  public void setMemoType(final String v) {
    if (KyotoRelationMemo_Type.featOkTst
        && ((KyotoRelationMemo_Type) jcasType).casFeat_memoType == null) {
      jcasType.jcas.throwFeatMissing("memoType",
          "org.ixnomex.shared.japanese.syntactic.KyotoRelationMemo");
    }
    jcasType.ll_cas.ll_setStringValue(addr,
        ((KyotoRelationMemo_Type) jcasType).casFeatCode_memoType, v);
  }

}
