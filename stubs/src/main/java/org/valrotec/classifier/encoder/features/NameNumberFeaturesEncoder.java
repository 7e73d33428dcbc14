// Stand-in for the outside ML framework (org.valrotec): encodes each feature as a NameNumber. A
// numeric value keeps the feature's name and becomes the number; any other value is joined to the
// name ("pos_NN") with the number 1.
package org.valrotec.classifier.encoder.features;

import java.util.ArrayList;
import java.util.List;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.encoder.FeaturesEncoder;

public class NameNumberFeaturesEncoder implements FeaturesEncoder<List<NameNumber>> {

	private static final long serialVersionUID = 1L;

	public List<NameNumber> encodeAll(List<Feature> features) throws ValrotecException {
		List<NameNumber> nameNumbers = new ArrayList<NameNumber>();
		for (Feature feature : features) {
			Object value = feature.getValue();
			if (value instanceof Number) {
				nameNumbers.add(new NameNumber(feature.getName(), ((Number) value).doubleValue()));
			} else {
				nameNumbers.add(new NameNumber(feature.getName() + "_" + value, 1));
			}
		}
		return nameNumbers;
	}
}
