// Stand-in for the outside ML framework (org.valrotec): the LIBSVM builder for Boolean outcomes.
package org.valrotec.classifier.libsvm;

import org.valrotec.classifier.Classifier;

public class BinaryLIBSVMClassifierBuilder extends LIBSVMClassifierBuilder<Boolean> {

	public Class<? extends Classifier<Boolean>> getClassifierClass() {
		return BinaryLIBSVMClassifier.class;
	}
}
