package org.ixnomex.comparable.analysis_engine;

import java.util.HashMap;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;

/**
 * Helpers for the engines that collect feature structures into annotation groups.
 */
public class ComparableAnalysisEngineAdapter {

	/**
	 * Adds fs, and every feature structure it refers to through its non-primitive features or
	 * the elements of an FSArray, to toBeChecked, each once: visited holds those already seen,
	 * and may be shared between calls. With annotationsOnly, only annotations are added, though
	 * the walk still passes through the others.
	 */
	public static void registerReferredAnnotationsRecursively(List toBeChecked, TOP fs, TypeSystem typeSystem, HashMap<TOP, TOP> visited, boolean annotationsOnly) {
		if (fs == null || visited.containsKey(fs)) {
			return;
		}
		visited.put(fs, fs);
		if (!annotationsOnly || typeSystem.subsumes(typeSystem.getType(CAS.TYPE_NAME_ANNOTATION), fs.getType())) {
			toBeChecked.add(fs);
		}
		if (fs instanceof FSArray) {
			FSArray array = (FSArray) fs;
			for (int i = 0; i < array.size(); i++) {
				registerReferredAnnotationsRecursively(toBeChecked, (TOP) array.get(i), typeSystem, visited, annotationsOnly);
			}
		} else {
			for (Feature feature : fs.getType().getFeatures()) {
				if (!feature.getRange().isPrimitive()) {
					FeatureStructure value = fs.getFeatureValue(feature);
					registerReferredAnnotationsRecursively(toBeChecked, (TOP) value, typeSystem, visited, annotationsOnly);
				}
			}
		}
	}
}
