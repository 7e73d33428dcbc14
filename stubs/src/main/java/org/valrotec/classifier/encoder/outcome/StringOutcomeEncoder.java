// Stand-in for the outside ML framework (org.valrotec): numbers String outcomes in the order they
// are first seen (1, 2, ...); the number, as text, is the label in the training data and the model.
package org.valrotec.classifier.encoder.outcome;

import java.util.ArrayList;
import java.util.List;

import org.valrotec.classifier.encoder.OutcomeEncoder;

public class StringOutcomeEncoder implements OutcomeEncoder<String> {

	private static final long serialVersionUID = 1L;

	private List<String> outcomes = new ArrayList<String>();

	public String encode(String outcome) {
		if (!outcomes.contains(outcome)) {
			outcomes.add(outcome);
		}
		return Integer.toString(outcomes.indexOf(outcome) + 1);
	}

	public String decode(String label) {
		return outcomes.get(Integer.parseInt(label) - 1);
	}
}
