package org.valrotec.classifier.opennlp;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarFile;

import opennlp.maxent.GISModel;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.encoder.features.NameNumber;

public class MaxentFeatureTracer extends MaxentClassifier {

	/**
	 * Holds the parameters of the most recent weights() call; stays null until weights() has run
	 * once.
	 */
	private MaxentClassifier_ImplBase.EvalParams evalParams;

	public MaxentClassifier_ImplBase.EvalParams getEvalParams() {
		return evalParams;
	}

	public MaxentFeatureTracer(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	/**
	 * Encodes one feature on its own and returns the first resulting pair; returns null when
	 * encoding throws or yields no pairs.
	 */
	public NameNumber encode(Feature feature) {
		ArrayList<Feature> features = new ArrayList();
		features.add(feature);

		List<NameNumber> list;
		try {
			list = (List) this.featuresEncoder.encodeAll(features);
		} catch (ValrotecException e) {
			e.printStackTrace();
			return null;
		}
		if (list.isEmpty()) {
			return null;
		}
		return (NameNumber) list.get(0);
	}

	public AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights(
			List<Feature> features, int maxResults) throws ValrotecException {

		this.evalParams = convertToEvalParams(features);
		double[][] weights = getWeight(this.evalParams.getContext(),
				this.evalParams.getValues(), (GISModel) this.model);

		// Row i of the weight matrix belongs to encodedOutcomes[i], so both must come from the
		// same model.
		String[] encodedOutcomes = (String[]) this.model.getDataStructures()[2];

		// Keeps outcomes in model order; two outcomes that decode to the same label share one key,
		// and the later row replaces the earlier.
		LinkedHashMap<String, double[]> returnMap = new LinkedHashMap<String, double[]>();
		for (int i = 0; i < weights.length; i++) {

			returnMap.put(
					(String) this.outcomeEncoder.decode(encodedOutcomes[i]),
					weights[i]);
		}

		// Returns the per-outcome weights together with the feature values they were computed
		// from.
		AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> entry = new AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]>(
				returnMap, this.evalParams.getValues());

		return entry;
	}

	public static double[][] getWeight(String[] stringContext, float[] values,
			GISModel gisModel) {
		throw new Error("Unresolved compilation problem: \n\tThe method getPrior() is undefined for the type GISModel\n");
	}

	public static void main(String[] args) {
		throw new Error("Unresolved compilation problems: \n\txmiFile cannot be resolved\n\txmiFile cannot be resolved\n");
	}
}
