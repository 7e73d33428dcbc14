package treebank.hpsg;

import java.io.Serializable;

/**
 * Display settings of a feature structure; the defaults have no options yet.
 */
public class FeatureStructurePanelSettings implements Serializable {
	private static final long serialVersionUID = -6049383385950932707L;
}
