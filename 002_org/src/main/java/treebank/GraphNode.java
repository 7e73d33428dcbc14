/*
 * Acts as a node of a directed graph whose links carry attributes of type A and whose own value is
 * a user object plus an attribute of type B, and also as a displayable HPSG feature structure.
 * Outgoing links live in linkMap, and each target keeps its sources in linkingNodes;
 * putLinkAttributeTo maintains both sides, which isRoot, the ancestor walk and the descendant
 * walks read. When the user object is itself a feature structure, its tree and a Links feature
 * over the link values hang under this node's root. makeTree turns everything reachable from this
 * node into a derivation tree, visiting each node once.
 */
package treebank;

import d.D;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import treebank.hpsg.Feature;
import treebank.hpsg.HPSGDerivationTree;
import treebank.hpsg.HPSGFeatureStructure;

public class GraphNode<O, A, B> extends HPSGFeatureStructure implements
		Serializable
{
	private static final long serialVersionUID = -4354483218009268514L;

	/**
	 * Link value shown in the Links feature: it pairs the link attribute with the target node, and
	 * getReferenceValue hands out the target's feature-structure root rather than the node itself.
	 */
	public static class ReferenceFeatureValueAttribute<A> implements Feature.ReferenceFeatureValue<A, GraphNode>, Serializable
	{
		private static final long serialVersionUID = -660859600488416600L;
		private A attribute;
		private GraphNode linkedNode;
		
		public ReferenceFeatureValueAttribute(GraphNode graphNode,A attribute)
		{
			this.linkedNode = graphNode;
			this.attribute = attribute;
		}
		public A getAttribute()
		{
			return this.attribute;
		}
		public Object getReferenceValue()
		{
			return linkedNode.getRoot();
		}
		public void setAttribute(A attribute)
	{
			this.attribute = attribute;
	}
		public void setReferenceValue(GraphNode reference)
	{
			this.linkedNode = reference;
	}
		/**
		 * No tooltip text is provided, and the setter discards its argument.
		 */
		@Override
		public  String getTooltipText()
		{
			return null;
		}
		@Override
		public  void setTooltipText(String toolTipText)
		{
		}
	}

	/**
	 * Type of the feature that lists this node's links.
	 */
	public static final Feature.FeatureType linkListType = Feature.getType("Links");
	public static final Feature.FeatureType userObjectType = Feature.getType("O");

	private O userObject;
	private B attribute;
	
	/**
	 * Outgoing links keyed by target, in insertion order; this order fixes the order of every
	 * traversal and of the children in makeTree.
	 */
	private LinkedHashMap<GraphNode<O, A, B>, ReferenceFeatureValueAttribute<A>> linkMap = new LinkedHashMap<GraphNode<O, A, B>, ReferenceFeatureValueAttribute<A>>();

	/**
	 * Incoming side: each node holding a link to this one, added once when that link is first
	 * created.
	 */
	private ArrayList<GraphNode<O, A, B>> linkingNodes = new ArrayList<GraphNode<O, A, B>>();
	
	public GraphNode(O userObject,B attribute)
	{
		// The root starts with nullFeature and gets its display feature just below.
		super(new SortedNode(Feature.nullFeature), null);
		
		this.userObject = userObject;
		this.attribute = attribute;
	
		
		DerivationNode<Feature> root = getRoot();
		// The anonymous value reads the attribute on every toString, so later setAttribute calls
		// show without rebuilding anything; a null attribute shows as an empty string.
		root.setUserObject(new Feature(Feature.nullType,
				new Feature.FeatureValue()
			{
				@Override
				public String getTooltipText()
				{
					return null;
				}
				@Override
				public void setTooltipText(String toolTipText)
				{
				}
				@Override
				public String toString()
				{
					B attribute2 = GraphNode.this.getAttribute();
					if(attribute2 == null)
						return "";
					return attribute2.toString();
				}
			}));
		
		// For any other user object the root gets no children, and links do not appear in the
		// feature tree.
		if(userObject instanceof HPSGFeatureStructure)
			{
				HPSGFeatureStructure featureStructure = (HPSGFeatureStructure)userObject;
				DerivationNode<Feature> fsRoot = featureStructure.getRoot();
				
			    // linkMap is still empty here, and linkMap.values() is a live view, so later links
			    // can show only if the collection reads that view when it is displayed.
			    Feature.FeatureValueDynamicCollection<ReferenceFeatureValueAttribute<A>> valueCollection = new Feature.FeatureValueDynamicCollection<ReferenceFeatureValueAttribute<A>>(linkMap.values());
					Feature linksFeature = new Feature(linkListType,valueCollection);
					DerivationNode<Feature> linksNode = new DerivationNode<Feature>(linksFeature);
					
				// The user object's tree comes first under the root and the links node second.
				root.add(fsRoot);
				root.add(linksNode);
			}
	}
	
	public ReferenceFeatureValueAttribute<A> putLinkAttributeTo(GraphNode graphNode,A attribute,Graph graph)
	{
		// With a null graph, no root bookkeeping is done here.
		if(graph != null)
			graph.removeRootNode(graphNode);
		
		ReferenceFeatureValueAttribute<A> featureValue = linkMap.get(graphNode);
		if(D.d)System.out.println("featureValue = " + featureValue + " " + Thread.currentThread().getStackTrace()[1]);
		if(D.d)System.out.println("linkMap = " + linkMap + " " + Thread.currentThread().getStackTrace()[1]);

		// The source joins the target's linkingNodes only on the first link, so linking the same
		// target again adds no duplicate; an existing link has its attribute replaced, not merged,
		// since merging is left to the caller.
		if(featureValue == null)
			{
				featureValue = new ReferenceFeatureValueAttribute<A>(graphNode,attribute);
				linkMap.put(graphNode,featureValue);
				graphNode.linkingNodes.add(this);
			}
		else
			{
				featureValue.setAttribute(attribute);
			}
		return featureValue;
	}
		
	public Iterator<GraphNode<O, A, B>> linkIterator()
	{
		return linkMap.keySet().iterator();
	}
	
	/**
	 * True when no node links here, whether or not this node has outgoing links.
	 */
	public boolean isRoot()
	{
		return linkingNodes.isEmpty();
	}
	
	public Iterator<GraphNode<O, A, B>> linkingNodeIterator()
	{
		return linkingNodes.iterator();
	}

	/**
	 * Ancestors come in discovery order with this node added last, unless a cycle already brought
	 * it in earlier.
	 */
	public LinkedHashSet<GraphNode<O, A, B>> getAncestorsDepthFirst()
	{
		LinkedHashSet<GraphNode<O, A, B>> nodes = new LinkedHashSet<GraphNode<O, A, B>>();
		addParentDepthFirst(nodes);
		nodes.add(this);
		return nodes;
	}
	
	private void addParentDepthFirst(LinkedHashSet<GraphNode<O, A, B>> nodes)
	{
		if(linkingNodes == null)
			return;
		for (GraphNode<O, A, B> graphNode : linkingNodes)
			{
				// A failed add marks an ancestor already visited, which stops cycles.
				if(nodes.add(graphNode))
					graphNode.addParentDepthFirst(nodes);
			}
	}

	/**
	 * Each node's unseen children are added together before any of them is expanded, and the
	 * expansion then goes child by child. Example: with R→A, R→B, A→C, B→D and C→E, the order is
	 * R, A, B, C, E, D.
	 */
	public Enumeration<GraphNode<O, A, B>> breadthFirstEnumeration()
	{
		LinkedHashSet<GraphNode<O, A, B>> nodes = new LinkedHashSet<GraphNode<O, A, B>>();
		
		nodes.add(this);
		addChildrenBreadthFirst(nodes);
		return Collections.enumeration(nodes);
	}
	
	private void addChildrenBreadthFirst(LinkedHashSet<GraphNode<O, A, B>> nodes)
	{
		ArrayList<GraphNode<O, A, B>> added = new ArrayList<GraphNode<O, A, B>>();
		for (GraphNode<O, A, B> graphNode : linkMap.keySet())
			if(nodes.add(graphNode))
				added.add(graphNode);
		for (GraphNode<O, A, B> graphNode : added)
			graphNode.addChildrenBreadthFirst(nodes);
	}

	public Enumeration<GraphNode<O, A, B>> depthFirstEnumeration()
	{
		LinkedHashSet<GraphNode<O, A, B>> nodes = new LinkedHashSet<GraphNode<O, A, B>>();
		
		nodes.add(this);
		addChildrendepthFirst(nodes);
		return Collections.enumeration(nodes);
	}
	
	/**
	 * Preorder walk over outgoing links; the set stops revisits and cycles.
	 */
	private void addChildrendepthFirst(LinkedHashSet<GraphNode<O, A, B>> nodes)
	{
		for (GraphNode<O, A, B> graphNode : linkMap.keySet())
			{
				if(nodes.add(graphNode))
					graphNode.addChildrendepthFirst(nodes);
			}
	}

	/**
	 * The key is a link target; the result is null when this node has no link to it.
	 */
	public ReferenceFeatureValueAttribute<A> getAttributeFeatureValue(GraphNode<O, A, B> linkingNode)
	{
		return linkMap.get(linkingNode);
	}

		
	public O getUserObject()
	{
		return userObject;
	}
	
	/**
	 * Calls equals on the argument, so a null argument throws NullPointerException.
	 */
	public boolean userObjectEqualTo(O anotherUserObject)
	{
		return anotherUserObject.equals(userObject);
	}

	/**
	 * Returns null both when no link exists and when the link's attribute is null;
	 * GraphGroup.weighLink treats both as a first weighing.
	 */
	public A getAttributeTo(GraphNode<O, A, B> graphNode)
	{
		ReferenceFeatureValueAttribute<A> featureValue = linkMap.get(graphNode);
		if(featureValue == null)
			return null;
		return featureValue.getAttribute();
	}
	
	public HPSGDerivationTree makeTree()
	{
		DerivationNode<GraphNode<O, A, B>> root = new DerivationNode<GraphNode<O, A, B>>(this);
		ArrayList<GraphNode<O,A,B>> registeredNodes = new ArrayList<GraphNode<O,A,B>>();
		registeredNodes.add(this);
		makeDerivationNode(this,root,registeredNodes);
		return new HPSGDerivationTree(root);
	}

	/**
	 * Builds a spanning tree in linkMap order: a node reached by several paths appears only under
	 * the first parent that reaches it, and registeredNodes stops cycles.
	 */
	private void makeDerivationNode(GraphNode<O,A,B> parentGraphNode,DerivationNode<GraphNode<O,A,B>> parentNode,ArrayList<GraphNode<O,A,B>> registeredNodes)
	{
		Iterator<GraphNode<O, A, B>> linkIt = parentGraphNode.linkIterator();
		while(linkIt.hasNext())
			{
				GraphNode<O,A,B> graphNode = linkIt.next();
				if(!registeredNodes.contains(graphNode))
					{
						DerivationNode<GraphNode<O,A,B>> childNode = new DerivationNode<GraphNode<O,A,B>>(graphNode);
						// This call is made for every child node but not for the root created in
						// makeTree.
						setOuterSkeletonDerivationNode(childNode);
						parentNode.add(childNode);
						registeredNodes.add(graphNode);
						makeDerivationNode(graphNode, childNode, registeredNodes);
					}
			}
	}

	public B getAttribute()
	{
		return attribute;
	}

	/**
	 * This also changes what the root feature displays, because its value reads this field on each
	 * toString.
	 */
	public void setAttribute(B attribute)
	{
		this.attribute = attribute;
	}
}
