/*
 * Its one constructor takes a derivation node and two feature filters, then always throws
 * java.lang.Error, so no instance is ever produced.
 */
package treebank.parser;

import treebank.DerivationNode;

import treeviewer.hpsg.FeatureFilter;

public class LexicalEntryCondition {
	public LexicalEntryCondition(DerivationNode derivationNode, FeatureFilter firstFilter,
			FeatureFilter lastFilter) {
		throw new Error("Unresolved compilation problem: \n\tSyntax error on token \")\", Statement expected after this token\n");
	}

}
