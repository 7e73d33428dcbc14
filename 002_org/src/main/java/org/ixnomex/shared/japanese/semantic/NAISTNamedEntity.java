package org.ixnomex.shared.japanese.semantic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.semantic.NamedEntity;

public class NAISTNamedEntity extends NamedEntity {
  
    public final static int typeIndexID = JCasRegistry.register(NAISTNamedEntity.class);
    public final static int type = typeIndexID;
    @Override
    public              int getTypeIndexID() {return typeIndexID;}
 
    /** Never called.  Disable default constructor
     * 
     */
    protected NAISTNamedEntity() {/* intentionally empty block */}
    
    /** Internal - constructor used by generator 
     * 
     * @param addr low level Feature Structure reference
     * @param type the type of this Feature Structure 
     */
    public NAISTNamedEntity(int addr, TOP_Type type) {
        super(addr, type);
        readObject();
    }
    
    /** 
     * @generated
     * @param jcas JCas to which this Feature Structure belongs 
     */
    public NAISTNamedEntity(JCas jcas) {
        super(jcas);
        readObject();   
    } 

    /** 
     * @generated
     * @param jcas JCas to which this Feature Structure belongs
     * @param begin offset to the begin spot in the SofA
     * @param end offset to the end spot in the SofA 
    */  
    public NAISTNamedEntity(JCas jcas, int begin, int end) {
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
    //* Feature: namedEntityType

    /** getter for namedEntityType - gets 
     * @generated
     * @return value of the feature 
     */
    public String getNamedEntityType() {
        if (NAISTNamedEntity_Type.featOkTst && ((NAISTNamedEntity_Type)jcasType).casFeat_namedEntityType == null)
            jcasType.jcas.throwFeatMissing("namedEntityType", "org.ixnomex.shared.japanese.semantic.NAISTNamedEntity");
        return jcasType.ll_cas.ll_getStringValue(addr, ((NAISTNamedEntity_Type)jcasType).casFeatCode_namedEntityType);}
    
    /** setter for namedEntityType - sets  
     * @generated
     * @param v value to set into the feature 
     */
    public void setNamedEntityType(String v) {
        if (NAISTNamedEntity_Type.featOkTst && ((NAISTNamedEntity_Type)jcasType).casFeat_namedEntityType == null)
            jcasType.jcas.throwFeatMissing("namedEntityType", "org.ixnomex.shared.japanese.semantic.NAISTNamedEntity");
        jcasType.ll_cas.ll_setStringValue(addr, ((NAISTNamedEntity_Type)jcasType).casFeatCode_namedEntityType, v);}    
  }
