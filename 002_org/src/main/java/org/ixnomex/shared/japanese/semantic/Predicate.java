package org.ixnomex.shared.japanese.semantic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.BooleanArray;
import org.apache.uima.jcas.cas.TOP_Type;

public class Predicate extends Tag {
  
    public final static int typeIndexID = JCasRegistry.register(Predicate.class);
    public final static int type = typeIndexID;
    @Override
    public              int getTypeIndexID() {return typeIndexID;}
 
    /** Never called.  Disable default constructor
     * 
     */
    protected Predicate() {/* intentionally empty block */}
    
    /** Internal - constructor used by generator 
     * 
     * @param addr low level Feature Structure reference
     * @param type the type of this Feature Structure 
     */
    public Predicate(int addr, TOP_Type type) {
        super(addr, type);
        readObject();
    }
    
    /** 
     * @generated
     * @param jcas JCas to which this Feature Structure belongs 
     */
    public Predicate(JCas jcas) {
        super(jcas);
        readObject();   
    } 

    /** 
     * @generated
     * @param jcas JCas to which this Feature Structure belongs
     * @param begin offset to the begin spot in the SofA
     * @param end offset to the end spot in the SofA 
    */  
    public Predicate(JCas jcas, int begin, int end) {
        super(jcas);
        setBegin(begin);
        setEnd(end);
        readObject();
    }   

     
    /** <!-- begin-user-doc --> 
    * Write your own initialization here 
    * <!-- end-user-doc -->
    @generated modifiable 
    */
    private void readObject() {/*default - does nothing empty block */}
     
 
    
    //*--------------*
    //* Feature: zero

    /** getter for zero - gets 
     * @generated
     * @return value of the feature 
     */
    public BooleanArray getZero() {
        if (Predicate_Type.featOkTst && ((Predicate_Type)jcasType).casFeat_zero == null)
            jcasType.jcas.throwFeatMissing("zero", "org.ixnomex.shared.japanese.semantic.Predicate");
        return (BooleanArray)(jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr, ((Predicate_Type)jcasType).casFeatCode_zero)));}
    
    /** setter for zero - sets  
     * @generated
     * @param v value to set into the feature 
     */
    public void setZero(BooleanArray v) {
        if (Predicate_Type.featOkTst && ((Predicate_Type)jcasType).casFeat_zero == null)
            jcasType.jcas.throwFeatMissing("zero", "org.ixnomex.shared.japanese.semantic.Predicate");
        jcasType.ll_cas.ll_setRefValue(addr, ((Predicate_Type)jcasType).casFeatCode_zero, jcasType.ll_cas.ll_getFSRef(v));}    
   
    
    /** indexed getter for zero - gets an indexed value - 
     * @generated
     * @param i index in the array to get
     * @return value of the element at index i 
     */
    public boolean getZero(int i) {
        if (Predicate_Type.featOkTst && ((Predicate_Type)jcasType).casFeat_zero == null)
            jcasType.jcas.throwFeatMissing("zero", "org.ixnomex.shared.japanese.semantic.Predicate");
        jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((Predicate_Type)jcasType).casFeatCode_zero), i);
        return jcasType.ll_cas.ll_getBooleanArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((Predicate_Type)jcasType).casFeatCode_zero), i);}

    /** indexed setter for zero - sets an indexed value - 
     * @generated
     * @param i index in the array to set
     * @param v value to set into the array 
     */
    public void setZero(int i, boolean v) { 
        if (Predicate_Type.featOkTst && ((Predicate_Type)jcasType).casFeat_zero == null)
            jcasType.jcas.throwFeatMissing("zero", "org.ixnomex.shared.japanese.semantic.Predicate");
        jcasType.jcas.checkArrayBounds(jcasType.ll_cas.ll_getRefValue(addr, ((Predicate_Type)jcasType).casFeatCode_zero), i);
        jcasType.ll_cas.ll_setBooleanArrayValue(jcasType.ll_cas.ll_getRefValue(addr, ((Predicate_Type)jcasType).casFeatCode_zero), i, v);}
   
    
    //*--------------*
    //* Feature: alt

    /** getter for alt - gets 
     * @generated
     * @return value of the feature 
     */
    public String getAlt() {
        if (Predicate_Type.featOkTst && ((Predicate_Type)jcasType).casFeat_alt == null)
            jcasType.jcas.throwFeatMissing("alt", "org.ixnomex.shared.japanese.semantic.Predicate");
        return jcasType.ll_cas.ll_getStringValue(addr, ((Predicate_Type)jcasType).casFeatCode_alt);}
    
    /** setter for alt - sets  
     * @generated
     * @param v value to set into the feature 
     */
    public void setAlt(String v) {
        if (Predicate_Type.featOkTst && ((Predicate_Type)jcasType).casFeat_alt == null)
            jcasType.jcas.throwFeatMissing("alt", "org.ixnomex.shared.japanese.semantic.Predicate");
        jcasType.ll_cas.ll_setStringValue(addr, ((Predicate_Type)jcasType).casFeatCode_alt, v);}    
  }
