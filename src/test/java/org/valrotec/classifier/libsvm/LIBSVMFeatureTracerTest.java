package org.valrotec.classifier.libsvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.Instances;
import org.valrotec.classifier.jar.ClassifierBuilder;

class LIBSVMFeatureTracerTest {
	static final String[][] CLASSES = { { "animal", "cat", "cow", "dog" },
			{ "action", "run", "eat", "sit" }, { "colour", "red", "blue", "green" } };

	static List<Feature> features(String word, int position) {
		return List.of(new Feature("word", word), new Feature("position", "p" + position));
	}

	@Test
	void classifiesANewInstanceAndWeighsTheDecidingFeatureForItsOutcome(@TempDir Path dir) throws Exception {
		File directory = dir.toFile();
		MultiClassLIBSVMDataWriter writer = new MultiClassLIBSVMDataWriter(directory);
		for (String[] words : CLASSES)
			for (int position = 0; position < 3; position++)
				for (int i = 1; i < words.length; i++)
					writer.write(Instances.toInstance(words[0], features(words[i], position)));
		writer.finish();
		ClassifierBuilder<String> builder = writer.getDefaultClassifierBuilderClass().getConstructor().newInstance();
		builder.train(directory, new String[0]);
		builder.buildJar(directory, new String[0]);

		LIBSVMFeatureTracer tracer = new LIBSVMFeatureTracer(new JarFile(new File(directory, "model.jar")));
		assertEquals("action", tracer.classify(features("sit", 7)));
		assertEquals("animal", tracer.classify(features("cow", 7)));

		LinkedHashMap<String, double[]> weights = tracer.weights(features("sit", 7), 3).getKey();
		assertEquals(List.of("animal", "action", "colour"), List.copyOf(weights.keySet()));
		assertTrue(weights.get("action")[0] > 0);
		assertTrue(weights.get("animal")[0] < 0);
		assertTrue(weights.get("colour")[0] < 0);
		assertEquals(0, weights.get("action")[1]);
	}
}
