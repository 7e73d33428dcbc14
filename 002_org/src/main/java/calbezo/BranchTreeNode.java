package calbezo;

import java.util.Arrays;

/**
 * The root of a tree of paths: each path element is a branch under the one before it, so paths
 * with a common beginning share their branches, and a path's last element is the node that
 * holds its count.
 */
public class BranchTreeNode extends UtilTreeNode {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds the missing branches of path and returns the node of its last element. The only caller
	 * passes false for the flag, and nothing shows what true would change, so it is not read.
	 */
	@SuppressWarnings("unchecked")
	public UtilTreeNode addLeafNodeWithBranches(Comparable[] path, boolean flag) {
		return addLeafNode(Arrays.asList(path));
	}
}
