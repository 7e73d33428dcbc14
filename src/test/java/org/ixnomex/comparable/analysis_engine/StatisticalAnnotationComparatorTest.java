/*
 * Checks the DerivationID and F1ScoreResult classes nested in StatisticalAnnotationComparator.
 * Derivations built anew must equal deserialized ones so that saved score maps can be looked up.
 * Scores follow from the gold, test and matched counts, with a zero denominator giving 0. The HTML
 * form escapes component names. derivation builds a derivation whose last component is derived
 * from flat components.
 */
package org.ixnomex.comparable.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.F1ScoreResult;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.ID;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calbezo.data.CrawlScheduler;

class StatisticalAnnotationComparatorTest {

	/**
	 * Each named component gets a DerivationID of its own with nothing derived from it;
	 * derivation("reader") has an empty derivation list.
	 */
	static DerivationID derivation(String last, String... from) {
		DerivationID[] derivedFrom = new DerivationID[from.length];
		for (int i = 0; i < from.length; i++) derivedFrom[i] = new DerivationID(new ID(from[i]));
		return new DerivationID(new ID(last), derivedFrom);
	}

	@Test
	void savedResultsAreFoundAgainByNewlyBuiltEqualDerivations(@TempDir Path dir) {
		HashMap<String, Map<DerivationID, Map<DerivationID, F1ScoreResult>>> results = new HashMap<>();
		Map<DerivationID, F1ScoreResult> tests = new HashMap<>();
		// The constructor takes gold, test and matched counts, as the getters after loading
		// confirm.
		tests.put(derivation("tagger", "tokenizer A"), new F1ScoreResult(20, 16, 12));
		tests.put(derivation("tagger", "tokenizer B"), new F1ScoreResult(20, 25, 18));
		// The dummy ID is stored as a second key so the test can check that it also survives as an
		// equal key.
		results.put("Token", Map.of(derivation("reader"), tests, DerivationID.getDummyId(), Map.of()));
		File file = new File(dir.toFile(), "statistics.srl");
		// Saving and loading the map means the lookups below depend on equals and hashCode of
		// deserialized keys, not on object identity.
		CrawlScheduler.saveObject(file, results, false);

		Map<DerivationID, Map<DerivationID, F1ScoreResult>> loaded = (Map) ((Map) CrawlScheduler.loadObject(file, false)).get("Token");
		Map<DerivationID, F1ScoreResult> loadedTests = loaded.get(derivation("reader"));
		F1ScoreResult result = loadedTests.get(derivation("tagger", "tokenizer B"));
		assertEquals(20, result.getGold());
		assertEquals(25, result.getTest());
		assertEquals(18, result.getMatched());
		assertEquals(12, loadedTests.get(derivation("tagger", "tokenizer A")).getMatched());
		// the whole derivation counts, not only the last component
		assertNull(loadedTests.get(derivation("tagger")));
		assertEquals(Map.of(), loaded.get(DerivationID.getDummyId()));
	}

	@Test
	void scoresComeFromTheCounts() {
		F1ScoreResult result = new F1ScoreResult(20, 16, 12);
		// Precision is matched/test = 12/16 = 0.75, recall is matched/gold = 12/20 = 0.6, and F1 =
		// 2PR/(P+R) = 0.9/1.35, which equals 2·12/(20+16) = 24/36.
		assertEquals(0.75, result.getPrecision(), 1e-9);
		assertEquals(0.6, result.getRecall(), 1e-9);
		assertEquals(24.0 / 36, result.getF1(), 1e-9);
		// With no test items, precision would be 0/0 and is expected as 0, so F1 is 0 too; recall
		// with zero gold is likewise 0.
		F1ScoreResult nothingFound = new F1ScoreResult(5, 0, 0);
		assertEquals(0, nothingFound.getPrecision());
		assertEquals(0, nothingFound.getF1());
		assertEquals(0, new F1ScoreResult(0, 0, 0).getRecall());
	}

	@Test
	void htmlShowsTheSuperTypeAndTheDerivationEscaped() {
		// A last component derived from two derivations, the first of which has its own
		// derived-from component.
		DerivationID derivationID = new DerivationID(new ID("tagger"), derivation("a&b", "<x>"), derivation("c"));
		// The super type is bold, the derived-from list is in parentheses after an arrow, and &, <
		// and > are escaped.
		assertEquals("<html><b>Token</b> tagger &larr; (a&amp;b &larr; &lt;x&gt;, c)</html>", derivationID.toHtmlSuperTypeString("Token"));
	}
}
