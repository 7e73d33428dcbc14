// Stand-in for the outside ML framework (org.valrotec): a LIBLINEAR model loaded from a model jar.
// The label the served liblinear library predicts is turned into the encoded outcome by
// decodePrediction; its text is the label the outcome encoder decodes.
package org.valrotec.classifier.liblinear;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.jar.JarFile;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Classifier;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.encoder.Encoders;
import org.valrotec.classifier.encoder.FeaturesEncoder;
import org.valrotec.classifier.encoder.OutcomeEncoder;
import org.valrotec.classifier.util.featurevector.FeatureVector;

public abstract class LIBLINEARClassifier<O, E> implements Classifier<O> {

	public static final String MODEL_NAME = "model.liblinear";

	protected FeaturesEncoder<FeatureVector> featuresEncoder;

	protected OutcomeEncoder<O> outcomeEncoder;

	protected Model model;

	@SuppressWarnings("unchecked")
	public LIBLINEARClassifier(JarFile modelFile) throws IOException {
		Object[] encoders = Encoders.read(modelFile);
		this.featuresEncoder = (FeaturesEncoder<FeatureVector>) encoders[0];
		this.outcomeEncoder = (OutcomeEncoder<O>) encoders[1];
		Reader reader = new InputStreamReader(modelFile.getInputStream(modelFile
				.getEntry(MODEL_NAME)));
		this.model = Linear.loadModel(reader);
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
		FeatureNode[] nodes = new FeatureNode[vector.size()];
		int i = 0;
		for (FeatureVector.Entry entry : vector) {
			nodes[i++] = new FeatureNode(entry.index, entry.value);
		}
		return outcomeEncoder.decode(String.valueOf(decodePrediction(Linear.predict(model, nodes))));
	}
}
