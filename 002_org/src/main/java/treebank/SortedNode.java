/*
 * A DerivationNode that keeps its children ordered by one shared comparator, so insertion and
 * lookup can use binary search over the child list. The comparator orders nodes by their
 * Comparable user objects, compares nodes with Feature or FeatureType probes, and falls back to
 * class names for other pairs. add and insert both ignore any requested position and place the
 * child at its sorted index, and the getChildEquals methods depend on that order.
 */
package treebank;

import d.D;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.tree.MutableTreeNode;

import treebank.hpsg.Feature;
import treebank.hpsg.Feature.FeatureType;

public class SortedNode<O extends Comparable> extends DerivationNode<O> implements Serializable {
	public static final long serialVersionUID = -4058114225091861527L;
	/**
	 * Null user objects sort before all others. A node against a Feature or FeatureType probe
	 * compares the node's user object with the probe. Two features or feature types compare as 0
	 * when their types are equal. Any other pair is ordered by canonical class name.
	 */
	private static final Comparator sortedNodeComparator = new Comparator(){
		@Override
		public int compare(Object o1, Object o2){
			if(o1 instanceof SortedNode //is SortedNode
					&& o2 instanceof SortedNode){ //is SortedNode
				Comparable userObj1 = ((SortedNode) o1).getUserObject();
				Comparable userObj2 = ((SortedNode) o2).getUserObject();
				if(userObj1==null){
					if(userObj2==null){
						return 0;
					} else {
						return -1;
					}
				} else if(userObj2==null){
					return 1;
				} else {
					return userObj1.compareTo(userObj2);
				}
			} else if(o1 instanceof SortedNode //is SortedNode
					&& o2 instanceof Feature){
				Comparable userObj1 = ((SortedNode) o1).getUserObject();
				if(userObj1==null){
					return -1;
				} else {
					return userObj1.compareTo(o2);
				}
			} else if(o1 instanceof SortedNode //is SortedNode
					&& o2 instanceof FeatureType){
				Comparable userObj1 = ((SortedNode) o1).getUserObject();
				if(userObj1==null){
					return -1;
				} else {
					return userObj1.compareTo(o2);
				}
			} else if(o2 instanceof SortedNode //is SortedNode
					&& o1 instanceof Feature){
				Comparable userObj2 = ((SortedNode) o2).getUserObject();
				if(userObj2==null){
					return 1;
				} else {
					return userObj2.compareTo(o2);
				}
			} else if(o2 instanceof SortedNode //is SortedNode
					&& o1 instanceof FeatureType){
				Comparable userObj2 = ((SortedNode) o2).getUserObject();
				if(userObj2==null){
					return 1;
				} else {
					return userObj2.compareTo(o1);
				}
			} else if((o1 instanceof Feature || o1 instanceof FeatureType)
					&& (o2 instanceof Feature || o2 instanceof FeatureType)){
				FeatureType type1;
				if(o1 instanceof Feature){
					type1 = ((Feature) o1).getType();
				} else { //instanceof FeatureType
					type1 = (FeatureType) o1;
				}
				FeatureType type2;
				if(o2 instanceof Feature){
					type2 = ((Feature) o2).getType();
				} else { //instanceof FeatureType
					type2 = (FeatureType) o2;
				}
				if(type1.equals(type2)){
					return 0;
				} else {
					return -2;
				}
			} else {
				return o1.getClass().getCanonicalName().compareTo(o2.getClass().getCanonicalName());
			}
		}
	};
	
	@Override
	public O getUserObject(){
		return (O)super.getUserObject();
	}
	
	public SortedNode(){
		super();
	}
	public SortedNode(O o){
		super(o);
	}
	
	/**
	 * Children are copied recursively and added through add, so the copy's children are placed in
	 * sorted order as well.
	 */
	@Override
	public SortedNode<O> cloneDeeply(){
		SortedNode<O> node = clone();
		for(int i=0; i < getChildCount();i++){
			DerivationNode child = getChildAt(i);
			node.add(child.cloneDeeply());
		}
		return node;
	}
	@Override
	public SortedNode<O> clone(){
		return (SortedNode<O>)super.clone();
	}
	
	
	// children are kept sorted; the given index is ignored
	@Override
	public void add(DerivationNode<O> newChild){
		// With D.d set, adding a node that is not a SortedNode prints the current stack.
		if(!(newChild instanceof SortedNode) && D.d){
			System.out.println(Arrays.deepToString(Thread.currentThread().getStackTrace()));
		}
		// A miss from binarySearch returns -(point)-1: with children "A" and "C", adding "B"
		// yields -2 and index 1. A child equal to an existing one is inserted at the matching
		// index found.
		int index;
		if(isLeaf()){
			index=0;
		} else {
			index = Collections.binarySearch(this.children, newChild, sortedNodeComparator);
			if (index<0) index = -(index+1);
		}
		super.insert(newChild,index);
	}

	@Override
	public void insert(MutableTreeNode newChild, int childIndex) {
		int index;
		if(isLeaf()){
			index=0;
		} else {
			index = Collections.binarySearch(this.children, newChild, sortedNodeComparator);
			if (index<0) index = -(index+1);
		}
		super.insert(newChild, index);		
	}
	
	@Override
	public SortedNode<O> getChildEquals(FeatureType features, boolean leftToRight) {
		int index = Collections.binarySearch(this.children, features, SortedNode.sortedNodeComparator);
		if(index < 0){
			return null;
		} else {
			SortedNode<O> node = (SortedNode<O>)this.getChildAt(index);
			return node;
		}
	}
	/**
	 * Linear scan from index comparing each child's feature type with type; returns the first
	 * matching index, or -1. Every child from index onward must have a feature.
	 */
	public int getChildEquals(int index, FeatureType type){
		for (int i = index; i < getChildCount(); i++) {
			DerivationNode<O> child = getChildAt(i);
			if (sortedNodeComparator.compare(type, child.getFeature().getType()) == 0){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public SortedNode<O> getChildEquals(Object object, boolean leftToRight) {
		int index = Collections.binarySearch(this.children, object, SortedNode.sortedNodeComparator);
		if(index < 0){
			return null;
		} else {
			SortedNode<O> node = (SortedNode<O>) this.getChildAt(index);
			return node;
		}
	}
	
}
