/*
 * Records one comparison between a gold DerivationNode and a test DerivationNode, with whether
 * their labels matched. The constructor sets the three values and the getters return them.
 */
package treebank;

import java.io.Serializable;

public class Difference implements Serializable {
	private static final long serialVersionUID = 3572698874980939919L;
	DerivationNode goldNode, testNode;
	boolean labelMatched;
	
	public Difference(DerivationNode goldNode, DerivationNode testNode, boolean labelMatched) {
		this.goldNode = goldNode;
		this.testNode = testNode;
		this.labelMatched = labelMatched;
	}

	public DerivationNode getGoldNode() {
		return goldNode;
	}

	public DerivationNode getTestNode() {
		return testNode;
	}

	public boolean isLabelMatched() {
		return labelMatched;
	}
}
