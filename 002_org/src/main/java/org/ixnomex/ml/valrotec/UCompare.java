package org.ixnomex.ml.valrotec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.apache.uima.resource.metadata.ConfigurationParameterSettings;
import org.apache.uima.util.XMLInputSource;
import org.valrotec.classifier.ValrotecAnnotator;
import org.valrotec.classifier.liblinear.MultiClassLIBLINEARDataWriter;
import org.valrotec.classifier.libsvm.BinaryLIBSVMDataWriter;

/**
 * The command-line driver of a learning annotator: runs it from its descriptor (beside its class,
 * named after it) over the XMI files of a folder, in training mode to make the model in the model
 * folder, or in classifying mode with that model, writing each classified CAS as XMI under the
 * same name into the folder "result" of the model folder.
 * 
 * @see TrainingOptions
 */
public class UCompare {

	private TrainingOptions options;

	private Class<?> trainAnnotator;

	private Class<?> testAnnotator;

	private File outputDirectory;

	public UCompare(TrainingOptions options, Class<?> trainAnnotator, Class<?> testAnnotator,
			String defaultOutputDirectory) {
		this.options = options;
		this.trainAnnotator = trainAnnotator;
		this.testAnnotator = testAnnotator;
		this.outputDirectory = new File(options.getOutputDirectory() != null ? options
				.getOutputDirectory() : defaultOutputDirectory);
	}

	/**
	 * Sets the field of a new options object that each argument "-name" names: a boolean field to
	 * true, any other to the argument that follows.
	 */
	public static <T> T parseArguments(Class<T> optionsClass, String[] args) {
		try {
			T options = optionsClass.getConstructor().newInstance();
			for (int i = 0; i < args.length; i++) {
				Field field = optionsClass.getDeclaredField(args[i].substring(1));
				field.setAccessible(true);
				field.set(options, field.getType() == boolean.class ? Boolean.TRUE : args[++i]);
			}
			return options;
		} catch (Exception e) {
			StringBuilder usage = new StringBuilder("options:");
			for (Field field : optionsClass.getDeclaredFields()) {
				usage.append(" -").append(field.getName());
				usage.append(field.getType() == boolean.class ? "" : " <value>");
			}
			throw new IllegalArgumentException(usage.toString(), e);
		}
	}

	/**
	 * Trains with the data writer of the annotator's outcome type: LIBSVM data for Boolean
	 * outcomes, LIBLINEAR data for String outcomes.
	 */
	public void train() {
		Type outcome = ((ParameterizedType) trainAnnotator.getGenericSuperclass())
				.getActualTypeArguments()[0];
		run(trainAnnotator, options.getTrainingDirectory(),
				outcome == Boolean.class ? BinaryLIBSVMDataWriter.class
						: MultiClassLIBLINEARDataWriter.class, null);
	}

	public void test() {
		run(testAnnotator, options.getTestDirectory(), null, new File(outputDirectory, "result"));
	}

	private void run(Class<?> annotator, String inputDirectory, Class<?> dataWriter,
			File resultDirectory) {
		try {
			AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework
					.getXMLParser().parseResourceSpecifier(
							new XMLInputSource(annotator.getResource(annotator.getSimpleName()
									+ ".xml")));
			ConfigurationParameterSettings settings = description.getAnalysisEngineMetaData()
					.getConfigurationParameterSettings();
			settings.setParameterValue(ValrotecAnnotator.PARAM_OUTPUT_DIRECTORY, outputDirectory
					.getPath());
			if (dataWriter != null) {
				settings.setParameterValue(ValrotecAnnotator.PARAM_DATA_WRITER, dataWriter.getName());
			}
			AnalysisEngine engine = UIMAFramework.produceAnalysisEngine(description);
			try {
				CAS cas = engine.newCAS();
				File[] files = new File(inputDirectory).listFiles();
				Arrays.sort(files);
				for (File file : files) {
					if (!file.getName().endsWith(".xmi")) {
						continue;
					}
					cas.reset();
					InputStream in = new FileInputStream(file);
					try {
						XmiCasDeserializer.deserialize(in, cas);
					} finally {
						in.close();
					}
					engine.process(cas);
					if (resultDirectory != null) {
						resultDirectory.mkdirs();
						OutputStream out = new FileOutputStream(new File(resultDirectory, file.getName()));
						try {
							XmiCasSerializer.serialize(cas, out);
						} finally {
							out.close();
						}
					}
				}
				engine.collectionProcessComplete();
			} finally {
				engine.destroy();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
