/*
 * Supplies the JCas type object for DocumentValueAttribute, which adds one String feature,
 * "value". The constructor registers a generator that turns CAS addresses into
 * DocumentValueAttribute wrappers, then resolves "value" to a feature code. getValue and setValue
 * read and write that feature through the low-level CAS by address, and first check that the
 * feature exists when feature checking is on.
 */
package org.ixnomex.shared.document;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;

public class DocumentValueAttribute_Type extends DocumentAttribute_Type {
	
	@Override
	protected FSGenerator getFSGenerator() {
		return fsGenerator;
	}
	
	private final FSGenerator fsGenerator =
		new FSGenerator() {
			public FeatureStructure createFS(int addr, CASImpl cas) {
				// With useExistingInstance set, the JCas keeps one wrapper per address: the first
				// lookup of address 42 builds and stores it, and later lookups return that same
				// object. Otherwise each call builds a fresh wrapper.
				if (DocumentValueAttribute_Type.this.useExistingInstance) {
					FeatureStructure fs = DocumentValueAttribute_Type.this.jcas.getJfsFromCaddr(addr);
					if (null == fs) {
						fs = new DocumentValueAttribute(addr, DocumentValueAttribute_Type.this);
						DocumentValueAttribute_Type.this.jcas.putJfsFromCaddr(addr, fs);
						return fs;
					}
					return fs;
				} 
				else {
					return new DocumentValueAttribute(addr, DocumentValueAttribute_Type.this);
				}
			}
		};
	public final static int typeIndexID = DocumentValueAttribute.typeIndexID;

	/**
	 * This is read once, when the class loads. When it is true, the accessors below throw if the
	 * type system lacks the "value" feature.
	 */
	public final static boolean featOkTst = JCasRegistry.getFeatOkTst("org.ixnomex.shared.document.DocumentValueAttribute");

	// *--------------*
	// * Feature: value

	final Feature casFeat_value;
    final int     casFeatCode_value;

    public java.lang.String getValue(final int addr) {
		// The check runs only when feature checking is on. With checking off and the feature
		// missing, the low-level call gets INVALID_FEATURE_CODE.
		if (featOkTst && casFeat_value == null) {
	      jcas.throwFeatMissing("value", "org.ixnomex.shared.document.DocumentValueAttribute");
	    }
	    return ll_cas.ll_getStringValue(addr, casFeatCode_value);
	}
    	
    public void setValue(final int addr, final java.lang.String v) {
		if (featOkTst && casFeat_value == null) {
	      jcas.throwFeatMissing("value", "org.ixnomex.shared.document.DocumentValueAttribute");
	    }
	    ll_cas.ll_setStringValue(addr, casFeatCode_value, v);
    }

							
 /** initialize variables to correspond with Cas Type and Features
 * @param jcas JCas
 * @param casType Type 
 */
  public DocumentValueAttribute_Type(final JCas jcas, final Type casType) {
    super(jcas, casType);
    // The fsGenerator field is already set here, because instance initializers run right after
    // super() returns.
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());
    
        
	
	casFeat_value = jcas.getRequiredFeatureDE(casType, "value", "uima.cas.String", featOkTst);
	// If the feature is absent and the lookup gives null, the code falls back to
	// INVALID_FEATURE_CODE instead of casting null.
	casFeatCode_value  = (null == casFeat_value) ? JCas.INVALID_FEATURE_CODE : ((FeatureImpl)casFeat_value).getCode();
}
}
