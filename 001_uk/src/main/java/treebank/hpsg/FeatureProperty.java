package treebank.hpsg;

import java.io.Serializable;

/**
 * One property of a feature structure node: its edge or its text, with a kind number (for
 * example XHTMLFeatureStructure.psuedoType, or 8 for a shared_id).
 */
public class FeatureProperty implements Serializable {
	private static final long serialVersionUID = -3416830420954651478L;
	private int type;
	private String text;
	private boolean isEdge;

	public FeatureProperty(int type, String text, boolean isEdge) {
		this.type = type;
		this.text = text;
		this.isEdge = isEdge;
	}

	public String toString() {
		return text;
	}
}
