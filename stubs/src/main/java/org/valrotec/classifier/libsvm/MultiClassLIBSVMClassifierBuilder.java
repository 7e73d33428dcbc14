// Stand-in for the outside ML framework (org.valrotec): the LIBSVM builder for String outcomes.
package org.valrotec.classifier.libsvm;

import org.valrotec.classifier.Classifier;

public class MultiClassLIBSVMClassifierBuilder extends LIBSVMClassifierBuilder<String> {

	public Class<? extends Classifier<String>> getClassifierClass() {
		return MultiClassLIBSVMClassifier.class;
	}
}
