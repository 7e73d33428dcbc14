/*
 * Checks FeatureCommonFactorComparator built over a FeatureListFilter that excludes the ID
 * feature. Two states must compare equal when they differ only in ID, and unequal when the goal
 * category differs or the gc feature is missing.
 */
package treebank.hpsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import treeviewer.hpsg.FeatureListFilter;

class FeatureCommonFactorComparatorTest {
	/**
	 * Builds a state S--NP whose gc feature holds the given goal with AGR 3sg, whose lc is NP and
	 * whose ID is the given id.
	 */
	private static HPSGFeatureStructure state(String goal, String id) {
		return new HPSGFeatureStructure("<fs>S--NP<feat edge=\"gc\"><fs>" + goal + "<feat edge=\"AGR\">3sg</feat></fs></feat>"
				+ "<feat edge=\"lc\">NP</feat><feat edge=\"ID\">" + id + "</feat></fs>");
	}

	@Test
	void statesMatchOnTheFeaturesTheFilterKeeps() {
		FeatureListFilter filter = new FeatureListFilter(true, new ArrayList<Feature.FeatureType>());
		filter.putExcludeFeatureType(Feature.getType("ID"), true);
		FeatureCommonFactorComparator comparator = new FeatureCommonFactorComparator(filter);
		HPSGFeatureStructure reference = comparator.makeCommonFactorInstance(state("S", "1"));

		assertEquals(0, comparator.compare(reference, state("S", "2")));
		assertNotEquals(0, comparator.compare(reference, state("VP", "1")));
		assertNotEquals(0, comparator.compare(reference, new HPSGFeatureStructure("<fs>S--NP<feat edge=\"lc\">NP</feat></fs>")));
	}
}
