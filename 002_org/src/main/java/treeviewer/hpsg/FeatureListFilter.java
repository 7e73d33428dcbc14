/*
 * Collects the feature types found in HPSG derivation trees into four sorted maps, each holding
 * one Boolean flag per type, and decides per node whether it stays visible. In show-all mode
 * (defaultAcceptable true) a node is hidden only when its own type is flagged in the exclude map;
 * in show-only mode a node stays when it or a descendant has a type flagged in the approvable map.
 * The maps are handed out by reference to a FeatureListSelector, whose buttons write the flags
 * directly. clearAndRegisterFeature refills the maps and then asks that selector to rebuild its
 * buttons.
 */
package treeviewer.hpsg;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

import treebank.DerivationNode;
import treebank.hpsg.Feature;
import treebank.hpsg.Feature.FeatureType;
import treebank.hpsg.HPSGDerivationTree;
import treebank.hpsg.HPSGFeatureStructure;

/**
 * The filter specialized for HPSG Feature structure search.
 * The filter decides if derivation node should be excluded from the tree or not,
 * on the basis of its Feature object.
 * It holds a list of acceptable/not-acceptable objects,
 * and if a derivation tree's Feature object is registered here and
 * rightly judged to be acceptable/not-acceptable, accept it.
 */
public class FeatureListFilter
		implements FeatureFilter {


	/**
	 * Keys are ordered by their toString text, with null text sorted as the empty string. Two
	 * types with equal text therefore share one entry, and iteration runs alphabetically by that
	 * text.
	 */
	public static class TypesTreeMap extends TreeMap<FeatureType, Boolean> {
		public TypesTreeMap() {
			super(new Comparator<FeatureType>() {
				public int compare(FeatureType o1, FeatureType o2) {
					String s1 = o1.toString();
					String s2 = o2.toString();
					if (s1 == null) {
						s1 = "";
					}
					if (s2 == null) {
						s2 = "";
					}
					return s1.compareTo(s2);
				}
			});
		}
	}

	/**
	 * Read by filterAccepts only when defaultAcceptable is false. A type counts as approved only
	 * when it maps to TRUE; false and absent both count as not approved.
	 */
	private TypesTreeMap approvableFeatureTypes = new TypesTreeMap();
	/**
	 * Filled alongside the other maps and edited through the selector's block panels.
	 */
	private TypesTreeMap approvableBlockFeatureTypes = new TypesTreeMap();

	/**
	 * Read by filterAccepts only when defaultAcceptable is true; a TRUE value hides nodes of that
	 * type.
	 */
	private TypesTreeMap excludeFeatureTypes = new TypesTreeMap();
	private TypesTreeMap excludeBlockFeatureTypes = new TypesTreeMap();

	/**
	 * Must be set through setFilterSelector before clearAndRegisterFeature runs, because that
	 * method calls rebuildPanels on it.
	 */
	private FeatureListSelector featureListSelector;


	public Iterator<FeatureType> acceptableFeatureTypesIterator() {
		return approvableFeatureTypes.keySet().iterator();
	}

	public Iterator<FeatureType> excludeFeatureTypesIterator() {
		return excludeFeatureTypes.keySet().iterator();
	}

	/**
	 * Replaces the registered types with those of a new tree. All four maps are emptied first so
	 * types from the previous tree disappear. Every node whose user object is an
	 * HPSGFeatureStructure is scanned breadth-first, and the selector then rebuilds its buttons to
	 * match the new key set.
	 */
	public void clearAndRegisterFeature(HPSGDerivationTree tree) {
		approvableFeatureTypes.clear();
		excludeFeatureTypes.clear();
		approvableBlockFeatureTypes.clear();
		excludeBlockFeatureTypes.clear();
		Enumeration<DerivationNode> enumeration = tree.getRoot().breadthFirstEnumeration();

		while (enumeration.hasMoreElements()) {
			DerivationNode node = (DerivationNode) enumeration.nextElement();
			Object userObject = node.getUserObject();
			if (userObject instanceof HPSGFeatureStructure) {
				HPSGFeatureStructure fs = (HPSGFeatureStructure) node.getUserObject();
				registerFeatures(fs);
			}
		}
		featureListSelector.rebuildPanels();
	}

	public void setFilterSelector(FeatureListSelector featureListSelector) {
		this.featureListSelector = featureListSelector;
	}

	/**
	 * Walks the feature structure's own node tree breadth-first and registers the type of every
	 * Feature it holds, root included.
	 */
	private void registerFeatures(HPSGFeatureStructure fs) {
		Enumeration<DerivationNode<Feature>> enumeration = fs.getRoot().breadthFirstEnumeration();
		while (enumeration.hasMoreElements()) {
			DerivationNode<Feature> node = enumeration.nextElement();
			Feature feature = node.getUserObject();
			FeatureType type = feature.getType();
			registerFeatureType(type);
		}
	}

	/**
	 * Each call resets the type's flags to false in all four maps. A type seen on many nodes ends
	 * up as one key, and any selection made earlier for it is cleared.
	 */
	private void registerFeatureType(FeatureType type) {
		// put(type, true) causes: approval of all. block of all.
		approvableFeatureTypes.put(type, false);
		excludeFeatureTypes.put(type, false);
		approvableBlockFeatureTypes.put(type, false);
		excludeBlockFeatureTypes.put(type, false);


	}

	/**
	 * Starts in show-all mode, where nothing is hidden until a type is flagged for exclusion.
	 */
	public FeatureListFilter(HPSGDerivationTree tree) {
		this(tree, true);

	}

	public FeatureListFilter(boolean defaultAcceptable, List<FeatureType> featureTypes) {
		this.defaultAcceptable = defaultAcceptable;
		for (int i = 0; i < featureTypes.size(); i++) {
			FeatureType featureType = featureTypes.get(i);
			registerFeatureType(featureType);
		}
	}

	/**
	 * Same walk as clearAndRegisterFeature, but with no clearing and no selector call, since the
	 * maps are still empty here and no selector exists yet.
	 */
	public FeatureListFilter(HPSGDerivationTree tree, boolean defaultAcceptable) {
		this.defaultAcceptable = defaultAcceptable;
		Enumeration<DerivationNode> enumeration = tree.getRoot().breadthFirstEnumeration();
		while (enumeration.hasMoreElements()) {
			DerivationNode node = (DerivationNode) enumeration.nextElement();
			Object userObject = node.getUserObject();
			if (userObject instanceof HPSGFeatureStructure) {
				HPSGFeatureStructure fs = (HPSGFeatureStructure) node.getUserObject();
				registerFeatures(fs);
			}
		}
	}

	/**
	 * Only the listed nodes themselves are inspected; their children are not walked unless they
	 * appear in the list.
	 */
	public FeatureListFilter(List<DefaultMutableTreeNode> nodes,
							 boolean defaultAcceptable) {
		this.defaultAcceptable = defaultAcceptable;

		for (int i = 0; i < nodes.size(); i++) {
			DefaultMutableTreeNode node = nodes.get(i);
			Object userObject = node.getUserObject();
			if (userObject instanceof HPSGFeatureStructure) {
				HPSGFeatureStructure fs = (HPSGFeatureStructure) node.getUserObject();
				registerFeatures(fs);
			}
		}
	}


	private boolean hierarchicallyFiltered = false;


	private boolean defaultAcceptable;

	/**
	 * Every user object reached here is cast to Feature. Show-all example: type X registered with
	 * false passes; after the "-" panel toggles X to TRUE, nodes of type X are rejected. Types
	 * never registered, and the null type, always pass.
	 */
	public boolean filterAccepts(DerivationNode node) {
		node.getPath();
		if (defaultAcceptable) {
			Feature feat = (Feature) node.getUserObject();
			FeatureType type = feat.getType();
			if (type.equals(Feature.nullType)) {
				return true;
			}
			Boolean isExcludeType = excludeFeatureTypes.get(type);
			if (isExcludeType == null) {
				return true;
			}
			return !isExcludeType.booleanValue();
		} else {
			// accepted if the node or any of its descendants is approved or of the null type
			Enumeration<DerivationNode> nodes = node.breadthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				DerivationNode n = nodes.nextElement();
				Feature feature = (Feature) n.getUserObject();
				if (feature.getType().equals(Feature.nullType)) {
					return true;
				}
				if (Boolean.TRUE.equals(approvableFeatureTypes.get(feature.getType()))) {
					return true;
				}
			}
			return false;
		}

	}


	/**
	 * Called by the selector's tab listener: the "+" tab sets false and the "-" tab sets true.
	 */
	public void setDefaultAcceptable(boolean defaultAcceptable) {
		this.defaultAcceptable = defaultAcceptable;
		System.out.println("defAcc set to " + defaultAcceptable);
	}

	public void setHierarchicallyFiltered(boolean hierarchicallyFiltered) {
		this.hierarchicallyFiltered = hierarchicallyFiltered;
	}

	/**
	 * Ignores defaultAcceptable and the null type, and only checks the approvable map. An empty
	 * argument list returns false.
	 */
	@Deprecated
	public boolean filterAccepts(Feature... features) {
		for (int i = 0; i < features.length; i++) {
			Feature feature = features[i];
			if (Boolean.TRUE.equals(approvableFeatureTypes.get(feature.getType()))) {
				return true;
			}
		}
		return false;
	}


	public TypesTreeMap getApprovableBlockFeatureTypes() {
		return approvableBlockFeatureTypes;
	}

	public TypesTreeMap getApprobableFeatureTypes() {
		return approvableFeatureTypes;
	}

	public boolean isDefaultAcceptable() {
		return defaultAcceptable;
	}

	public TypesTreeMap getExcludeBlockFeatureTypes() {
		return excludeBlockFeatureTypes;
	}

	public TypesTreeMap getExcludeFeatureTypes() {
		return excludeFeatureTypes;
	}

	public boolean isHierarchicallyFiltered() {
		return hierarchicallyFiltered;
	}

	/**
	 * Returns the previous flag for the type, or null if the type was not registered before.
	 */
	public Boolean putExcludeFeatureType(
			FeatureType key, Boolean excluded) {
		return excludeFeatureTypes.put(key, excluded);
	}

	public Boolean putApprovableFeatureType(
			FeatureType key, Boolean approved) {
		return approvableFeatureTypes.put(key, approved);
	}
}
