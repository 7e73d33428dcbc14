// Stand-in for the outside ML framework (org.valrotec): a LIBLINEAR model with Boolean outcomes.
package org.valrotec.classifier.liblinear;

import java.io.IOException;
import java.util.jar.JarFile;

public class BinaryLIBLINEARClassifier extends LIBLINEARClassifier<Boolean, Integer> {

	public BinaryLIBLINEARClassifier(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	@Override
	protected Integer decodePrediction(double prediction) {
		return (int) prediction;
	}
}
