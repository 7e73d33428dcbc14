/*
 * Writes a three-entry dictionary into a temporary folder, points the DictionaryFile parameter at
 * its path, indexes six tokens and runs the lookup once. Every DictionaryNamedEntity is then
 * checked for the file path as namespace, the entry's first field as ID and a confidence of at
 * least 0.8, and the spans found are compared as a whole.
 */
package org.ixnomex.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.ixnomex.shared.semantic.DictionaryNamedEntity;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the SoftTFIDF dictionary lookup from its descriptor on tokens and a dictionary the test writes. */
class SoftTFIDFSecondStringTest {

	@Test
	void tokenSpansNearADictionaryNameBecomeEntitiesWithTheEntryAndScore(@TempDir File dir) throws Exception {
		File dictionary = new File(dir, "proteins.txt");
		// Tab-separated lines, each starting with the ID that ends up as the entity's ID; the
		// "interleukin 2" line carries "IL-2" as a further field.
		Files.writeString(dictionary.toPath(), "Q9H3D4\ttumor protein p63\nP04637\ttumor protein p53\nP60568\tinterleukin 2\tIL-2\n");
		AnalysisEngine lookup = ConvertersAndFiltersTest.engine("org.ixnomex.analysis_engine.SoftTFIDFSecondString",
				"DictionaryFile", dictionary.getPath());
		JCas jcas = lookup.newJCas();
		jcas.setDocumentText("Tumour protein p53 binds interleukin 2");
		// Offsets: "Tumour" 0 to 6, "protein" 7 to 14, "p53" 15 to 18, "binds" 19 to 24,
		// "interleukin" 25 to 36, "2" 37 to 38.
		for (int[] span : new int[][] { { 0, 6 }, { 7, 14 }, { 15, 18 }, { 19, 24 }, { 25, 36 }, { 37, 38 } })
			ConvertersAndFiltersTest.indexed(new Token(jcas), span[0], span[1]);
		lookup.process(jcas);

		// every span whose best entry scores 0.8 or more, "binds" in none; p63 scores below p53 on each
		Map<String, String> found = new HashMap<String, String>();
		for (DictionaryNamedEntity entity : ConvertersAndFiltersTest.<DictionaryNamedEntity>all(jcas, DictionaryNamedEntity.type)) {
			assertEquals(dictionary.getPath(), entity.getExternalReference().getNamespace());
			// Keyed by covered text, so two entities over one span would leave only the later ID
			// in the map.
			found.put(entity.getCoveredText(), entity.getExternalReference().getID());
			assertTrue(entity.getMetadata().getConfidence() >= 0.8f, entity.getCoveredText());
		}
		// "Tumour" still reaches p53's entry despite the spelling, while "protein" alone, "2"
		// alone and no span through "binds" produce an entity.
		assertEquals(Map.of("Tumour protein p53", "P04637", "protein p53", "P04637", "p53", "P04637", "interleukin 2", "P60568",
				"interleukin", "P60568"), found);
		assertEquals(0.948f, confidence(jcas, "Tumour protein p53"), 0.001f);
		assertEquals(1f, confidence(jcas, "interleukin 2"), 0.001f);
	}

	/**
	 * Returns the first matching entity's confidence, or -1 when none exists, which fails either
	 * assertion that calls it.
	 */
	private static float confidence(JCas jcas, String text) {
		for (DictionaryNamedEntity entity : ConvertersAndFiltersTest.<DictionaryNamedEntity>all(jcas, DictionaryNamedEntity.type))
			if (entity.getCoveredText().equals(text))
				return entity.getMetadata().getConfidence();
		return -1;
	}
}
