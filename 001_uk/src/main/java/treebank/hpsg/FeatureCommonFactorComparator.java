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
	
	/**
	 * True when both nodes have as many children and each child of refNode has a child of
	 * targetNode with the same type, an equivalent value and, recursively, equivalent children.
	 */
	public boolean compareFeatureValuesRecursively(SortedNode<Feature> refNode, SortedNode<Feature> targetNode){
		if(refNode.getChildCount() != targetNode.getChildCount())
			return false;
		for(int i = 0; i < refNode.getChildCount(); i++){
			SortedNode<Feature> refChild = (SortedNode<Feature>) refNode.getChildAt(i);
			Feature.FeatureType type = refChild.getFeature().getType();
			boolean found = false;
			// children of one type are tried in turn, since a type may stand several times
			for(int j = targetNode.getChildEquals(0, type); j != -1 && !found; j = targetNode.getChildEquals(j + 1, type)){
				SortedNode<Feature> targetChild = (SortedNode<Feature>) targetNode.getChildAt(j);
				found = valueEquivalent(refChild.getFeature().getValue(), targetChild.getFeature().getValue())
						&& compareFeatureValuesRecursively(refChild, targetChild);
			}
			if(!found)
				return false;
		}
		return true;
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
	
	/**
	 * Compares refInstance, a common factor instance, with the common factor of otherInstance.
	 * Gives 0 when they are equivalent and 1 otherwise; it tells no order.
	 */
	@Override
	public int compare(HPSGFeatureStructure refInstance, HPSGFeatureStructure otherInstance){
		SortedNode<Feature> refRoot = refInstance.getRoot();
		SortedNode<Feature> targetRoot = makeCommonFactorInstance(otherInstance).getRoot();
		if(valueEquivalent(refRoot.getFeature().getValue(), targetRoot.getFeature().getValue())
				&& compareFeatureValuesRecursively(refRoot, targetRoot))
			return 0;
		return 1;
	}
}
