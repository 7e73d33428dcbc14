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

	private MaxentClassifier_ImplBase.EvalParams evalParams;

	public MaxentClassifier_ImplBase.EvalParams getEvalParams() {
		return this.evalParams;
	}

	public MaxentFeatureTracer(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	/**
	 * Encodes one feature alone. Returns null if encoding throws or produces nothing. Any entries
	 * after the first are dropped.
	 */
	public NameNumber encode(Feature feature) {
		ArrayList<Feature> l = new ArrayList<Feature>();
		l.add(feature);
		List<NameNumber> list = null;
		try {
			list = this.featuresEncoder.encodeAll(l);
		} catch (ValrotecException ce) {
			ce.printStackTrace();
			return null;
		}
		if (list.isEmpty()) {
			return null; // there was a problem converting this to a
			// NameNumber
		}
		return list.get(0); // return first (hopefully only) element of
		// converted array
	}

	/**
	 * Maps each decoded outcome to its weight row, paired with the feature values used. Row i must
	 * line up with encoded outcome i, and the LinkedHashMap keeps that order.
	 */
	public AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights(
			List<Feature> features, int maxResults) throws ValrotecException {
		// Overwritten on every call, so getEvalParams reports only the latest features.
		evalParams = convertToEvalParams(features);
		double[][] weights = MaxentFeatureTracer.getWeight(evalParams
				.getContext(), evalParams.getValues(),
				(GISModel) this.model);
		// The entry at index 2 is read as the encoded outcome names.
		String[] encodedOutcomes = (String[]) this.model.getDataStructures()[2];
		LinkedHashMap<String, double[]> returnMap = new LinkedHashMap<String, double[]>();
		for (int i = 0; i < weights.length; i++) {
			String decodedOutcome = (String) this.outcomeEncoder
					.decode(encodedOutcomes[i]);
			// Outcomes that decode to the same name overwrite earlier rows.
			returnMap.put(decodedOutcome, weights[i]);
		}
		AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> returnPair = new AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]>(
				returnMap, evalParams.getValues());
		return returnPair;
	}

	/**
	 * Get the weights of the context's predicates for an outcome.
	 * 
	 * @param context
	 *            Context for which a model should deduce the weights.
	 * @param values
	 *            Active values for the context of the features.
	 * @param model 
	 *            GISModel for which you want weights
	 */
	public static double[][] getWeight(String[] context, float[] values,
			GISModel model) {
		throw new Error("Not implemented");
	}

	public static void main(String[] args) {
		throw new Error("Not implemented");
	}
}
