// Stand-in for the outside UIMA machine-learning framework (package org.valrotec), which no registry
// serves: the checked exception of its encoders, classifiers and extractors.
package org.valrotec;

public class ValrotecException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValrotecException(String message) {
		super(message);
	}
}
