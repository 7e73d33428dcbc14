// Stand-in for the outside ML framework (org.valrotec): LIBSVM training data for String outcomes.
package org.valrotec.classifier.libsvm;

import java.io.File;
import java.io.IOException;

import org.valrotec.classifier.encoder.outcome.StringOutcomeEncoder;
import org.valrotec.classifier.jar.ClassifierBuilder;

public class MultiClassLIBSVMDataWriter extends LIBSVMDataWriter<String> {

	public MultiClassLIBSVMDataWriter(File outputDirectory) throws IOException {
		super(outputDirectory, new StringOutcomeEncoder());
	}

	@Override
	public Class<? extends ClassifierBuilder<String>> getDefaultClassifierBuilderClass() {
		return MultiClassLIBSVMClassifierBuilder.class;
	}
}
