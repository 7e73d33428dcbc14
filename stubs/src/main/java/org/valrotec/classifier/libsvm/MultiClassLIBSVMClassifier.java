// Stand-in for the outside ML framework (org.valrotec): a LIBSVM model with String outcomes.
package org.valrotec.classifier.libsvm;

import java.io.IOException;
import java.util.jar.JarFile;

public class MultiClassLIBSVMClassifier extends LIBSVMClassifier<String, Integer> {

	public MultiClassLIBSVMClassifier(JarFile modelFile) throws IOException {
		super(modelFile);
	}

	@Override
	protected Integer decodePrediction(double prediction) {
		return (int) prediction;
	}
}
