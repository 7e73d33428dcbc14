package org.ixnomex.comparable.analysis_engine.evaluation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.semantic.EventAnnotation;

/**
 * Prepares annotations for a BioNLP'09 shared task evaluation.
 */
public class Bionlp09EvaluationWrapper {

	/**
	 * Text order: by begin, then by end, then by type name.
	 */
	public static Comparator<Annotation> comparator = new Comparator<Annotation>() {
		public int compare(Annotation a, Annotation b) {
			if (a.getBegin() != b.getBegin()) {
				return a.getBegin() - b.getBegin();
			}
			if (a.getEnd() != b.getEnd()) {
				return a.getEnd() - b.getEnd();
			}
			return a.getType().getName().compareTo(b.getType().getName());
		}
	};

	/**
	 * Returns the events among the feature structures of the iterator, the only annotations the
	 * BioNLP'09 evaluation scores, sorted by the given comparator.
	 */
	public static ArrayList<Annotation> createSortedAnnotations(Comparator<Annotation> comparator, Iterator iterator) {
		ArrayList<Annotation> annotations = new ArrayList<Annotation>();
		while (iterator.hasNext()) {
			Object fs = iterator.next();
			if (fs instanceof EventAnnotation) {
				annotations.add((Annotation) fs);
			}
		}
		Collections.sort(annotations, comparator);
		return annotations;
	}
}
