package treebank.hpsg;

import java.io.Serializable;

import javax.swing.tree.DefaultTreeModel;

import treebank.DerivationNode;

/**
 * A feature structure as a tree of FeatureProperties, with the settings it is shown with.
 */
public class FeatureStructure extends DefaultTreeModel implements Serializable {
	private static final long serialVersionUID = -1526829361719549512L;
	private FeatureStructurePanelSettings settings;

	protected FeatureStructure(DerivationNode<FeatureProperties> root, FeatureStructurePanelSettings settings) {
		super(root);
		this.settings = settings;
	}
}
