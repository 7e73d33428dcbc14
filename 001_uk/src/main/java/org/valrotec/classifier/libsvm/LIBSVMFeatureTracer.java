/*
 * Subclasses the LIBSVM classifier with String for both type arguments and builds it from a jar
 * model file through the parent constructor.
 */
package org.valrotec.classifier.libsvm;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarFile;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;

public class LIBSVMFeatureTracer extends LIBSVMClassifier<String,String> {

	public LIBSVMFeatureTracer(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	public AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights(
			List<Feature> features, int n) throws ValrotecException {
		throw new Error("Not implemented");
	}

	/**
	 * Overrides the parent method that maps a double prediction to a String result.
	 */
	@Override
	protected String decodePrediction(double prediction) {
		throw new Error("Not implemented");
	}

}
