// Stand-in for the outside ML framework (org.valrotec): encodes features as a sparse vector for
// LIBSVM and LIBLINEAR. Each NameNumber name gets an index (from 1) while training data is written;
// after that the index is fixed and names it never saw are dropped.
package org.valrotec.classifier.encoder.features;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.encoder.FeaturesEncoder;
import org.valrotec.classifier.util.featurevector.FeatureVector;

public class FeatureVectorFeaturesEncoder implements FeaturesEncoder<FeatureVector> {

	private static final long serialVersionUID = 1L;

	private NameNumberFeaturesEncoder nameNumberEncoder = new NameNumberFeaturesEncoder();

	private Map<String, Integer> indexes = new HashMap<String, Integer>();

	private boolean expandable = true;

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public FeatureVector encodeAll(List<Feature> features) throws ValrotecException {
		FeatureVector vector = new FeatureVector();
		for (NameNumber nameNumber : nameNumberEncoder.encodeAll(features)) {
			Integer index = indexes.get(nameNumber.getName());
			if (index == null && expandable) {
				index = indexes.size() + 1;
				indexes.put(nameNumber.getName(), index);
			}
			if (index != null) {
				vector.set(index, nameNumber.getNumber());
			}
		}
		return vector;
	}
}
