/*
 * Declares accessors for held derivation trees, either as a list or as a single tree.
 */
package treebank;

import java.util.List;

public interface TreeHolder {
	public List<DerivationTree> getTrees();
	public DerivationTree getTree();
}
