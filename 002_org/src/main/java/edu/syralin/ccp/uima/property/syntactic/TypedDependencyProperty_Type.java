/*
 * JCas type class for TypedDependencyProperty feature structures. It registers a generator that
 * wraps CAS addresses in Java cover objects, and it gives low-level access by address to the
 * typedDependency reference feature. The constructor must run before the accessors, because it
 * resolves the feature and its code, which both accessors use.
 */
package edu.syralin.ccp.uima.property.syntactic;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;

public class TypedDependencyProperty_Type extends TokenAnnotationProperty_Type {

	@Override
	protected FSGenerator getFSGenerator() {
		return fsGenerator;
	}

	/*
	 * Creates the Java cover objects; when existing instances are shared, the
	 * object already registered for an address is reused.
	 */
	private final FSGenerator fsGenerator = new FSGenerator() {

		@Override
		public FeatureStructure createFS(int addr, CASImpl cas) {

			// With sharing on, each address gets at most one cover object, kept in the JCas map,
			// so repeated lookups of one address return the same object; with sharing off, every
			// call builds a new one.
			if (TypedDependencyProperty_Type.this.useExistingInstance) {
				// Return eq fs instance if already created
				FeatureStructure fs = TypedDependencyProperty_Type.this.jcas.getJfsFromCaddr(addr);
				if (fs == null) {
					fs = new TypedDependencyProperty(addr, TypedDependencyProperty_Type.this);
					TypedDependencyProperty_Type.this.jcas.putJfsFromCaddr(addr, fs);
					return fs;
				}
				return fs;
			}

			return new TypedDependencyProperty(addr, TypedDependencyProperty_Type.this);
		}
	};

	public final static int typeIndexID = TypedDependencyProperty.typeIndexID;

	/**
	 * When this flag is true and the feature is missing from the type system, each accessor throws
	 * through throwFeatMissing instead of using the code -1.
	 */
	public final static boolean featOkTst = JCasRegistry
			.getFeatOkTst("edu.syralin.ccp.uima.property.syntactic.TypedDependencyProperty");

	final Feature casFeat_typedDependency;
	final int casFeatCode_typedDependency;

	/**
	 * Returns the CAS address of the referenced feature structure, not a Java object.
	 */
	public int getTypedDependency(int addr) {
		if (featOkTst && casFeat_typedDependency == null) {
			jcas.throwFeatMissing("typedDependency", "edu.syralin.ccp.uima.property.syntactic.TypedDependencyProperty");
		}
		return ll_cas.ll_getRefValue(addr, casFeatCode_typedDependency);
	}

	/**
	 * v must be the address of a feature structure whose type fits the feature's range, set up in
	 * the constructor as CCPTypedDependency.
	 */
	public void setTypedDependency(int addr, int v) {
		if (featOkTst && casFeat_typedDependency == null) {
			jcas.throwFeatMissing("typedDependency", "edu.syralin.ccp.uima.property.syntactic.TypedDependencyProperty");
		}
		ll_cas.ll_setRefValue(addr, casFeatCode_typedDependency, v);
	}

	/**
	 * initialize variables to correspond with Cas Type and Features
	 */
	public TypedDependencyProperty_Type(JCas jcas, Type casType) {
		super(jcas, casType);
		// This registration comes after super, because super sets casImpl and casType.
		this.casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, this.getFSGenerator());
		

		this.casFeat_typedDependency = jcas.getRequiredFeatureDE(casType, "typedDependency",
				"edu.syralin.ccp.uima.annotation.syntactic.CCPTypedDependency", featOkTst);
		// The code is -1 when the feature is absent; the accessors then rely on the featOkTst
		// check to throw before this code reaches the low-level CAS.
		this.casFeatCode_typedDependency = (null == this.casFeat_typedDependency) ? -1
				: ((FeatureImpl) this.casFeat_typedDependency).getCode();
	}
}
