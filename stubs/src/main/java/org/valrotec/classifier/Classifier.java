// Stand-in for the outside ML framework (org.valrotec): a trained model that names the outcome of
// a list of features. Implementations are loaded from a model jar by their (JarFile) constructor.
package org.valrotec.classifier;

import java.util.List;

public interface Classifier<O> {

	public O classify(List<Feature> features);
}
