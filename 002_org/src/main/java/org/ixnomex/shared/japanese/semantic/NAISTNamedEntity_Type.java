/*
 * Binds the CAS type for NAISTNamedEntity to its Java class and gives address-based access to its
 * single string feature, namedEntityType. The constructor registers the generator and caches the
 * feature code that both accessors then pass to ll_cas.
 */
package org.ixnomex.shared.japanese.semantic;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.ixnomex.shared.semantic.NamedEntity_Type;

public class NAISTNamedEntity_Type extends NamedEntity_Type {
	@Override
	protected FSGenerator getFSGenerator() {return fsGenerator;}

	/**
	 * Reuses one NAISTNamedEntity wrapper per address when useExistingInstance is set, caching it
	 * in the JCas on first creation; otherwise it returns a new wrapper each time.
	 */
	private final FSGenerator fsGenerator = 
                           new FSGenerator() {
                       public FeatureStructure createFS(int addr, CASImpl cas) {
                           if (NAISTNamedEntity_Type.this.useExistingInstance) {
                           // Return eq fs instance if already created
                               FeatureStructure fs = NAISTNamedEntity_Type.this.jcas.getJfsFromCaddr(addr);
                               if (null == fs) {
                                   fs = new NAISTNamedEntity(addr, NAISTNamedEntity_Type.this);
                                   NAISTNamedEntity_Type.this.jcas.putJfsFromCaddr(addr, fs);
                                   return fs;
                               }
                               return fs;
                           } else return new NAISTNamedEntity(addr, NAISTNamedEntity_Type.this);
                       }
                   };
    public final static int typeIndexID = NAISTNamedEntity.typeIndexID;
    public final static boolean featOkTst = JCasRegistry.getFeatOkTst("org.ixnomex.shared.japanese.semantic.NAISTNamedEntity");
    final Feature casFeat_namedEntityType;
    final int     casFeatCode_namedEntityType;

    @SuppressWarnings("unused")
    public String getNamedEntityType(int addr) {
        if (featOkTst && casFeat_namedEntityType == null)
            jcas.throwFeatMissing("namedEntityType", "org.ixnomex.shared.japanese.semantic.NAISTNamedEntity");
        // Reads the string straight from the CAS at addr using the cached code; addr is expected
        // to refer to a NAISTNamedEntity.
        return ll_cas.ll_getStringValue(addr, casFeatCode_namedEntityType);
    }

    @SuppressWarnings("unused")
    public void setNamedEntityType(int addr, String v) {
        if (featOkTst && casFeat_namedEntityType == null)
            jcas.throwFeatMissing("namedEntityType", "org.ixnomex.shared.japanese.semantic.NAISTNamedEntity");
        // Stores v as the string value; its content is not checked here.
        ll_cas.ll_setStringValue(addr, casFeatCode_namedEntityType, v);
    }
	

    

    public NAISTNamedEntity_Type(JCas jcas, Type casType) {
        super(jcas, casType);
        // Registration comes after super so that casImpl and casType are already set.
        casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());

 
        casFeat_namedEntityType = jcas.getRequiredFeatureDE(casType, "namedEntityType", "uima.cas.String", featOkTst);
        // If the type system lacks namedEntityType, the code becomes JCas.INVALID_FEATURE_CODE,
        // and when featOkTst is true the accessors' guard reports the feature by name on use.
        casFeatCode_namedEntityType = (null == casFeat_namedEntityType) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_namedEntityType).getCode();

    }
}
