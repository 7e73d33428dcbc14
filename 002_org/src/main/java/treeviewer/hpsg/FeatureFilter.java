package treeviewer.hpsg;

import treebank.DerivationNode;
import treebank.hpsg.Feature;

/**
 * Decides which features of a feature structure are shown.
 */
public interface FeatureFilter {
	/**
	 * @param node a node of a feature structure, holding a Feature
	 */
	public boolean filterAccepts(DerivationNode node);

	public boolean filterAccepts(Feature... features);
}
