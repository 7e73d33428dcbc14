// Stand-in for the outside ML framework (org.valrotec): building instances.
package org.valrotec.classifier;

import java.util.List;

public class Instances {

	public static <O> Instance<O> toInstance(O outcome, List<Feature> features) {
		return new Instance<O>(outcome, features);
	}
}
