package org.ixnomex.comparable.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.CommonArrayFS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.jcas.JCas;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;

import treebank.DerivationNode;
import treebank.SortedNode;
import treebank.hpsg.Feature;

/**
 * The feature structures of a CAS as the viewer shows them: each shown structure becomes an
 * AnnotationFeatureStructure, an HPSG-style feature tree whose root carries the short type name
 * and whose children are its features. A feature holding an annotation refers to that
 * annotation's tree by a numbered tag and links the two; any other structure it holds is nested
 * in the tree. The trees are grouped into views, one a type, and linked trees into clusters.
 */
public class AnnotationPool {

	private static final String ANNOTATION_GROUP = "org.ixnomex.shared.comparable.AnnotationGroup";

	/**
	 * The name of the feature whose value labels the arcs of a two-link structure, such as a
	 * dependency.
	 */
	private static final String DEPENDENCY_LABEL = "label";

	/**
	 * A set of structures joined by links, in either direction.
	 */
	public static class ReferringGroupsSet extends HashSet<AnnotationFeatureStructure> {
	}

	private LinkedHashMap<Object, AnnotationViewer.View> views = new LinkedHashMap<Object, AnnotationViewer.View>();

	private ArrayList<AnnotationFeatureStructure> featureStructures = new ArrayList<AnnotationFeatureStructure>();

	private ArrayList<AnnotationFeatureStructure> independentNonSpanFeatureStructures = new ArrayList<AnnotationFeatureStructure>();

	/**
	 * CAS structure to its tree; emptied by clearAnnotationToFeatureStructureMap.
	 */
	private HashMap<FeatureStructure, AnnotationFeatureStructure> annotationToFeatureStructureMap = new HashMap<FeatureStructure, AnnotationFeatureStructure>();

	/**
	 * Tree to its CAS structure; kept for the tables.
	 */
	private HashMap<AnnotationFeatureStructure, FeatureStructure> featureStructureMap = new HashMap<AnnotationFeatureStructure, FeatureStructure>();

	private HashMap<AnnotationFeatureStructure, ReferringGroupsSet> clusters = new HashMap<AnnotationFeatureStructure, ReferringGroupsSet>();

	private int lastTag = 0;

	/**
	 * Adds the structures the iterator gives, except arrays, lists, the document annotation and
	 * annotation groups, which only hold or describe other structures. Each is keyed by a TypeIdkey
	 * of its type name and the given derivation (which may be null).
	 */
	public void addAnnotations(FSIterator all, StatisticalAnnotationComparator.DerivationID derivationID, JCas jcas) {
		TypeSystem typeSystem = jcas.getTypeSystem();
		ArrayList<FeatureStructure> added = new ArrayList<FeatureStructure>();
		while (all.hasNext()) {
			FeatureStructure fs = (FeatureStructure) all.next();
			if (!isShown(fs, typeSystem) || annotationToFeatureStructureMap.containsKey(fs)) continue;
			int begin = 0, end = 0;
			if (fs instanceof AnnotationFS) {
				begin = ((AnnotationFS) fs).getBegin();
				end = ((AnnotationFS) fs).getEnd();
			}
			SortedNode<Feature> root = new SortedNode<Feature>(new Feature(Feature.nullType, Feature.getValue(fs.getType().getShortName())));
			DerivationNode outerSkeletonNode = new DerivationNode();
			AnnotationFeatureStructure structure = new AnnotationFeatureStructure(root, outerSkeletonNode, begin, end, getDependencyLabel(fs));
			outerSkeletonNode.setUserObject(structure);
			annotationToFeatureStructureMap.put(fs, structure);
			featureStructureMap.put(structure, fs);
			featureStructures.add(structure);
			added.add(fs);
		}
		HashSet<FeatureStructure> nested = new HashSet<FeatureStructure>();
		for (FeatureStructure fs : added) {
			AnnotationFeatureStructure structure = annotationToFeatureStructureMap.get(fs);
			addFeatures(structure, structure.getRoot(), fs, new HashSet<FeatureStructure>(), nested);
		}
		for (FeatureStructure fs : added) {
			AnnotationFeatureStructure structure = annotationToFeatureStructureMap.get(fs);
			if (structure.isSpannedAnnotation() || structure.hasLink()) {
				Object key = new AnnotationComparator.TypeIdkey(fs.getType().getName(), null, derivationID);
				AnnotationViewer.View view = views.get(key);
				if (view == null) {
					view = new AnnotationViewer.View(key);
					views.put(key, view);
				}
				view.add(structure);
			} else if (!nested.contains(fs)) {
				independentNonSpanFeatureStructures.add(structure);
			}
		}
	}

	private static boolean isShown(FeatureStructure fs, TypeSystem typeSystem) {
		Type type = fs.getType();
		Type annotationGroup = typeSystem.getType(ANNOTATION_GROUP);
		return !type.isArray() && !typeSystem.subsumes(typeSystem.getType(CAS.TYPE_NAME_LIST_BASE), type)
				&& !type.getName().equals(CAS.TYPE_NAME_DOCUMENT_ANNOTATION)
				&& (annotationGroup == null || !typeSystem.subsumes(annotationGroup, type));
	}

	/**
	 * The text of a structure's label feature, or null when it has none.
	 */
	private static String getDependencyLabel(FeatureStructure fs) {
		org.apache.uima.cas.Feature feature = fs.getType().getFeatureByBaseName(DEPENDENCY_LABEL);
		if (feature == null) return null;
		if (feature.getRange().isPrimitive()) return fs.getFeatureValueAsString(feature);
		FeatureStructure label = fs.getFeatureValue(feature);
		return label == null ? null : getValueText(label);
	}

	/**
	 * A structure shown as a plain value: its own label text if it has one, else its short type
	 * name.
	 */
	static String getValueText(FeatureStructure fs) {
		String label = getDependencyLabel(fs);
		return label != null ? label : fs.getType().getShortName();
	}

	/**
	 * Adds a child to node for each feature of fs that has a value; the span and the subject of
	 * an annotation are left out. visited holds the structures on the path down to node.
	 */
	private void addFeatures(AnnotationFeatureStructure structure, DerivationNode<Feature> node, FeatureStructure fs,
			HashSet<FeatureStructure> visited, HashSet<FeatureStructure> nested) {
		visited.add(fs);
		for (org.apache.uima.cas.Feature feature : fs.getType().getFeatures()) {
			String name = feature.getShortName();
			if (fs instanceof AnnotationFS && (name.equals(CAS.FEATURE_BASE_NAME_SOFA)
					|| name.equals(CAS.FEATURE_BASE_NAME_BEGIN) || name.equals(CAS.FEATURE_BASE_NAME_END))) continue;
			Feature.FeatureType featureType = Feature.getType(name);
			if (feature.getRange().isPrimitive()) {
				String value = fs.getFeatureValueAsString(feature);
				if (value != null) node.add(new SortedNode<Feature>(new Feature(featureType, Feature.getValue(value))));
				continue;
			}
			FeatureStructure value = fs.getFeatureValue(feature);
			if (value == null) continue;
			List<Object> elements = getElements(value);
			if (elements != null) {
				Feature.FeatureValueArrayList values = new Feature.FeatureValueArrayList();
				for (Object element : elements) {
					if (element instanceof FeatureStructure) {
						FeatureStructure elementFS = (FeatureStructure) element;
						Feature.FeatureValue reference = refer(structure, node, elementFS, name);
						values.add(reference != null ? reference : Feature.getValue(getValueText(elementFS)));
					} else {
						values.add(Feature.getValue(String.valueOf(element)));
					}
				}
				node.add(new SortedNode<Feature>(new Feature(featureType, values)));
				continue;
			}
			Feature.FeatureValue reference = refer(structure, node, value, name);
			if (reference != null) {
				node.add(new SortedNode<Feature>(new Feature(featureType, reference)));
			} else {
				SortedNode<Feature> child = new SortedNode<Feature>(new Feature(featureType, Feature.getValue(value.getType().getShortName())));
				nested.add(value);
				if (!visited.contains(value)) addFeatures(structure, child, value, visited, nested);
				node.add(child);
			}
		}
		visited.remove(fs);
	}

	/**
	 * A tag referring to the tree of an annotation in the pool, or null for any other structure.
	 * A feature of the structure's own root also links the structure to the annotation.
	 */
	private Feature.FeatureValue refer(AnnotationFeatureStructure structure, DerivationNode<Feature> node, FeatureStructure value,
			String label) {
		AnnotationFeatureStructure target = annotationToFeatureStructureMap.get(value);
		if (target == null || !target.isSpannedAnnotation()) return null;
		Feature targetFeature = target.getRoot().getFeature();
		if (!targetFeature.isVariableAssigned()) targetFeature.setReferredVariable(++lastTag);
		if (node == structure.getRoot() && target != structure) {
			structure.addLink(target);
			structure.addLinkLabel(label);
			cluster(structure, target);
		}
		return new Feature.HPSGVariableValue<Object>(target.getRoot(), targetFeature.getReferredVariable());
	}

	/**
	 * The elements of an array or list structure, or null for any other structure.
	 */
	private static List<Object> getElements(FeatureStructure value) {
		ArrayList<Object> elements = new ArrayList<Object>();
		if (value instanceof ArrayFS) {
			ArrayFS array = (ArrayFS) value;
			for (int i = 0; i < array.size(); i++) {
				if (array.get(i) != null) elements.add(array.get(i));
			}
			return elements;
		}
		if (value instanceof CommonArrayFS) {
			for (String element : ((CommonArrayFS) value).toStringArray()) {
				elements.add(element);
			}
			return elements;
		}
		TypeSystem typeSystem = value.getCAS().getTypeSystem();
		if (!typeSystem.subsumes(typeSystem.getType(CAS.TYPE_NAME_LIST_BASE), value.getType())) return null;
		while (value != null && value.getType().getFeatureByBaseName(CAS.FEATURE_BASE_NAME_HEAD) != null) {
			org.apache.uima.cas.Feature head = value.getType().getFeatureByBaseName(CAS.FEATURE_BASE_NAME_HEAD);
			Object element = head.getRange().isPrimitive() ? value.getFeatureValueAsString(head) : value.getFeatureValue(head);
			if (element != null) elements.add(element);
			value = value.getFeatureValue(value.getType().getFeatureByBaseName(CAS.FEATURE_BASE_NAME_TAIL));
		}
		return elements;
	}

	private void cluster(AnnotationFeatureStructure a, AnnotationFeatureStructure b) {
		ReferringGroupsSet clusterA = clusters.get(a);
		ReferringGroupsSet clusterB = clusters.get(b);
		if (clusterA == null) {
			clusterA = new ReferringGroupsSet();
			clusterA.add(a);
			clusters.put(a, clusterA);
		}
		if (clusterA == clusterB) return;
		if (clusterB == null) {
			clusterA.add(b);
			clusters.put(b, clusterA);
			return;
		}
		clusterA.addAll(clusterB);
		for (AnnotationFeatureStructure member : clusterB) {
			clusters.put(member, clusterA);
		}
	}

	/**
	 * Forgets which CAS structure each tree came from, once the viewer is built.
	 */
	public void clearAnnotationToFeatureStructureMap() {
		annotationToFeatureStructureMap.clear();
	}

	public Set keySet() {
		return views.keySet();
	}

	public AnnotationViewer.View getAnnotations(Object key) {
		return views.get(key);
	}

	public Object getKey(List<AnnotationFeatureStructure> view) {
		if (view instanceof AnnotationViewer.View) return ((AnnotationViewer.View) view).getKey();
		return null;
	}

	public Iterator<AnnotationFeatureStructure> featureStructureIterator() {
		return featureStructures.iterator();
	}

	/**
	 * Structures with neither a span nor links that no other structure holds.
	 */
	public ArrayList<AnnotationFeatureStructure> getIndependentNonSpanFeatureStructures() {
		return independentNonSpanFeatureStructures;
	}

	/**
	 * The structures joined to this one by links, itself included; null when it has none.
	 */
	public HashSet<AnnotationFeatureStructure> getAnnotationCluster(AnnotationFeatureStructure annotationFeatureStructure) {
		return clusters.get(annotationFeatureStructure);
	}

	public AnnotationFeatureStructure getAnnotationFeatureStructure(Object fs) {
		return annotationToFeatureStructureMap.get(fs);
	}

	public FeatureStructure getFeatureStructure(AnnotationFeatureStructure annotationFeatureStructure) {
		return featureStructureMap.get(annotationFeatureStructure);
	}
}
