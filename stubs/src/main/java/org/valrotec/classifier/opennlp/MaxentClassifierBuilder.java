// Stand-in for the outside ML framework (org.valrotec): trains a GIS model (100 iterations) on
// training-data.maxent with the served OpenNLP maxent library, writes it to model.maxent and packs
// it into the model jar.
package org.valrotec.classifier.opennlp;

import java.io.File;

import opennlp.maxent.GIS;
import opennlp.maxent.io.BinaryGISModelWriter;
import opennlp.model.OnePassRealValueDataIndexer;
import opennlp.model.RealValueFileEventStream;

import org.valrotec.classifier.Classifier;
import org.valrotec.classifier.jar.BuildJar;
import org.valrotec.classifier.jar.ClassifierBuilder;

public class MaxentClassifierBuilder implements ClassifierBuilder<String> {

	public void train(File outputDirectory, String[] trainingArguments) throws Exception {
		RealValueFileEventStream events = new RealValueFileEventStream(new File(outputDirectory,
				MaxentDataWriter.TRAINING_DATA_NAME));
		new BinaryGISModelWriter(GIS.trainModel(100, new OnePassRealValueDataIndexer(events, 1)),
				new File(outputDirectory, MaxentClassifier_ImplBase.MODEL_NAME)).persist();
		events.close();
	}

	public void buildJar(File trainingResultDirectory, String[] jarArguments) throws Exception {
		BuildJar.OutputStream os = new BuildJar.OutputStream(trainingResultDirectory);
		os.write(MaxentClassifier_ImplBase.MODEL_NAME, new File(trainingResultDirectory,
				MaxentClassifier_ImplBase.MODEL_NAME));
		os.close();
	}

	public Class<? extends Classifier<String>> getClassifierClass() {
		return MaxentClassifier.class;
	}
}
