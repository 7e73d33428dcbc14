/*
 * Branch renderer for TreeViewer that draws every branch as a label with the fixed text
 * "deriv_dtrs".
 */
package treeviewer.hpsg;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import treeviewer.TreeViewer;
import treeviewer.TreeViewerBranchRenderer;

public class HPSGFeatureStructureBranchRenderer implements TreeViewerBranchRenderer
{

	/**
	 * The viewer and node are ignored, and a new label is created per call.
	 */
	public Component getTreeViewerBranchRendererComponent(TreeViewer treeViewer, DefaultMutableTreeNode node){
		return new JLabel("deriv_dtrs");
	}
	
	public static void main(String[] args){
	}
}
