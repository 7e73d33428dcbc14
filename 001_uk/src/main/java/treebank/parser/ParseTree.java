/*
 * A DefaultTreeModel subclass whose only constructor passes the root node to its superclass.
 */
package treebank.parser;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ParseTree extends DefaultTreeModel {

	public ParseTree(TreeNode root) {
		super(root);
	}

}
