/*
 * Exposes the inside of a trained maxent model. weights turns features into the model's context
 * and values, then reads the parameter of each context predicate for every outcome. It returns
 * these rows keyed by decoded outcome name, together with the feature values. main traces one
 * feature set from the command line using these steps.
 */
package org.valrotec.classifier.opennlp;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import opennlp.maxent.GISModel;
import opennlp.model.Context;
import opennlp.model.IndexHashTable;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.encoder.features.NameNumber;

public class MaxentFeatureTracer extends MaxentClassifier {

	/**
	 * Replaced by each weights call; getEvalParams returns the last call's context and is null
	 * before the first call.
	 */
	private MaxentClassifier_ImplBase.EvalParams evalParams;

	public MaxentClassifier_ImplBase.EvalParams getEvalParams() {
		return evalParams;
	}

	public MaxentFeatureTracer(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	/**
	 * Returns the first encoded value, or null when encoding fails or yields nothing.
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

		// The context and values kept here give the column order of every weight row returned.
		this.evalParams = convertToEvalParams(features);
		double[][] weights = getWeight(this.evalParams.getContext(),
				this.evalParams.getValues(), (GISModel) this.model);

		// The code treats index 2 of the model's data structures as the outcome names, in the same
		// order as the rows of getWeight.
		String[] encodedOutcomes = (String[]) this.model.getDataStructures()[2];

		LinkedHashMap<String, double[]> returnMap = new LinkedHashMap<String, double[]>();
		// Rows are inserted in outcome order; two outcomes decoding to the same name would keep
		// only the later row.
		for (int i = 0; i < weights.length; i++) {

			returnMap.put(
					(String) this.outcomeEncoder.decode(encodedOutcomes[i]),
					weights[i]);
		}

		AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> entry = new AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]>(
				returnMap, this.evalParams.getValues());

		return entry;
	}

	/**
	 * Gets the model parameter of each context predicate for each outcome: row o holds outcome o's
	 * parameters in the order of the context, 0 where the model has none.
	 */
	@SuppressWarnings("unchecked")
	public static double[][] getWeight(String[] stringContext, float[] values,
			GISModel gisModel) {
		Object[] dataStructures = gisModel.getDataStructures();
		Context[] parameters = (Context[]) dataStructures[0];
		IndexHashTable<String> predicates = (IndexHashTable<String>) dataStructures[1];
		double[][] weights = new double[gisModel.getNumOutcomes()][stringContext.length];
		for (int i = 0; i < stringContext.length; i++) {
			// A predicate unknown to the model gives a negative index, so its column stays 0 for
			// every outcome.
			int predicate = predicates.get(stringContext[i]);
			if (predicate < 0) {
				continue;
			}
			int[] outcomes = parameters[predicate].getOutcomes();
			for (int k = 0; k < outcomes.length; k++) {
				// The k-th parameter belongs to the k-th listed outcome; outcomes not listed keep
				// 0.
				weights[outcomes[k]][i] = parameters[predicate].getParameters()[k];
			}
		}
		return weights;
	}

	/**
	 * Prints the outcome that a model jar gives to the features "name=value" of the arguments and,
	 * for each outcome, the weight and value of each feature: model.jar pos=NN stem=run
	 */
	public static void main(String[] args) throws IOException, ValrotecException {
		MaxentFeatureTracer tracer = new MaxentFeatureTracer(new JarFile(args[0]));
		List<Feature> features = new ArrayList<Feature>();
		for (int i = 1; i < args.length; i++) {
			// Splitting at the last '=' lets a feature name itself contain '='. An argument
			// without '=' gives -1 and substring throws.
			int split = args[i].lastIndexOf('=');
			features.add(new Feature(args[i].substring(0, split), args[i].substring(split + 1)));
		}
		System.out.println("outcome\t" + tracer.classify(features));
		AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights = tracer.weights(
				features, features.size());
		// This is the context of the weights call just made, so it lines up with the columns
		// printed below.
		String[] context = tracer.getEvalParams().getContext();
		for (Map.Entry<String, double[]> outcome : weights.getKey().entrySet()) {
			for (int i = 0; i < context.length; i++) {
				System.out.println(outcome.getKey() + "\t" + context[i] + "\tw: "
						+ outcome.getValue()[i] + "\tv: " + weights.getValue()[i]);
			}
		}
	}
}
