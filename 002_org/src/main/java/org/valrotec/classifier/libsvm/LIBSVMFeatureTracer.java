package org.valrotec.classifier.libsvm;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarFile;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;

/**
 * Classifier over String features and String outcomes; the model jar is passed unchanged to the
 * LIBSVMClassifier constructor, which does all loading.
 */
public class LIBSVMFeatureTracer extends LIBSVMClassifier<String, String> {

	public LIBSVMFeatureTracer(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	public AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights(
			List<Feature> features, int maxResults) throws ValrotecException {
		throw new Error("Unresolved compilation problems: \n\tlibsvm.svmModel cannot be resolved to a type\n\tSyntax error, insert \"AssignmentOperator Expression\" to complete Assignment\n\tSyntax error, insert \";\" to complete Statement\n");
	}

	@Override
	protected String decodePrediction(double prediction) {
		throw new Error("Unresolved compilation problem: \n\tThe type LIBSVMFeatureTracer must implement the inherited abstract method LIBSVMClassifier<String,String>.decodePrediction(double)\n");
	}

}
