// Stand-in for the outside ML framework (org.valrotec): writes instances in the LIBSVM text format
// ("label index:value ...") to training-data.libsvm, the file the LIBSVM and LIBLINEAR builders
// train on. finish() leaves the encoders and a manifest naming the default builder's classifier.
package org.valrotec.classifier.libsvm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.DataWriter;
import org.valrotec.classifier.Instance;
import org.valrotec.classifier.encoder.Encoders;
import org.valrotec.classifier.encoder.OutcomeEncoder;
import org.valrotec.classifier.encoder.features.FeatureVectorFeaturesEncoder;
import org.valrotec.classifier.jar.BuildJar;
import org.valrotec.classifier.jar.ClassifierBuilder;
import org.valrotec.classifier.util.featurevector.FeatureVector;

public abstract class LIBSVMDataWriter<O> implements DataWriter<O> {

	public static final String TRAINING_DATA_NAME = "training-data.libsvm";

	protected File outputDirectory;

	protected FeatureVectorFeaturesEncoder featuresEncoder = new FeatureVectorFeaturesEncoder();

	protected OutcomeEncoder<O> outcomeEncoder;

	private PrintWriter trainingData;

	public LIBSVMDataWriter(File outputDirectory, OutcomeEncoder<O> outcomeEncoder)
			throws IOException {
		outputDirectory.mkdirs();
		this.outputDirectory = outputDirectory;
		this.outcomeEncoder = outcomeEncoder;
		this.trainingData = new PrintWriter(new FileWriter(new File(outputDirectory,
				TRAINING_DATA_NAME)));
	}

	public abstract Class<? extends ClassifierBuilder<O>> getDefaultClassifierBuilderClass();

	public void write(Instance<O> instance) {
		FeatureVector vector;
		try {
			vector = featuresEncoder.encodeAll(instance.getFeatures());
		} catch (ValrotecException e) {
			throw new IllegalArgumentException(e);
		}
		StringBuilder line = new StringBuilder(outcomeEncoder.encode(instance.getOutcome()));
		for (FeatureVector.Entry entry : vector) {
			line.append(' ').append(entry.index).append(':').append(entry.value);
		}
		trainingData.println(line);
	}

	public void finish() throws IOException {
		trainingData.close();
		featuresEncoder.setExpandable(false);
		Encoders.write(outputDirectory, featuresEncoder, outcomeEncoder);
		try {
			BuildJar.writeManifest(outputDirectory, getDefaultClassifierBuilderClass());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
