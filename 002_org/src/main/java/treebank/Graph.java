package treebank;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The nodes of one graph of a GraphGroup, in the order they were added, and those of them that no
 * node links to (its roots).
 */
public class Graph<O,A,B> implements Serializable
{
	private static final long serialVersionUID = -2787018826213581254L;
	private LinkedHashSet<GraphNode<O,A,B>> allNodes = new LinkedHashSet<GraphNode<O,A,B>>();
	private LinkedHashSet<GraphNode<O,A,B>> rootNodes = new LinkedHashSet<GraphNode<O,A,B>>();

	public Graph(GraphNode<O,A,B> root)
	{
		addGraphNode(root, true);
	}

	/**
	 * Adding a node that is already a root as a non-root keeps it a root.
	 */
	public void addGraphNode(GraphNode<O,A,B> graphNode, boolean asRoot)
	{
		allNodes.add(graphNode);
		if(asRoot)
			rootNodes.add(graphNode);
	}

	public void removeRootNode(GraphNode<O,A,B> graphNode)
	{
		rootNodes.remove(graphNode);
	}

	public Iterator<GraphNode<O,A,B>> allNodesIterator()
	{
		return allNodes.iterator();
	}

	public Iterator<GraphNode<O,A,B>> rootNodesIterator()
	{
		return rootNodes.iterator();
	}

	public void addAll(Graph<O,A,B> graph)
	{
		allNodes.addAll(graph.allNodes);
		rootNodes.addAll(graph.rootNodes);
	}

	public void clearAll()
	{
		allNodes.clear();
		rootNodes.clear();
	}
}
