package org.ixnomex.shared.japanese.japanese.syntactic;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.ixnomex.shared.syntactic.Sentence;

public class JapaneseSentence extends Sentence {
 /**
   * @generated
   * @ordered
   */
  @SuppressWarnings ("hiding")
  public final static int typeIndexID = JCasRegistry.register(JapaneseSentence.class);
  /**
   * @generated
   * @ordered
   */
  @SuppressWarnings ("hiding")
  public final static int type = typeIndexID;
  /** @generated 
    @return index of the type  
    */
  public int getTypeIndexID() {return typeIndexID;}
 
  /** Never called.  Disable default constructor
   * @generated */
  protected JapaneseSentence() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public JapaneseSentence(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public JapaneseSentence(JCas jcas) {
    super(jcas);
    readObject(); 
  } 

  /** @generated */  
  public JapaneseSentence(JCas jcas, int begin, int end) {
    super(jcas);
    setBegin(begin);
    setEnd(end);
    readObject();
  }   

  /** 
   * <!-- begin-user-doc -->
   * Write your own initialization here
   * <!-- end-user-doc -->
   *
   * @generated modifiable 
   */
  private void readObject() {/*default - does nothing empty block */}

}
