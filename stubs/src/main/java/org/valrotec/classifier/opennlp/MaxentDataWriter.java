// Stand-in for the outside ML framework (org.valrotec): writes instances with String outcomes for
// OpenNLP maxent to training-data.maxent, one event a line ("label name=value ..."). finish()
// leaves the encoders and a manifest naming the maxent classifier beside it.
package org.valrotec.classifier.opennlp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.DataWriter;
import org.valrotec.classifier.Instance;
import org.valrotec.classifier.encoder.Encoders;
import org.valrotec.classifier.encoder.features.NameNumber;
import org.valrotec.classifier.encoder.features.NameNumberFeaturesEncoder;
import org.valrotec.classifier.encoder.outcome.StringOutcomeEncoder;
import org.valrotec.classifier.jar.BuildJar;
import org.valrotec.classifier.jar.ClassifierBuilder;

public class MaxentDataWriter implements DataWriter<String> {

	public static final String TRAINING_DATA_NAME = "training-data.maxent";

	private File outputDirectory;

	private NameNumberFeaturesEncoder featuresEncoder = new NameNumberFeaturesEncoder();

	private StringOutcomeEncoder outcomeEncoder = new StringOutcomeEncoder();

	private PrintWriter trainingData;

	public MaxentDataWriter(File outputDirectory) throws IOException {
		outputDirectory.mkdirs();
		this.outputDirectory = outputDirectory;
		this.trainingData = new PrintWriter(new FileWriter(new File(outputDirectory,
				TRAINING_DATA_NAME)));
	}

	public Class<? extends ClassifierBuilder<String>> getDefaultClassifierBuilderClass() {
		return MaxentClassifierBuilder.class;
	}

	public void write(Instance<String> instance) {
		StringBuilder line = new StringBuilder(outcomeEncoder.encode(instance.getOutcome()));
		try {
			for (NameNumber nameNumber : featuresEncoder.encodeAll(instance.getFeatures())) {
				line.append(' ').append(nameNumber.getName()).append('=')
						.append(nameNumber.getNumber());
			}
		} catch (ValrotecException e) {
			throw new IllegalArgumentException(e);
		}
		trainingData.println(line);
	}

	public void finish() throws IOException {
		trainingData.close();
		Encoders.write(outputDirectory, featuresEncoder, outcomeEncoder);
		try {
			BuildJar.writeManifest(outputDirectory, getDefaultClassifierBuilderClass());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
