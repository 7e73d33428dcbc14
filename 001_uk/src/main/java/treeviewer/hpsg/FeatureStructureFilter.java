/*
 * Declares a FeatureFilter built from either a FeatureStructure or an HPSGDerivationTree, holding
 * an HPSGFeatureStructure, and a nested SelectableFeatureType that FeatureSelector's toggle labels
 * read and write.
 */
package treeviewer.hpsg;

import treebank.DerivationNode;
import treebank.hpsg.Feature;
import treebank.hpsg.FeatureStructure;
import treebank.hpsg.HPSGDerivationTree;
import treebank.hpsg.HPSGFeatureStructure;

public class FeatureStructureFilter implements FeatureFilter {
	private HPSGFeatureStructure featureStructure;
	
	public FeatureStructureFilter(FeatureStructure featureStructure){
		throw new Error("Unresolved compilation problems: \n\tThe constructor HPSGFeatureStructure(DerivationNode) is undefined\n\tType mismatch: cannot convert from List<DerivationNode<Feature>> to List<DerivationNode>\n\tThe method addLeafNode(Feature...) in the type DerivationNode<Feature> is not applicable for the arguments (Object[])\n");
	}
	public FeatureStructureFilter(HPSGDerivationTree tree){
		throw new Error("Unresolved compilation problems: \n\tThe constructor HPSGFeatureStructure(DerivationNode) is undefined\n\tType mismatch: cannot convert from List<DerivationNode<Feature>> to List<DerivationNode>\n\tThe method addLeafNode(Feature...) in the type DerivationNode<Feature> is not applicable for the arguments (Object[])\n");
	}
	
	
	/**
	 * Static, so one value is shared by all filters.
	 */
	private static SelectableFeatureType nullSelectableFeatureType;
	
	private void registerFeatures(HPSGFeatureStructure structure){
		throw new Error("Unresolved compilation problems: \n\tType mismatch: cannot convert from List<DerivationNode<Feature>> to List<DerivationNode>\n\tThe method addLeafNode(Feature...) in the type DerivationNode<Feature> is not applicable for the arguments (Object[])\n");
	}
	
	
	private SelectableFeatureType[] getFeatureTypes(Object[] objects, int index){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	
	public HPSGFeatureStructure getXMLFeatureStructure(){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public boolean filterAccepts(DerivationNode outerNode){
		throw new Error("Unresolved compilation problem: \n");
	}


	
	public boolean filterAccepts(Feature... features){
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * A Feature subtype carrying a selected flag; FeatureSelector.TypeToggleButton calls
	 * setSelected on it after each click.
	 */
	public static class SelectableFeatureType extends Feature {
		private boolean selected;
		
		/**
		 * Private, so only code inside FeatureStructureFilter can create instances.
		 */
		private SelectableFeatureType(FeatureType type){
			super(null, null);
			throw new Error("Unresolved compilation problems: \n\tThe constructor HPSGFeatureStructure(DerivationNode) is undefined\n\tType mismatch: cannot convert from List<DerivationNode<Feature>> to List<DerivationNode>\n\tThe method addLeafNode(Feature...) in the type DerivationNode<Feature> is not applicable for the arguments (Object[])\n");
		}
		
		public boolean isSelected(){ throw new Error("Unresolved compilation problem: \n");}
		public void setSelected(boolean b){ throw new Error("Unresolved compilation problem: \n");}
		
		public String toString(){ throw new Error("Unresolved compilation problem: \n");}
		
		public boolean equals(Object o){ throw new Error("Unresolved compilation problem: \n");}
	}
}
