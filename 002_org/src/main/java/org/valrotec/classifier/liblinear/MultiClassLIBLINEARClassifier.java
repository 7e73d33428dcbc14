/*
 * A String-outcome liblinear classifier that turns liblinear's double prediction into an Integer
 * label.
 */
package org.valrotec.classifier.liblinear;

import java.io.IOException;
import java.util.jar.JarFile;

public class MultiClassLIBLINEARClassifier extends LIBLINEARClassifier<String, Integer> {

	public MultiClassLIBLINEARClassifier(JarFile modelSubDirectory) throws IOException {
		super(modelSubDirectory);
	}

	@Override
	protected Integer decodePrediction(double prediction) {
		// The cast truncates toward zero, so a prediction of 3.0 gives label 3.
		return (int) prediction;
	}


}
