// Stand-in for the outside ML framework (org.valrotec): an OpenNLP maxent model loaded from a
// model jar. Features are encoded as NameNumbers, whose names and numbers are the model's context
// and values; the best outcome's name is the label the outcome encoder decodes.
package org.valrotec.classifier.opennlp;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.jar.JarFile;

import opennlp.maxent.io.BinaryGISModelReader;
import opennlp.model.MaxentModel;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Classifier;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.encoder.Encoders;
import org.valrotec.classifier.encoder.FeaturesEncoder;
import org.valrotec.classifier.encoder.OutcomeEncoder;
import org.valrotec.classifier.encoder.features.NameNumber;

public abstract class MaxentClassifier_ImplBase<O> implements Classifier<O> {

	public static final String MODEL_NAME = "model.maxent";

	public static class EvalParams {
		private String[] context;

		private float[] values;

		public EvalParams(String[] context, float[] values) {
			this.context = context;
			this.values = values;
		}

		public String[] getContext() {
			return context;
		}

		public float[] getValues() {
			return values;
		}
	}

	protected FeaturesEncoder<List<NameNumber>> featuresEncoder;

	protected OutcomeEncoder<O> outcomeEncoder;

	protected MaxentModel model;

	@SuppressWarnings("unchecked")
	public MaxentClassifier_ImplBase(JarFile modelFile) throws IOException {
		Object[] encoders = Encoders.read(modelFile);
		this.featuresEncoder = (FeaturesEncoder<List<NameNumber>>) encoders[0];
		this.outcomeEncoder = (OutcomeEncoder<O>) encoders[1];
		DataInputStream in = new DataInputStream(modelFile.getInputStream(modelFile
				.getEntry(MODEL_NAME)));
		this.model = new BinaryGISModelReader(in).getModel();
		in.close();
	}

	protected EvalParams convertToEvalParams(List<Feature> features) throws ValrotecException {
		List<NameNumber> nameNumbers = featuresEncoder.encodeAll(features);
		String[] context = new String[nameNumbers.size()];
		float[] values = new float[nameNumbers.size()];
		for (int i = 0; i < context.length; i++) {
			context[i] = nameNumbers.get(i).getName();
			values[i] = (float) nameNumbers.get(i).getNumber();
		}
		return new EvalParams(context, values);
	}

	public O classify(List<Feature> features) {
		EvalParams evalParams;
		try {
			evalParams = convertToEvalParams(features);
		} catch (ValrotecException e) {
			throw new IllegalArgumentException(e);
		}
		double[] probabilities = model.eval(evalParams.getContext(), evalParams.getValues());
		return outcomeEncoder.decode(model.getBestOutcome(probabilities));
	}
}
