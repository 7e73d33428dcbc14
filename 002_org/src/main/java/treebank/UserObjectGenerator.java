package treebank;

/**
 * Turns the label text read for a node or a leaf into the user object of that node.
 */
public interface UserObjectGenerator {
	public Object generateNodeUserObject(String label, DerivationNode node);

	public Object generateLeafUserObject(String label, DerivationNode node);
}
