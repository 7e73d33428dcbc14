/*
 * Builds an EventAnnotation for tests from a type name, a span and role/argument pairs. The type
 * and each role become ExternalReference IDs. Each pair becomes a LinkedAnnotationSet whose
 * one-element array holds the argument. None of the built structures is added to the indexes;
 * callers index what they need.
 */
package org.ixnomex.comparable.analysis_engine;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;

/**
 * Builds BioNLP'09 events as the shared task reader does.
 */
public class Events {
	/**
	 * Arguments are given as role, annotation, role, annotation ...
	 */
	public static EventAnnotation event(JCas jcas, String type, int begin, int end, Object... arguments) {
		EventAnnotation event = new EventAnnotation(jcas, begin, end);
		event.setExternalReference(reference(jcas, type));
		// Two varargs make one set, so "Theme", il2, "Site", site yields two sets.
		FSArray sets = new FSArray(jcas, arguments.length / 2);
		for (int i = 0; i < arguments.length; i += 2) {
			LinkedAnnotationSet set = new LinkedAnnotationSet(jcas);
			set.setLinkingRelation(reference(jcas, (String) arguments[i]));
			set.setLinkedAnnotations(new FSArray(jcas, 1));
			// The cast means each argument must be a feature structure, such as a Protein or a
			// nested event.
			set.setLinkedAnnotations(0, (TOP) arguments[i + 1]);
			// i / 2 maps argument positions 0, 2, 4 to sets 0, 1, 2, keeping the roles in the
			// order given.
			sets.set(i / 2, set);
		}
		event.setLinkedAnnotationSets(sets);
		return event;
	}

	private static ExternalReference reference(JCas jcas, String id) {
		ExternalReference reference = new ExternalReference(jcas);
		reference.setID(id);
		return reference;
	}
}
