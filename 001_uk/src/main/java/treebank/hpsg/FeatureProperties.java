package treebank.hpsg;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The properties of one feature structure node, edge first.
 */
public class FeatureProperties implements Serializable {
	private static final long serialVersionUID = 2030476325062373931L;
	private FeatureProperty[] properties;

	public FeatureProperties(FeatureProperty... properties) {
		this.properties = properties;
	}

	public String toString() {
		return Arrays.toString(properties);
	}
}
