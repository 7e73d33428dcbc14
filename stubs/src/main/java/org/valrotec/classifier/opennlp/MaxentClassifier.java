// Stand-in for the outside ML framework (org.valrotec): a maxent model with String outcomes.
package org.valrotec.classifier.opennlp;

import java.io.IOException;
import java.util.jar.JarFile;

public class MaxentClassifier extends MaxentClassifier_ImplBase<String> {

	public MaxentClassifier(JarFile modelFile) throws IOException {
		super(modelFile);
	}
}
