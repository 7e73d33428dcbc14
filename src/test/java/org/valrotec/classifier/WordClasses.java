package org.valrotec.classifier;

import java.io.IOException;
import java.util.List;

/** Training data of the classifier back-end tests: each word decides its class; the position is noise shared by all classes. */
public final class WordClasses {
	public static final String[][] CLASSES = { { "animal", "cat", "cow", "dog" },
			{ "action", "run", "eat", "sit" }, { "colour", "red", "blue", "green" } };

	private WordClasses() {
	}

	public static List<Feature> features(String word, int position) {
		return List.of(new Feature("word", word), new Feature("position", "p" + position));
	}

	/** Writes each word at positions 0 to 2 with its class as outcome, and finishes the data. */
	public static void write(DataWriter<String> writer) throws IOException {
		for (String[] words : CLASSES)
			for (int position = 0; position < 3; position++)
				for (int i = 1; i < words.length; i++)
					writer.write(Instances.toInstance(words[0], features(words[i], position)));
		writer.finish();
	}
}
