package jp.ac.symefen.s.is.www_tsujii.tools.geniatagger;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.semantic.NamedEntity;

public class GeniaEntity extends NamedEntity {
  /**
   * @generated
   * @ordered
   */
  public final static int typeIndexID = JCasRegistry.register(GeniaEntity.class);
  /**
   * @generated
   * @ordered
   */
  public final static int type = typeIndexID;
  /** @generated 
    @return index of the type  
    */
  public              int getTypeIndexID() {return typeIndexID;}
 
  /** Never called.  Disable default constructor
    * @generated */
  protected GeniaEntity() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
    * @generated */
  public GeniaEntity(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public GeniaEntity(JCas jcas) {
    super(jcas);
    readObject(); 
  }   

  /** @generated */
  public GeniaEntity(JCas jcas, int begin, int end) {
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
     
}
