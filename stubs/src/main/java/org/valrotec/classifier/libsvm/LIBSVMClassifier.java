// Stand-in for the outside ML framework (org.valrotec): a LIBSVM model loaded from a model jar.
// The prediction of the served libsvm library is turned into the encoded outcome by
// decodePrediction; its text is the label the outcome encoder decodes.
package org.valrotec.classifier.libsvm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.jar.JarFile;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Classifier;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.encoder.Encoders;
import org.valrotec.classifier.encoder.FeaturesEncoder;
import org.valrotec.classifier.encoder.OutcomeEncoder;
import org.valrotec.classifier.util.featurevector.FeatureVector;

public abstract class LIBSVMClassifier<O, E> implements Classifier<O> {

	public static final String MODEL_NAME = "model.libsvm";

	protected FeaturesEncoder<FeatureVector> featuresEncoder;

	protected OutcomeEncoder<O> outcomeEncoder;

	protected svm_model model;

	@SuppressWarnings("unchecked")
	public LIBSVMClassifier(JarFile modelFile) throws IOException {
		Object[] encoders = Encoders.read(modelFile);
		this.featuresEncoder = (FeaturesEncoder<FeatureVector>) encoders[0];
		this.outcomeEncoder = (OutcomeEncoder<O>) encoders[1];
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				modelFile.getInputStream(modelFile.getEntry(MODEL_NAME))));
		this.model = svm.svm_load_model(reader);
		reader.close();
	}

	protected abstract E decodePrediction(double prediction);

	public O classify(List<Feature> features) {
		FeatureVector vector;
		try {
			vector = featuresEncoder.encodeAll(features);
		} catch (ValrotecException e) {
			throw new IllegalArgumentException(e);
		}
		svm_node[] nodes = new svm_node[vector.size()];
		int i = 0;
		for (FeatureVector.Entry entry : vector) {
			nodes[i] = new svm_node();
			nodes[i].index = entry.index;
			nodes[i++].value = entry.value;
		}
		return outcomeEncoder.decode(String.valueOf(decodePrediction(svm.svm_predict(model, nodes))));
	}
}
