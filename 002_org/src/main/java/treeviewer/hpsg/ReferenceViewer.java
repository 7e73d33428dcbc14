package treeviewer.hpsg;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A viewer of feature structures whose tags refer to shared structures: it gives the labels of the
 * referring tags and the panel shown for a node.
 */
public interface ReferenceViewer {
	public Iterator<HPSGFeatureLabel> referringPanelIterator();

	public JComponent getPanel(DefaultMutableTreeNode node);
}
