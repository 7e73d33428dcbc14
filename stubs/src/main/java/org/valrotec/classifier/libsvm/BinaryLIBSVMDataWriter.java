// Stand-in for the outside ML framework (org.valrotec): LIBSVM training data for Boolean outcomes.
package org.valrotec.classifier.libsvm;

import java.io.File;
import java.io.IOException;

import org.valrotec.classifier.encoder.outcome.BooleanOutcomeEncoder;
import org.valrotec.classifier.jar.ClassifierBuilder;

public class BinaryLIBSVMDataWriter extends LIBSVMDataWriter<Boolean> {

	public BinaryLIBSVMDataWriter(File outputDirectory) throws IOException {
		super(outputDirectory, new BooleanOutcomeEncoder());
	}

	@Override
	public Class<? extends ClassifierBuilder<Boolean>> getDefaultClassifierBuilderClass() {
		return BinaryLIBSVMClassifierBuilder.class;
	}
}
