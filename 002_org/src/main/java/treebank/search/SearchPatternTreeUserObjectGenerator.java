package treebank.search;

import treebank.DerivationNode;
import treebank.UserObjectGenerator;

/**
 * Reads every label of a pattern tree, leaves included, into a SearchPatternHPSGFeatureStructure
 * held by its node.
 */
public class SearchPatternTreeUserObjectGenerator implements UserObjectGenerator {
	public Object generateNodeUserObject(String label, DerivationNode node) {
		return new SearchPatternHPSGFeatureStructure(label, node);
	}

	public Object generateLeafUserObject(String label, DerivationNode node) {
		return new SearchPatternHPSGFeatureStructure(label, node);
	}
}
