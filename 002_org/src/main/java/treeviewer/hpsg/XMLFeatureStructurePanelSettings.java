package treeviewer.hpsg;

public class XMLFeatureStructurePanelSettings {
	/**
	 * What a label of a feature-structure panel shows: a value (Predefined), a feature name
	 * (Type), the tag of a shared structure (Variable) or a tag that refers to one
	 * (ReferingVariable).
	 */
	public static enum FeatureKind {Predefined, Type, Variable, ReferingVariable}
}
