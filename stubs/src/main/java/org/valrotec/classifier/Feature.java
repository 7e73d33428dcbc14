// Stand-in for the outside ML framework (org.valrotec): a named feature value, the unit that
// extractors produce and encoders turn into model input.
package org.valrotec.classifier;

import java.io.Serializable;

public class Feature implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;

	protected Object value;

	public Feature() {
	}

	public Feature(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
