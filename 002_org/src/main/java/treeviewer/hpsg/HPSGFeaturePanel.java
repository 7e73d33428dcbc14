package treeviewer.hpsg;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.text.Style;
import javax.swing.text.html.StyleSheet;

import treebank.DerivationNode;
import treebank.hpsg.Feature;
import treeviewer.hpsg.XMLFeatureStructurePanelSettings.FeatureKind;

/**
 * One label of a feature-structure panel. Its first component is the HPSGFeatureLabel, in the font
 * and colour of the style sheet rule when one is given, with the tooltip of labelledBy.
 */
public class HPSGFeaturePanel extends JPanel {
	private HPSGFeaturePanel(String text, StyleSheet css, Style style, Feature.ReferenceFeatureValue labelledBy) {
		super(new BorderLayout());
		setOpaque(false);
		HPSGFeatureLabel label = new HPSGFeatureLabel(text);
		if (style != null) {
			label.setFont(css.getFont(style));
			label.setForeground(css.getForeground(style));
		}
		if (labelledBy != null)
			label.setToolTipText(labelledBy.getTooltipText());
		add(label);
	}

	/**
	 * A feature name, or a tag of a shared structure, which is boxed.
	 */
	public static class HPSGFeatureTypePanel extends HPSGFeaturePanel {
		public HPSGFeatureTypePanel(DerivationNode node, String text, StyleSheet css, Style style, FeatureKind kind, Feature.ReferenceFeatureValue labelledBy) {
			super(text, css, style, labelledBy);
			if (kind == FeatureKind.Variable || kind == FeatureKind.ReferingVariable)
				((HPSGFeatureLabel)getComponent(0)).setBorder(BorderFactory.createLineBorder(Color.BLACK));
		}
	}

	/**
	 * A value.
	 */
	public static class HPSGFeatureValuePanel extends HPSGFeaturePanel {
		public HPSGFeatureValuePanel(DerivationNode node, String text, StyleSheet css, Style style, FeatureKind kind, Feature.ReferenceFeatureValue labelledBy) {
			super(text, css, style, labelledBy);
		}
	}
}
