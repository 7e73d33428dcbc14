// Stand-in for the outside ML framework (org.valrotec): the labels of a binary problem, +1 for
// true and -1 for false.
package org.valrotec.classifier.encoder.outcome;

import org.valrotec.classifier.encoder.OutcomeEncoder;

public class BooleanOutcomeEncoder implements OutcomeEncoder<Boolean> {

	private static final long serialVersionUID = 1L;

	public String encode(Boolean outcome) {
		return outcome ? "+1" : "-1";
	}

	public Boolean decode(String label) {
		return Double.parseDouble(label) > 0;
	}
}
