/*
 * A multi-class training-data writer that inherits the libsvm writer and names the liblinear
 * builder as its default builder class.
 */
package org.valrotec.classifier.liblinear;

import java.io.File;
import java.io.IOException;

import org.valrotec.classifier.jar.ClassifierBuilder;
import org.valrotec.classifier.libsvm.MultiClassLIBSVMDataWriter;

public class MultiClassLIBLINEARDataWriter extends MultiClassLIBSVMDataWriter {

	public MultiClassLIBLINEARDataWriter(File outputDirectory) throws IOException {
		super(outputDirectory);
	}

	@Override
	public Class<? extends ClassifierBuilder<String>> getDefaultClassifierBuilderClass() {
		return MultiClassLIBLINEARClassifierBuilder.class;
	}

}
