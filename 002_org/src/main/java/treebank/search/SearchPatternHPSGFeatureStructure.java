package treebank.search;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

import treebank.DerivationNode;
import treebank.SortedNode;
import treebank.hpsg.Feature;
import treebank.hpsg.HPSGFeatureStructure;

/**
 * One node of a search pattern, read from a label x[F1,TYPE=VALUE,TYPE=TYPE=VALUE,...]y. Inside the
 * brackets "," separates the features and "=" the nested types of a feature from its value; "\"
 * takes the next character as it is. A feature without a type is the value of the root, and an
 * empty value matches any value. x says how many levels below the parent's match the node is
 * looked for, y how many siblings in a row it matches: "*" (0 or more), "+" (1 or more), "?" (0 or
 * 1), "{m}", "{m,}" or "{m,n}"; without one, exactly 1.
 */
public class SearchPatternHPSGFeatureStructure extends HPSGFeatureStructure
{
	private static final Pattern rangePattern = Pattern.compile("\\{(\\d+)(,(\\d*))?\\}");

	private String branchString;
	private String topOfNodeString;
	private int minimumParents;
	private int maximumParents;
	private int minimumRepeats;
	private int maximumRepeats;

	/**
	 * The nodes matched in the current attempt, and a copy of them for each complete match.
	 */
	private ArrayList<DefaultMutableTreeNode> lastHitNodes = new ArrayList<DefaultMutableTreeNode>();
	private ArrayList<List<DefaultMutableTreeNode>> hitNodes = new ArrayList<List<DefaultMutableTreeNode>>();

	/**
	 * Types and values are made apart from Feature's shared maps, so the labels typed on the way
	 * to a pattern stay out of them until replaceFeatureTypesAndValuesToSharedMapValues.
	 */
	public SearchPatternHPSGFeatureStructure(String label, DerivationNode outerSkeleton)
	{
		super(new SortedNode<Feature>(new Feature(null, null)), outerSkeleton);
		StringBuilder x = new StringBuilder(), y = new StringBuilder(), part = new StringBuilder();
		ArrayList<String> parts = new ArrayList<String>();
		// 0: before "[", 1: inside the brackets, 2: after "]"
		int state = 0;
		for(int i = 0; i < label.length(); i++)
		{
			char c = label.charAt(i);
			boolean escaped = c == '\\' && i + 1 < label.length();
			if(escaped)
				c = label.charAt(++i);
			if(state == 0 && c == '[' && !escaped)
				state = 1;
			else if(state == 1 && (c == ',' || c == ']') && !escaped)
			{
				parts.add(part.toString());
				addPatternFeature(parts);
				part.setLength(0);
				if(c == ']')
					state = 2;
			}
			else if(state == 1 && c == '=' && !escaped)
			{
				parts.add(part.toString());
				part.setLength(0);
			}
			else
				(state == 0 ? x : state == 1 ? part : y).append(c);
		}
		if(state == 0)
		{
			// a label without brackets is a value alone
			part = x;
			x = new StringBuilder();
		}
		if(state < 2)
		{
			parts.add(part.toString());
			addPatternFeature(parts);
		}
		branchString = x.toString();
		topOfNodeString = y.toString();
		int[] parents = parseRange(branchString);
		minimumParents = parents[0];
		maximumParents = parents[1];
		int[] repeats = parseRange(topOfNodeString);
		minimumRepeats = repeats[0];
		maximumRepeats = repeats[1];
	}

	/**
	 * Adds TYPE=...=TYPE=VALUE below the root, or sets the root's value from a feature without type,
	 * and empties parts.
	 */
	private void addPatternFeature(ArrayList<String> parts)
	{
		int last = parts.size() - 1;
		if(last == 0)
		{
			if(parts.get(0).length() > 0)
				getRoot().getUserObject().replaceValue(new Feature.SharedFeatureValue(parts.get(0)));
		}
		else
		{
			Feature[] path = new Feature[last - 1];
			for(int i = 0; i < path.length; i++)
				path[i] = new Feature(new Feature.SharedFeatureType(parts.get(i)), null);
			addFeature(new Feature(new Feature.SharedFeatureType(parts.get(last - 1)),
				new Feature.SharedFeatureValue(parts.get(last))), path);
		}
		parts.clear();
	}

	/**
	 * @return minimum and maximum of a range spec; an empty or unknown spec means exactly 1
	 */
	private static int[] parseRange(String spec)
	{
		if(spec.equals("*"))
			return new int[]{0, Integer.MAX_VALUE};
		if(spec.equals("+"))
			return new int[]{1, Integer.MAX_VALUE};
		if(spec.equals("?"))
			return new int[]{0, 1};
		Matcher m = rangePattern.matcher(spec);
		if(!m.matches())
			return new int[]{1, 1};
		int min = Integer.parseInt(m.group(1));
		if(m.group(2) == null)
			return new int[]{min, min};
		return new int[]{min, m.group(3).length() == 0 ? Integer.MAX_VALUE : Integer.parseInt(m.group(3))};
	}

	private static String rangeString(int min, int max)
	{
		return "{" + min + (min == max ? "" : "," + (max == Integer.MAX_VALUE ? "" : String.valueOf(max))) + "}";
	}

	/**
	 * Puts each type and value into Feature's shared maps, or takes the one already there.
	 */
	public void replaceFeatureTypesAndValuesToSharedMapValues()
	{
		Enumeration<DerivationNode<Feature>> nodes = getRoot().breadthFirstEnumeration();
		while(nodes.hasMoreElements())
		{
			Feature feature = nodes.nextElement().getUserObject();
			if(feature.getType() != Feature.nullType)
				feature.replaceType(Feature.getType(feature.getType().toString()));
			feature.replaceValue(Feature.getValue(feature.getValue().toString()));
		}
	}

	/**
	 * A node holding an HPSGFeatureStructure matches when its root has the pattern root's value and
	 * each feature below the pattern root is found somewhere in it, with nested types as children.
	 * Any other node matches a pattern without features by the text of its user object.
	 */
	public boolean matches(DefaultMutableTreeNode node)
	{
		Object userObject = node.getUserObject();
		if(userObject instanceof HPSGFeatureStructure)
			return matches(getRoot(), ((HPSGFeatureStructure)userObject).getRoot());
		return getRoot().isLeaf() && valueMatches(getRoot().getUserObject(), String.valueOf(userObject));
	}

	private static boolean valueMatches(Feature pattern, String value)
	{
		String patternValue = pattern.getValue().toString();
		return patternValue.length() == 0 || patternValue.equals(value);
	}

	private static boolean matches(DerivationNode<Feature> pattern, DerivationNode<Feature> target)
	{
		if(!valueMatches(pattern.getUserObject(), target.getUserObject().getNonReferringValue().toString()))
			return false;
		for(Enumeration<DerivationNode<Feature>> children = pattern.children(); children.hasMoreElements(); )
		{
			DerivationNode<Feature> child = children.nextElement();
			String typeName = child.getUserObject().getType().toString();
			Enumeration<DerivationNode<Feature>> candidates = pattern.isRoot() ? target.breadthFirstEnumeration() : target.children();
			boolean found = false;
			while(!found && candidates.hasMoreElements())
			{
				DerivationNode<Feature> candidate = candidates.nextElement();
				found = typeName.equals(candidate.getUserObject().getType().toString()) && matches(child, shared(candidate));
			}
			if(!found)
				return false;
		}
		return true;
	}

	/**
	 * @return the shared structure a variable refers to, or the node itself
	 */
	private static DerivationNode<Feature> shared(DerivationNode<Feature> node)
	{
		Feature.FeatureValue value = node.getUserObject().getValue();
		if(value instanceof Feature.HPSGVariableValue && ((Feature.HPSGVariableValue)value).getReferenceValue() != null)
			return ((Feature.HPSGVariableValue)value).getReferenceValue();
		return node;
	}

	/**
	 * Sets the hit of a run of siblings at position count, dropping the later ones; any other node
	 * keeps one hit, found at depth count. A null hit stands for matching nothing.
	 */
	public void addHitNode(DefaultMutableTreeNode node, int count)
	{
		removeLastHitNode(count);
		lastHitNodes.add(node);
	}

	/**
	 * Drops the hits from position count on, or the one hit of a node that is no sibling repeat.
	 */
	public void removeLastHitNode(int count)
	{
		int keep = isSiblingRepeat() ? Math.min(count - 1, lastHitNodes.size()) : 0;
		lastHitNodes.subList(keep, lastHitNodes.size()).clear();
	}

	/**
	 * Keeps the current hits as those of the next complete match.
	 */
	public void copyLastHitNode()
	{
		hitNodes.add(new ArrayList<DefaultMutableTreeNode>(lastHitNodes));
	}

	public List<DefaultMutableTreeNode> getLastHitNodes()
	{
		return lastHitNodes;
	}

	public List<DefaultMutableTreeNode> getHitNodes(int match)
	{
		return hitNodes.get(match);
	}

	public DefaultMutableTreeNode getHitNode(int match)
	{
		List<DefaultMutableTreeNode> hits = hitNodes.get(match);
		return hits.isEmpty() ? null : hits.get(0);
	}

	public int getMinimumRepeats()
	{
		return minimumRepeats;
	}

	public int getMaximumRepeats()
	{
		return maximumRepeats;
	}

	public int getMinimumParents()
	{
		return minimumParents;
	}

	public int getMaximumParents()
	{
		return maximumParents;
	}

	/**
	 * True when the node may match other than one node, as siblings or down its parents.
	 */
	public boolean isRepeat()
	{
		return isSiblingRepeat() || minimumParents != 1 || maximumParents != 1;
	}

	public boolean isSiblingRepeat()
	{
		return minimumRepeats != 1 || maximumRepeats != 1;
	}

	/**
	 * @return x as written, or the range it stands for
	 */
	public String getAnscestorRelationLabel()
	{
		return hasBranchString() ? branchString : rangeString(minimumParents, maximumParents);
	}

	public boolean hasBranchString()
	{
		return branchString.length() > 0;
	}

	/**
	 * @return y as written, or the range it stands for
	 */
	public String getTopOfNodeLabel()
	{
		return hasTopOfNodeString() ? topOfNodeString : rangeString(minimumRepeats, maximumRepeats);
	}

	public boolean hasTopOfNodeString()
	{
		return topOfNodeString.length() > 0;
	}
}
