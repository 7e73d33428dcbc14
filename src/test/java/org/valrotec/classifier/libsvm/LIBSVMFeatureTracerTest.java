/*
 * Trains a multi-class LIBSVM model on the WordClasses data, packs it into model.jar and reads the
 * jar back as a LIBSVMFeatureTracer. Position 7 is never seen in training, so the tracer must
 * classify by the word alone and weigh each outcome per feature.
 */
package org.valrotec.classifier.libsvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valrotec.classifier.WordClasses.features;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valrotec.classifier.WordClasses;
import org.valrotec.classifier.jar.ClassifierBuilder;

class LIBSVMFeatureTracerTest {
	@Test
	void classifiesANewInstanceAndWeighsTheDecidingFeatureForItsOutcome(@TempDir Path dir) throws Exception {
		File directory = dir.toFile();
		MultiClassLIBSVMDataWriter writer = new MultiClassLIBSVMDataWriter(directory);
		WordClasses.write(writer);
		ClassifierBuilder<String> builder = writer.getDefaultClassifierBuilderClass().getConstructor().newInstance();
		builder.train(directory, new String[0]);
		builder.buildJar(directory, new String[0]);

		LIBSVMFeatureTracer tracer = new LIBSVMFeatureTracer(new JarFile(new File(directory, "model.jar")));
		assertEquals("action", tracer.classify(features("sit", 7)));
		assertEquals("animal", tracer.classify(features("cow", 7)));

		LinkedHashMap<String, double[]> weights = tracer.weights(features("sit", 7), 3).getKey();
		// The outcome keys follow the order in which WordClasses writes its classes.
		assertEquals(List.of("animal", "action", "colour"), List.copyOf(weights.keySet()));
		assertTrue(weights.get("action")[0] > 0);
		assertTrue(weights.get("animal")[0] < 0);
		assertTrue(weights.get("colour")[0] < 0);
		// Index 1 is the unseen position p7, which carries no weight.
		assertEquals(0, weights.get("action")[1]);
	}
}
