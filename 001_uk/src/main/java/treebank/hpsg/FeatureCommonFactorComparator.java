package treebank.hpsg;

import d.D;

import java.util.Enumeration;

import calbezo.CommonFactorComparator;

import treebank.DerivationNode;
import treebank.SortedNode;

import treeviewer.hpsg.FeatureFilter;

public class FeatureCommonFactorComparator 
implements CommonFactorComparator<HPSGFeatureStructure>{
	
	private FeatureFilter featureFilter;
	
	public FeatureCommonFactorComparator(FeatureFilter featureFilter){
		this.featureFilter = featureFilter;
		
	}
	
	/**
	 * <p>
	 * Creates a common factor instance from an original instance, where
	 * only the nodes which pass the user defined filter are kept.
	 */
	@Override
	public HPSGFeatureStructure makeCommonFactorInstance(HPSGFeatureStructure originalInstance){
		SortedNode<Feature> root = new SortedNode<Feature>(Feature.nullFeature);
		HPSGFeatureStructure featureStructure 
				= new HPSGFeatureStructure(root, null);
		
		SortedNode<Feature> originalRoot = originalInstance.getRoot();
		Enumeration<DerivationNode<Feature>> originalNodes = originalRoot.breadthFirstEnumeration();
		
		// The filter only decides what is copied, and every node is still visited. An accepted
		// node is copied by its path even when its ancestors were rejected.
		while(originalNodes.hasMoreElements()){
			DerivationNode<Feature> originalNode = originalNodes.nextElement();
			if(featureFilter.filterAccepts(originalNode)){
				featureStructure.addFeature(
						originalNode.getFeature(),originalNode.getPath(false));
				// Element 1 of the stack trace is the current method.
				if(D.d)System.out.println("originalNode = "+originalNode.getPath(false)+" "+Thread.currentThread().getStackTrace()[1]);
			}
		}
		
		return featureStructure;
	}
	
	public boolean compareFeatureValuesRecursively(SortedNode<Feature> refNode, SortedNode<Feature> targetNode){
		throw new Error("Unresolved compilation problems: \n"
				+ "\tType mismatch: cannot convert from DerivationNode<Feature> to SortedNode<Feature>\n"
				+ "\tType mismatch: cannot convert from DerivationNode<Feature> to SortedNode<Feature>\n"
				+ "\tType mismatch: cannot convert from DerivationNode<Feature> to SortedNode<Feature>\n");
	}
	
	/**
	 * Shared values must be the same object, and reference values must have equal reference
	 * values. Every other pairing, including mixed kinds, compares toString, so neither value may
	 * then be null.
	 */
	private boolean valueEquivalent(Feature.FeatureValue refValue, Feature.FeatureValue targetValue) {
		if(refValue instanceof Feature.SharedFeatureValue
				&& targetValue instanceof Feature.SharedFeatureValue){
			if(refValue != targetValue)return false;
		}else if(refValue instanceof Feature.ReferenceFeatureValue
				&& targetValue instanceof Feature.ReferenceFeatureValue){
			Feature.ReferenceFeatureValue thisValue = (Feature.ReferenceFeatureValue) refValue;
			Feature.ReferenceFeatureValue val = (Feature.ReferenceFeatureValue) targetValue;
			if(! thisValue.getReferenceValue().equals(val.getReferenceValue())){
				return false;
			}
		}else if(!refValue.toString().equals(targetValue.toString())) {
			return false;
		}
		return true;
	}
	
	@Override
	public int compare(HPSGFeatureStructure refInstance, HPSGFeatureStructure otherInstance){

		throw new Error("Unresolved compilation problem: \n"
				+ "\tType mismatch: cannot convert from DerivationNode<Feature> to SortedNode<Feature>\n");
	}
}
