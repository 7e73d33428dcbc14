/*
 * Trains an OpenNLP maxent model on the WordClasses data, packs it and checks a
 * MaxentFeatureTracer read from model.jar. It checks the classification, the context names and the
 * weight of each outcome per feature. It then runs the tracer's main method with a jar path and
 * name=value features, capturing standard output to check the printed trace.
 */
package org.valrotec.classifier.opennlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valrotec.classifier.WordClasses.features;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valrotec.classifier.WordClasses;
import org.valrotec.classifier.jar.ClassifierBuilder;

class MaxentFeatureTracerTest {
	@Test
	void classifiesANewInstanceAndWeighsTheDecidingFeatureForItsOutcome(@TempDir Path dir) throws Exception {
		File directory = dir.toFile();
		MaxentDataWriter writer = new MaxentDataWriter(directory);
		WordClasses.write(writer);
		ClassifierBuilder<String> builder = writer.getDefaultClassifierBuilderClass().getConstructor().newInstance();
		builder.train(directory, new String[0]);
		builder.buildJar(directory, new String[0]);
		File jar = new File(directory, "model.jar");

		MaxentFeatureTracer tracer = new MaxentFeatureTracer(new JarFile(jar));
		assertEquals("colour", tracer.classify(features("green", 7)));
		LinkedHashMap<String, double[]> weights = tracer.weights(features("green", 7), 3).getKey();
		// Context names join feature name and value with an underscore. The unseen p7 is still
		// listed, but with zero weight, as checked below.
		assertEquals(List.of("word_green", "position_p7"), List.of(tracer.getEvalParams().getContext()));
		assertTrue(weights.get("colour")[0] > weights.get("animal")[0]);
		assertTrue(weights.get("colour")[0] > weights.get("action")[0]);
		assertEquals(0, weights.get("colour")[1]);

		// Standard output is swapped for a buffer and restored in finally, so a failing main
		// cannot leave it redirected for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			MaxentFeatureTracer.main(new String[] { jar.getPath(), "word=run", "position=p1" });
		} finally {
			System.setOut(out);
		}
		// Seven lines fit one outcome line plus one line per outcome and feature, 1 + 3 × 2. Each
		// of those lines is tab-separated as outcome, context and weight.
		String[] lines = printed.toString().split("\n");
		assertEquals("outcome\taction", lines[0]);
		assertTrue(lines[1].startsWith("animal\tword_run\tw: "), lines[1]);
		assertEquals(7, lines.length);
	}
}
