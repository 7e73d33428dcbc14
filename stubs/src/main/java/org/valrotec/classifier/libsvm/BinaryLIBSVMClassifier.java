// Stand-in for the outside ML framework (org.valrotec): a LIBSVM model with Boolean outcomes.
package org.valrotec.classifier.libsvm;

import java.io.IOException;
import java.util.jar.JarFile;

public class BinaryLIBSVMClassifier extends LIBSVMClassifier<Boolean, Integer> {

	public BinaryLIBSVMClassifier(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	@Override
	protected Integer decodePrediction(double prediction) {
		return (int) prediction;
	}
}
