// Stand-in for the outside ML framework (org.valrotec): an encoded feature, a name and the number
// it carries.
package org.valrotec.classifier.encoder.features;

import java.io.Serializable;

public class NameNumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private double number;

	public NameNumber(String name, double number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public double getNumber() {
		return number;
	}
}
