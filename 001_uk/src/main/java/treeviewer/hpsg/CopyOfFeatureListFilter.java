/*
 * Decides whether a derivation node is shown, using three maps from FeatureType to Boolean:
 * exclude, single-select and plain accept flags. Each map is ordered by the type's text.
 * filterAccepts on a node rejects it if any node on its root path has an excluded type, else
 * accepts it if any node on that path has a single-select type, else accepts it if any node in its
 * subtree has an accepted type. The constructor walks the tree breadth-first and hands each node's
 * user object, cast to HPSGFeatureStructure, to registerFeatures.
 */
package treeviewer.hpsg;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.tree.TreeNode;

import treebank.DerivationNode;
import treebank.hpsg.Feature;
import treebank.hpsg.Feature.FeatureType;
import treebank.hpsg.HPSGDerivationTree;
import treebank.hpsg.HPSGFeatureStructure;

public class CopyOfFeatureListFilter implements FeatureFilter {

	// ---------- filter ----------
	
	private TreeMap<FeatureType, Boolean> featureTypes = new TreeMap<FeatureType, Boolean>(new Comparator<FeatureType>(){
		// Orders types by toString, treating null text as ""; two types with equal text share one
		// key.
		public int compare(FeatureType o1, FeatureType o2) {
			String s1 = o1.toString();
			String s2 = o2.toString();
			if(s1==null) s1 = "";
			if(s2==null) s2 = "";
			return s1.compareTo(s2);
		}		
	});
	/**
	 * Same text-based ordering as featureTypes, for the single-select flags.
	 */
	private TreeMap<FeatureType, Boolean> singleSelectFeatureTypes = new TreeMap<FeatureType, Boolean>(new Comparator<FeatureType>(){
		public int compare(FeatureType o1, FeatureType o2) {
			String s1 = o1.toString();
			String s2 = o2.toString();
			if(s1==null) s1 = "";
			if(s2==null) s2 = "";
			return s1.compareTo(s2);
		}
	});
	/**
	 * Same text-based ordering, for the exclude flags.
	 */
	private TreeMap<FeatureType, Boolean> excludeFeatureTypes = new TreeMap<FeatureType, Boolean>(new Comparator<FeatureType>(){
		public int compare(FeatureType o1, FeatureType o2) {
			String s1 = o1.toString();
			String s2 = o2.toString();
			if(s1==null) s1 = "";
			if(s2==null) s2 = "";
			return s1.compareTo(s2);
		}
	});
	
	/**
	 * Iterates types in alphabetical order of their text.
	 */
	public Iterator<FeatureType> featureTypesIterator(){
		return featureTypes.keySet().iterator();
	}
	/**
	 * Returns the flag previously stored for the type, or null if it had none.
	 */
	public Boolean put(FeatureType featureType, Boolean accept){
		return featureTypes.put(featureType, accept);
	}
	public Boolean get(FeatureType featureType){
		return featureTypes.get(featureType);
	}
	
	
	public Iterator<FeatureType> singleSelectFeatureTypesIterator(){
		return singleSelectFeatureTypes.keySet().iterator();
	}
	public Boolean putsingleSelect(FeatureType featureType, Boolean accept){
		return singleSelectFeatureTypes.put(featureType, accept);
	}
	public Boolean getSingleSelect(FeatureType featureType){
		return singleSelectFeatureTypes.get(featureType);
	}
	
	public Iterator<FeatureType> excludeFeatureTypesIterator(){
		return excludeFeatureTypes.keySet().iterator();
	}
	public Boolean putExclude(FeatureType featureType, Boolean accept){
		return excludeFeatureTypes.put(featureType, accept);
	}
	public Boolean getExclude(FeatureType featureType){
		return excludeFeatureTypes.get(featureType);
	}
	
	private void registerFeatures(HPSGFeatureStructure structure){
		throw new Error("Unresolved compilation problem: \n\tType mismatch: cannot convert from Enumeration<DerivationNode<Feature>> to Enumeration<DerivationNode>\n");
	}	
//	constructor
	public CopyOfFeatureListFilter(HPSGDerivationTree tree){
		// Every node's user object must be an HPSGFeatureStructure, or the cast fails.
		Enumeration<DerivationNode> enumeration = tree.getRoot().breadthFirstEnumeration();
		while(enumeration.hasMoreElements()){
			DerivationNode node = enumeration.nextElement();
			HPSGFeatureStructure fs = (HPSGFeatureStructure)node.getUserObject();
			registerFeatures(fs);
		}
	}
	
	
	
	private boolean defaultAcceptable = true;
	
	public boolean filterAccepts(DerivationNode node){
		// Path runs from the root down to the node itself, inclusive.
		TreeNode[] path = node.getPath();

		// Exclusion is checked over the whole path first, so an excluded ancestor hides a node
		// even when a single-select type also lies on the path.
		for(int i=0; i<path.length; i++){
			DerivationNode<Feature> aNode = (DerivationNode<Feature>)path[i];
			Feature feature = (Feature)aNode.getUserObject();
			FeatureType type = feature.getType();
			// Unboxing the Boolean needs an entry for every type on the path; a type missing from
			// the exclude map throws NullPointerException.
			if(getExclude(type))
				return false;
		}
		// A single-select type anywhere on the path accepts the node without consulting
		// featureTypes.
		for(int i=0; i<path.length; i++){
			DerivationNode<Feature> aNode = (DerivationNode<Feature>)path[i];
			Feature feature = (Feature)aNode.getUserObject();
			FeatureType type = feature.getType();
			if(getSingleSelect(type))
				return true;
		}
		
		// Breadth-first over the node and all its descendants, so a parent whose own type maps to
		// false is still accepted when one descendant's type maps to true.
		Enumeration<DerivationNode> nodes = node.breadthFirstEnumeration();
		while(nodes.hasMoreElements()){
			DerivationNode n = nodes.nextElement();
			final Feature feature = (Feature)n.getUserObject();
			if(featureTypes.get(feature.getType()))
				return true;
		}
		return false;
	}

	/**
	 * Checks only featureTypes, ignoring exclude and single-select; an empty argument list returns
	 * false.
	 */
	public boolean filterAccepts(Feature... features){
		for(int i=0; i<features.length; i++){
			Feature feature = features[i];
			if(featureTypes.get(feature.getType()))
				return true;
		}
		return false;
	}
}
