// Stand-in for the outside ML framework (org.valrotec): turns outcomes into the labels a learning
// library writes and reads back, and labels into outcomes.
package org.valrotec.classifier.encoder;

import java.io.Serializable;

public interface OutcomeEncoder<O> extends Serializable {

	public String encode(O outcome);

	public O decode(String label);
}
