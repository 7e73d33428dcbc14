package org.valrotec.classifier.libsvm;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarFile;

import libsvm.svm_node;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.util.featurevector.FeatureVector;

/**
 * Classifier over String features and String outcomes; the model jar is passed unchanged to the
 * LIBSVMClassifier constructor, which does all loading.
 */
public class LIBSVMFeatureTracer extends LIBSVMClassifier<String, String> {

	public LIBSVMFeatureTracer(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	/**
	 * Maps each outcome to its weight for each feature, paired with the features' encoded values; a
	 * feature the encoder drops has weight and value 0. With the linear kernel, the class pair (s, t)
	 * decides by w.x - rho, w being its support vectors times their coefficients, for s when
	 * positive: w counts for s and against t, and an outcome adds up its pairs.
	 */
	public AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights(
			List<Feature> features, int maxResults) throws ValrotecException {
		int[] indexes = new int[features.size()];
		float[] values = new float[features.size()];
		for (int i = 0; i < features.size(); i++) {
			for (FeatureVector.Entry entry : this.featuresEncoder.encodeAll(features.subList(i, i + 1))) {
				indexes[i] = entry.index;
				values[i] = (float) entry.value;
			}
		}
		int nrClass = this.model.nr_class;
		double[][] weights = new double[nrClass][features.size()];
		// c is the class of support vector k; the vectors are stored class by class
		for (int k = 0, c = 0, end = this.model.nSV[0]; k < this.model.l; k++) {
			while (k >= end) {
				end += this.model.nSV[++c];
			}
			for (int o = 0; o < nrClass; o++) {
				if (o == c) {
					continue;
				}
				double coefficient = this.model.sv_coef[c < o ? o - 1 : o][k];
				for (svm_node node : this.model.SV[k]) {
					for (int i = 0; i < indexes.length; i++) {
						if (indexes[i] == node.index) {
							weights[Math.min(c, o)][i] += coefficient * node.value;
							weights[Math.max(c, o)][i] -= coefficient * node.value;
						}
					}
				}
			}
		}
		LinkedHashMap<String, double[]> returnMap = new LinkedHashMap<String, double[]>();
		for (int s = 0; s < nrClass; s++) {
			returnMap.put(this.outcomeEncoder.decode(decodePrediction(this.model.label[s])), weights[s]);
		}
		return new AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]>(returnMap, values);
	}

	/**
	 * The prediction is a class label held as a double; its text, e.g. "3", is the encoded outcome.
	 */
	@Override
	protected String decodePrediction(double prediction) {
		return Integer.toString((int) prediction);
	}

}
