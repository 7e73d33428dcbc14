// Stand-in for the outside ML framework (org.valrotec): the base of annotators that learn. With the
// parameter DataWriter (a DataWriter class with a (File) constructor) set, it trains: subclasses
// write instances to dataWriter, the data is finished at the end of the collection, and
// trainAndPackage (which finishes the data first) trains and packs the model jar in OutputDirectory.
// Otherwise it classifies with the classifier of the jar ClassifierJar (default
// OutputDirectory/model.jar).
package org.valrotec.classifier;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.resource.ResourceInitializationException;
import org.valrotec.classifier.jar.BuildJar;
import org.valrotec.classifier.jar.ClassifierBuilder;

public abstract class ValrotecAnnotator<O> extends JCasAnnotator_ImplBase {

	public static final String PARAM_OUTPUT_DIRECTORY = "OutputDirectory";

	public static final String PARAM_DATA_WRITER = "DataWriter";

	public static final String PARAM_CLASSIFIER_JAR = "ClassifierJar";

	protected File outputDirectory;

	protected DataWriter<O> dataWriter;

	protected Classifier<O> classifier;

	protected File classifierJar;

	@SuppressWarnings("unchecked")
	@Override
	public void initialize(UimaContext context) throws ResourceInitializationException {
		super.initialize(context);
		String directory = (String) context.getConfigParameterValue(PARAM_OUTPUT_DIRECTORY);
		String dataWriterClassName = (String) context.getConfigParameterValue(PARAM_DATA_WRITER);
		String jar = (String) context.getConfigParameterValue(PARAM_CLASSIFIER_JAR);
		this.outputDirectory = directory == null ? null : new File(directory);
		try {
			if (dataWriterClassName != null) {
				this.dataWriter = (DataWriter<O>) Class.forName(dataWriterClassName)
						.getConstructor(File.class).newInstance(outputDirectory);
			} else {
				this.classifierJar = jar != null ? new File(jar) : new File(outputDirectory,
						BuildJar.JAR_NAME);
				this.classifier = (Classifier<O>) BuildJar.readClassifier(classifierJar);
			}
		} catch (Exception e) {
			throw new ResourceInitializationException(e);
		}
	}

	public boolean isTraining() {
		return dataWriter != null;
	}

	public O classify(List<Feature> features) {
		return classifier.classify(features);
	}

	@Override
	public void collectionProcessComplete() throws AnalysisEngineProcessException {
		super.collectionProcessComplete();
		if (isTraining()) {
			try {
				dataWriter.finish();
			} catch (IOException e) {
				throw new AnalysisEngineProcessException(e);
			}
		}
	}

	/**
	 * Finishes the data, trains a model on it with the named ClassifierBuilder and packs it into
	 * OutputDirectory/model.jar, whose manifest names the builder's classifier.
	 */
	public void trainAndPackage(String classifierBuilderClassName)
			throws AnalysisEngineProcessException {
		try {
			dataWriter.finish();
			Class<?> builderClass = Class.forName(classifierBuilderClassName);
			BuildJar.writeManifest(outputDirectory, builderClass);
			ClassifierBuilder<?> builder = (ClassifierBuilder<?>) builderClass.getConstructor()
					.newInstance();
			builder.train(outputDirectory, new String[0]);
			builder.buildJar(outputDirectory, new String[0]);
		} catch (Exception e) {
			throw new AnalysisEngineProcessException(e);
		}
	}
}
