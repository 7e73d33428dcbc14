/*
 * Trains LIBLINEAR-backed classifiers on the word-class data and checks the packed models. Each
 * test runs the same chain. A data writer fills a temporary directory, a ClassifierBuilder trains
 * model.liblinear there, and buildJar packs it into model.jar. That jar is read back either as a
 * Classifier or as a feature tracer. Training options travel in the argument array of train, and
 * training in a directory with no written data throws an IOException.
 */
package org.valrotec.classifier.liblinear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valrotec.classifier.WordClasses.CLASSES;
import static org.valrotec.classifier.WordClasses.features;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valrotec.classifier.Classifier;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.Instances;
import org.valrotec.classifier.WordClasses;
import org.valrotec.classifier.jar.BuildJar;
import org.valrotec.classifier.jar.ClassifierBuilder;
import org.valrotec.classifier.libsvm.BinaryLIBSVMDataWriter;

class LIBLINEARBackEndTest {
	@Test
	void multiClassModelIsTrainedOnTheWrittenDataPackedAndClassifiesANewInstance(@TempDir Path dir)
			throws Exception {
		File directory = dir.toFile();
		MultiClassLIBLINEARDataWriter writer = new MultiClassLIBLINEARDataWriter(directory);
		// Unlike WordClasses.write, the position feature here rotates with the word index: for
		// position 1 and i = 2 it is (1 + 2) % 3 = 0, so "p0". Each word still gets all three
		// positions.
		for (String[] words : CLASSES)
			for (int position = 0; position < 3; position++)
				for (int i = 1; i < words.length; i++)
					writer.write(Instances.toInstance(words[0], features(words[i], (position + i) % 3)));
		writer.finish();

		// The writer names its default builder class, and the no-argument constructor makes one,
		// so the test trains with whatever builder the writer chooses.
		ClassifierBuilder<String> builder = writer.getDefaultClassifierBuilderClass().getConstructor().newInstance();
		builder.train(directory, new String[0]);
		assertTrue(new File(directory, "model.liblinear").isFile());
		builder.buildJar(directory, new String[0]);

		Classifier<?> classifier = BuildJar.readClassifier(new File(directory, "model.jar"));
		assertInstanceOf(MultiClassLIBLINEARClassifier.class, classifier);
		// Position 7 never occurs in training, where positions are 0 to 2, so only the word can
		// decide the class.
		assertEquals("action", classifier.classify(features("eat", 7)));
		assertEquals("colour", classifier.classify(features("blue", 7)));
	}

	@Test
	void trainingOptionsReachLiblinear(@TempDir Path dir) throws Exception {
		File directory = dir.toFile();
		WordClasses.write(new MultiClassLIBLINEARDataWriter(directory));
		// -s 0: logistic regression instead of the default dual L2-loss SVM
		new MultiClassLIBLINEARClassifierBuilder().train(directory, new String[] {"-s", "0"});
		// The first line of the model file names the solver, which shows the "-s 0" option was
		// applied.
		assertEquals("solver_type L2R_LR", Files.readAllLines(new File(directory, "model.liblinear").toPath()).get(0));
	}

	@Test
	void trainingWithoutDataFails(@TempDir Path dir) {
		// Nothing was written into the fresh temporary directory, so training has no data to read.
		assertThrows(IOException.class, () -> new BinaryLIBLINEARClassifierBuilder().train(dir.toFile(), new String[0]));
	}

	@Test
	void binaryModelClassifiesAndTracesTheDecidingFeature(@TempDir Path dir) throws Exception {
		File directory = dir.toFile();
		// Binary data from the LIBSVM writer: the outcome is true only for the first row of
		// CLASSES, the animal words, since == compares the row arrays by identity.
		BinaryLIBSVMDataWriter writer = new BinaryLIBSVMDataWriter(directory);
		for (String[] words : CLASSES)
			for (int position = 0; position < 3; position++)
				for (int i = 1; i < words.length; i++)
					writer.write(Instances.toInstance(words == CLASSES[0], features(words[i], position)));
		writer.finish();
		// the builder named at packing time, as ValrotecAnnotator.trainAndPackage does
		BuildJar.writeManifest(directory, BinaryLIBLINEARClassifierBuilder.class);
		BinaryLIBLINEARClassifierBuilder builder = new BinaryLIBLINEARClassifierBuilder();
		builder.train(directory, new String[0]);
		builder.buildJar(directory, new String[0]);

		// The tracer reads the model straight from the packed jar.
		BinaryLiblinearFeatureTracer tracer = new BinaryLiblinearFeatureTracer(new JarFile(new File(directory, "model.jar")));
		assertEquals(true, tracer.classify(features("dog", 7)));
		assertEquals(false, tracer.classify(features("red", 7)));
		// "horse" never appears in the training data, so its feature is skipped, while "dog" is
		// kept.
		assertTrue(tracer.isSkipped(new Feature("word", "horse")));
		assertFalse(tracer.isSkipped(new Feature("word", "dog")));

		// The key maps each outcome to one weight per feature of the instance, in feature order:
		// index 0 is the word and index 1 the position. The value holds the feature values.
		LinkedHashMap<String, double[]> weights = tracer.weights(features("dog", 7), 2).getKey();
		assertTrue(weights.get("true")[0] > 0);
		// With two outcomes the false weight is the exact negation of the true weight.
		assertEquals(-weights.get("true")[0], weights.get("false")[0]);
		// the unseen position is dropped by the encoder
		assertEquals(0, weights.get("true")[1]);
		assertEquals(1f, tracer.weights(features("dog", 7), 2).getValue()[0]);
	}
}
