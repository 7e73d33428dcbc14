/*
 * Groups graph nodes into connected graphs as links are weighed between pairs of user objects.
 * Every node placed in a graph is recorded in nodeToGraphMap. That map drives both the
 * comparator-based search for an existing node and the choice of which graph a link belongs to,
 * while graphs holds the graphs still in use. weighLink finds or creates both end nodes and merges
 * their node attributes through nodeAttributeMerger. It then starts a new graph, extends an
 * existing one or merges two graphs, and finally stores or merges the link attribute through
 * attributeMerger.
 */
package treebank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import calbezo.CommonFactorComparator;

public class GraphGroup<O,A,B> implements Serializable
{
	private static final long serialVersionUID = 5837750216134874724L;
	/**
	 * Graphs still in use; a graph absorbed by a merge is removed from this list.
	 */
	private ArrayList<Graph<O,A,B>> graphs = new ArrayList<Graph<O, A, B>>();
	/**
	 * Maps each node placed in a graph to that graph; a node that was created but never placed is
	 * absent, so comparator lookups cannot find it.
	 */
	private HashMap<GraphNode<O, A, B>,Graph<O, A, B>> nodeToGraphMap = new HashMap<GraphNode<O,A,B>,Graph<O,A,B>>();
	
	/**
	 * Combines the stored link attribute with the new one when the same link is weighed again.
	 */
	private AttributeMerger<A> attributeMerger;
	/**
	 * Combines a found node's stored attribute with the attribute passed for that node on each
	 * weighLink call.
	 */
	private AttributeMerger<B> nodeAttributeMerger;
	
	public GraphGroup(AttributeMerger<A> attributeMerger,
			AttributeMerger<B> nodeAttributeMerger)
	{
		this.attributeMerger = attributeMerger;
		this.nodeAttributeMerger = nodeAttributeMerger;
	}

	public Iterator<Graph<O,A,B>> graphsIterator()
	{
		return graphs.iterator();
	}

	/**
	 * Receives the stored value first and the incoming value second; the result replaces the
	 * stored value.
	 */
	public static interface AttributeMerger<A>
	{
		public A mergeAttributes(A original,A meet);
	}
	
	/**
	 * Node list searched with equals on user objects, unlike the comparator search over
	 * nodeToGraphMap below.
	 */
	public static class GraphNodeArrayList<O,A,B> extends ArrayList<GraphNode<O, A, B>>
	{
		private static final long serialVersionUID = 1916727949947568488L;

		public GraphNode<O,A,B> getGraphNodeUserObjectEqualTo(O userObject,boolean addIfNotFound)
		{
			for(int i = 0;i < size(); i++)
				{
					GraphNode<O, A, B> node = get(i);
					if(node.getUserObject().equals(userObject))
						return node; 
				}
			// A node created on a miss has a null attribute; with addIfNotFound false a miss
			// returns null.
			if(addIfNotFound)
				{
					GraphNode<O,A,B> newNode = createGraphNode(userObject,null);
					add(newNode);
					return newNode;
				}
			return null;
		}
		public GraphNode<O, A, B> createGraphNode(O userObject, B attribute)
		{
			return new GraphNode<O,A,B>(userObject,attribute);
		}
	}
	
	public GraphNode<O,A,B> createGraphNode(O userObject, B attribute)
	{
		return new GraphNode<O,A,B>(userObject,attribute);
	}
	
	/**
	 * Returns null for a node not yet placed in any graph.
	 */
	public Graph<O,A,B> getGraph(GraphNode<O,A,B> graphNode)
	{
		return nodeToGraphMap.get(graphNode);
	}
	
	/**
	 * Gets the GraphNode whose user object the comparator finds equal to the specified one.
	 * If none exists, makes it and puts it into a new graph.
	 */
	public GraphNode<O,A,B> makeGraphNodeUserObjectEqualTo(O userObject,B attribute,Comparator<O> comparator)
	{
		GraphNode<O,A,B> graphNodeUserObjectEqualTo = getGraphNodeUserObjectEqualTo(userObject,comparator);
		if(graphNodeUserObjectEqualTo == null)
			{
				graphNodeUserObjectEqualTo = createGraphNode(userObject, attribute);
				Graph<O,A,B> graph = new Graph<O,A,B>(graphNodeUserObjectEqualTo);
				graphs.add(graph);
				// Registers the new node in nodeToGraphMap as well, so later lookups with the same
				// comparator find it instead of creating another graph.
				addGraphNode(graphNodeUserObjectEqualTo,graph,false);
			}
		return graphNodeUserObjectEqualTo;
	}
	
	private GraphNode<O,A,B> getGraphNodeUserObjectEqualTo(O userObject,Comparator<O> comparator)
	{
		// Linear scan over all placed nodes; if several match, the first in HashMap iteration
		// order wins, and that order is unspecified.
		Iterator<GraphNode<O,A,B>> nodeIt = nodeToGraphMap.keySet().iterator();
		
		while(nodeIt.hasNext())
			{
				GraphNode<O,A,B> node = nodeIt.next();
				if(comparator.compare(node.getUserObject(),userObject) == 0)
					return node;
			}
		return null;
	}
	
	private GraphNodeArrayList<O,A,B> graphNodes = new GraphNodeArrayList<O, A, B>();
	
	private void addGraphNode(GraphNode<O,A,B> graphNode,Graph<O,A,B> graph,boolean asRoot)
	{
		// The graph and the map are updated together so that getGraph and the comparator lookups
		// see every node the graph holds.
		graph.addGraphNode(graphNode,asRoot);
		nodeToGraphMap.put(graphNode, graph);
	}

	/**
	 * Resolves the first end. An unmatched object gets a fresh node that belongs to no graph yet,
	 * while a matched node has its attribute merged and its graph looked up; the overload then
	 * handles the second end and the link.
	 */
	public GraphNode<O,A,B> weighLink(CommonFactorComparator<O> commonFactorComparator,O userObject1,O userObject2,A attribute,B node1Attribute,B node2Attribute)
	{
		Graph<O,A,B> graph1 = null;
		GraphNode<O,A,B> graphNode1 = getGraphNodeUserObjectEqualTo(userObject1,commonFactorComparator);
		if(graphNode1 == null)
			{
				graphNode1 = createGraphNode(userObject1,node1Attribute);
			}
		else
			{
				graphNode1.setAttribute(nodeAttributeMerger.mergeAttributes(graphNode1.getAttribute(),node1Attribute));
				graph1 = nodeToGraphMap.get(graphNode1);
			}
		return weighLink(userObject2,attribute,node2Attribute,graph1,graphNode1,commonFactorComparator);
	}
	
	/**
	 * Adds this link to the graph that contains this nodes.
	 * If no graph contains this nodes, make a new graph and adds this nodes and this link.
	 * If exactly one graph contains this nodes, adds another node to this graph and adds this link.
	 * If two graphs contain these nodes respectively, merges two graphs.
	 * 
	 * In any case, if this link already exists, merges its attribute with the current link attribute. 
	 */
	
	public GraphNode<O,A,B> weighLink(O userObject1,A attribute,B node2Attribute, Graph<O,A,B> graph1,GraphNode<O,A,B> graphNode1,CommonFactorComparator<O> commonFactorComparator)
	{
	    // graph1 must be the graph holding graphNode1, or null when graphNode1 is in no graph;
	    // userObject1 here is the second end of the link.
	    Graph<O,A,B> graph2 = null;
		GraphNode<O,A,B> graphNode2 = getGraphNodeUserObjectEqualTo(userObject1,commonFactorComparator);
		if(graphNode2 == null)
			{
				// A new second node takes the object returned by makeCommonFactorInstance, not
				// userObject1 itself.
				graphNode2 = createGraphNode(commonFactorComparator.makeCommonFactorInstance(userObject1),node2Attribute);
			}
		else
			{
				graphNode2.setAttribute(nodeAttributeMerger.mergeAttributes(graphNode2.getAttribute(),node2Attribute));
				graph2 = nodeToGraphMap.get(graphNode2);
			}
		
		// Four cases by which ends already sit in a graph: neither, only the first, only the
		// second, or both.
		if(graph2 == null && graph1 == null)
			{
				//make new Graph
				Graph<O,A,B> graph = new Graph<O,A,B>(graphNode1);
				// graphNode1 is put into the map directly, while graphNode2 goes through
				// addGraphNode.
				nodeToGraphMap.put(graphNode1, graph);
				addGraphNode(graphNode2, graph, false);
				graphs.add(graph);
			}
		else if(graph2 == null)
			{
				addGraphNode(graphNode2,graph1,false);
			}
		else if(graph1 == null)
			{
				// The first node joins the second end's graph with asRoot true, since nothing
				// links to it yet; graph1 is reassigned so the link below is recorded against that
				// graph.
				addGraphNode(graphNode1,graph2, true);
				graph1 = graph2;
			}
		else
			{
				// When both ends already share one graph, nothing moves. Otherwise graph2's nodes
				// are remapped before clearAll empties it, its content moves into graph1, and it
				// leaves graphs.
				if(graph1 != graph2)
					{
						for(Iterator<GraphNode<O,A,B>> graphNodeIt = graph2.allNodesIterator(); graphNodeIt.hasNext();)
							{
								GraphNode<O,A,B> graphNode = graphNodeIt.next();
								nodeToGraphMap.put(graphNode, graph1);
							}
						graph1.addAll(graph2);
						graph2.clearAll();
						graphs.remove(graph2);
					}
			}
		// Example: weighing the same pair with attribute a and then b stores a first and then
		// mergeAttributes(a, b).
		A linkAttribute = graphNode1.getAttributeTo(graphNode2);
		
		if(linkAttribute == null)
			linkAttribute = attribute;
		else
			linkAttribute = attributeMerger.mergeAttributes(linkAttribute, attribute);
		// Passing graph1 lets putLinkAttributeTo drop graphNode2 from that graph's root nodes now
		// that it has an incoming link.
		graphNode1.putLinkAttributeTo(graphNode2,linkAttribute,graph1);
		// The returned second node can be passed as graphNode1 for the next link, together with
		// its graph from getGraph.
		return graphNode2;
	}

}
