package treebank.hpsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultTreeModel;

import treebank.DerivationNode;
import treebank.SortedNode;
import treebank.hpsg.Feature.FeatureType;
import treebank.hpsg.XHTMLFeatureStructure.MoriVXMLParserEngine;

/**
 * A feature structure: a tree of SortedNode&lt;Feature&gt; in which each node's feature has the
 * edge that leads to it as its type and the node's sort as its value. The root's type is the null
 * type. The structure may be the user object of an outer skeleton node, such as a node of a
 * derivation tree.
 */
public class HPSGFeatureStructure extends DefaultTreeModel implements Serializable
{
	private static final long serialVersionUID = 4406349153468513585L;

	private DerivationNode outerSkeletonDerivationNode;

	/**
	 * @param outerSkeleton the node holding this structure, or null
	 */
	public HPSGFeatureStructure(SortedNode<Feature> root, DerivationNode outerSkeleton)
	{
		super(root);
		this.outerSkeletonDerivationNode = outerSkeleton;
	}

	public HPSGFeatureStructure(Feature rootFeature, DerivationNode outerSkeleton)
	{
		this(new SortedNode<Feature>(rootFeature), outerSkeleton);
	}

	/**
	 * Reads one line of LiLFeS XML: &lt;fs [shared_id="n"]&gt;SORT&lt;feat edge="F"&gt;...&lt;/feat&gt;&lt;/fs&gt;,
	 * with tree and dtr read as fs and feat. A feat may hold the value text without an fs. The first
	 * fs with a shared_id carries the shared structure; an empty fs with the same id refers to it.
	 */
	public HPSGFeatureStructure(String oneLineXml)
	{
		this(parse(oneLineXml), null);
	}

	private static SortedNode<Feature> parse(String oneLineXml)
	{
		MoriVXMLParserEngine engine = new MoriVXMLParserEngine(oneLineXml);
		SortedNode<Feature> root;
		if(engine.findNext() == MoriVXMLParserEngine.TAGTYPE_FS_START)
			root = parseNode(engine, Feature.nullType);
		else
			root = new SortedNode<Feature>(Feature.nullFeature);

		TreeMap<Integer, DerivationNode> sharedStructureMap = new TreeMap<Integer, DerivationNode>();
		LinkedHashMap<DerivationNode, Integer> referringVariableMap = new LinkedHashMap<DerivationNode, Integer>();
		Enumeration<DerivationNode<Feature>> nodes = root.breadthFirstEnumeration();
		while(nodes.hasMoreElements())
		{
			DerivationNode<Feature> node = nodes.nextElement();
			Feature feature = node.getUserObject();
			if(feature.isVariableAssigned())
				sharedStructureMap.put(feature.getReferredVariable(), node);
			else if(feature.getValue() instanceof Feature.HPSGVariableValue)
				referringVariableMap.put(node, ((Feature.HPSGVariableValue)feature.getValue()).getVariable());
		}
		linkSharedStructures(sharedStructureMap, referringVariableMap);
		return root;
	}

	/**
	 * Called just after an fs start tag; reads up to its end tag. Children are added once their
	 * features are set, because a SortedNode places a child by its feature.
	 */
	private static SortedNode<Feature> parseNode(MoriVXMLParserEngine engine, FeatureType type)
	{
		String sharedId = engine.getShared_id();
		int tag = engine.findNext();
		String sort = (tag == -1) ? "" : engine.getText();
		ArrayList<SortedNode<Feature>> children = new ArrayList<SortedNode<Feature>>();
		while(tag == MoriVXMLParserEngine.TAGTYPE_FEAT_START)
		{
			children.add(parseBranch(engine));
			tag = engine.findNext();
		}

		Feature feature;
		if(sharedId == null)
			feature = new Feature(type, Feature.getValue(sort));
		else if(sort.length() == 0 && children.isEmpty())
			feature = new Feature(type, new Feature.HPSGVariableValue<Object>(null, Integer.parseInt(sharedId)));
		else
			feature = new Feature(type, Feature.getValue(sort), Integer.parseInt(sharedId));
		SortedNode<Feature> node = new SortedNode<Feature>(feature);
		for(SortedNode<Feature> child : children)
			node.add(child);
		return node;
	}

	/**
	 * Called just after a feat start tag; reads up to its end tag.
	 */
	private static SortedNode<Feature> parseBranch(MoriVXMLParserEngine engine)
	{
		FeatureType type = Feature.getType(engine.getEdge());
		int tag = engine.findNext();
		if(tag == MoriVXMLParserEngine.TAGTYPE_FS_START)
		{
			SortedNode<Feature> node = parseNode(engine, type);
			engine.findNext();
			return node;
		}
		return new SortedNode<Feature>(new Feature(type, Feature.getValue((tag == -1) ? "" : engine.getText())));
	}

	/**
	 * Sets the shared node of each referring node's variable as its reference; a variable with no
	 * shared node refers to null.
	 */
	public static void linkSharedStructures(TreeMap<Integer, DerivationNode> sharedStructureMap,
		LinkedHashMap<DerivationNode, Integer> referringVariableMap)
	{
		for(Map.Entry<DerivationNode, Integer> entry : referringVariableMap.entrySet())
			entry.getKey().getFeature().setSharedStructureNode(sharedStructureMap.get(entry.getValue()));
	}

	/**
	 * @return the outer skeleton node, with a new structure over root as its user object
	 */
	public static DerivationNode createHPSGFeatureStructure(SortedNode<Feature> root, DerivationNode outerSkeleton)
	{
		outerSkeleton.setUserObject(new HPSGFeatureStructure(root, outerSkeleton));
		return outerSkeleton;
	}

	@Override
	public SortedNode<Feature> getRoot()
	{
		return (SortedNode<Feature>)super.getRoot();
	}

	/**
	 * @return the first node, breadth first from the root, whose feature has this type, or null
	 */
	public SortedNode<Feature> getNodeWithFeatureType(FeatureType type)
	{
		Enumeration<DerivationNode<Feature>> nodes = getRoot().breadthFirstEnumeration();
		while(nodes.hasMoreElements())
		{
			DerivationNode<Feature> node = nodes.nextElement();
			if(node.getUserObject().getType().equals(type))
				return (SortedNode<Feature>)node;
		}
		return null;
	}

	/**
	 * @return the first feature, breadth first from the root, whose type is named typeName, or null
	 */
	public Feature searchFeature(String typeName)
	{
		Enumeration<DerivationNode<Feature>> nodes = getRoot().breadthFirstEnumeration();
		while(nodes.hasMoreElements())
		{
			Feature feature = nodes.nextElement().getUserObject();
			if(typeName.equals(feature.getType().toString()))
				return feature;
		}
		return null;
	}

	/**
	 * Adds feature below the node reached from the root along path, the features from the root's
	 * child down to the parent (as DerivationNode.getPath(false) gives them). Missing nodes on the
	 * path are made.
	 */
	public void addFeature(Feature feature, Feature[] path)
	{
		SortedNode<Feature> node = getRoot();
		for(int i = 0; i < path.length; i++)
		{
			// getChildEquals searches the children, which a leaf does not have yet
			SortedNode<Feature> child = node.isLeaf() ? null : node.getChildEquals((Object)path[i], true);
			if(child == null)
			{
				child = new SortedNode<Feature>(path[i]);
				node.add(child);
			}
			node = child;
		}
		node.add(new SortedNode<Feature>(feature));
	}

	public DerivationNode getOuterSkeletonDerivationNode()
	{
		return outerSkeletonDerivationNode;
	}

	public void setOuterSkeletonDerivationNode(DerivationNode outerSkeletonDerivationNode)
	{
		this.outerSkeletonDerivationNode = outerSkeletonDerivationNode;
	}

	/**
	 * @return the root's value, the label of the structure in a tree view
	 */
	public String toString()
	{
		return getRoot().getFeature().getValue().toString();
	}
}
