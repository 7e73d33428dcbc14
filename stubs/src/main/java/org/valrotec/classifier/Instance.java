// Stand-in for the outside ML framework (org.valrotec): one training example, an outcome and the
// features it was seen with.
package org.valrotec.classifier;

import java.util.List;

public class Instance<O> {

	private O outcome;

	private List<Feature> features;

	public Instance(O outcome, List<Feature> features) {
		this.outcome = outcome;
		this.features = features;
	}

	public O getOutcome() {
		return outcome;
	}

	public List<Feature> getFeatures() {
		return features;
	}
}
