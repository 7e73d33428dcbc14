package calbezo;

import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import calbezo.gui.TestFrame;

public class FileTreeModel extends DefaultTreeModel {

	public FileTreeModel(File baseDir) {
		// The root node's user object is baseDir itself. Every other node holds one File below it.
		super(new DefaultMutableTreeNode(baseDir));
		// Use a recursive search algorithmn to add all the files as
		// child nodes of the roots file
		addFiles((DefaultMutableTreeNode)super.getRoot(), baseDir);
	}
	
	private void addFiles(DefaultMutableTreeNode currentNode,
		File currentDirectory) {
		// For a file Hi , get all children Oi of Hi and
		// add these as children of Hi then addFiles(Oi)
		
		// Get all children
		File[] children = currentDirectory.listFiles();
		if (children == null) {
			return;
		}
		// Files and directories both become nodes, so empty directories still appear as leaves.
		for (int i = 0; i < children.length; i++) {
			// Call this file O
			File O = children[i];
	
			// Create a new node labelled for O
			DefaultMutableTreeNode childNode=new DefaultMutableTreeNode(O);
	
			// Add O as a child of Hi
			currentNode.add(childNode);
	
			// If O has chilren then recursive through
			// this method
			if (O.isDirectory()) {
			// Recursion depth follows the depth of the directory tree under baseDir.
			addFiles(childNode,O);
			}
		}
	}
	
	public static void main(String args[]){
		new TestFrame(new JTree(new FileTreeModel(new File("C:/installSet"))));
	}
}
