package treeviewer.hpsg;

import javax.swing.JLabel;

/**
 * The text of one label of a feature-structure panel: a feature name, a value or a tag.
 */
public class HPSGFeatureLabel extends JLabel {
	public HPSGFeatureLabel(String text) {
		super(text);
	}
}
