package org.ixnomex.analysis_engine;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.ixnomex.shared.semantic.bio.Protein;

/** The event tests' view of a CAS's events. */
public final class EventLines {

	private EventLines() {
	}

	/** A line per event: its type, then each argument as "role:protein text". */
	public static String of(JCas jcas) {
		StringBuilder events = new StringBuilder();
		for (Annotation annotation : jcas.getAnnotationIndex(EventAnnotation.type)) {
			EventAnnotation event = (EventAnnotation) annotation;
			events.append(event.getExternalReference().getID());
			for (int i = 0; i < event.getLinkedAnnotationSets().size(); i++) {
				LinkedAnnotationSet argument = event.getLinkedAnnotationSets(i);
				events.append(' ').append(argument.getLinkingRelation().getID()).append(':')
						.append(((Protein) argument.getLinkedAnnotations(0)).getCoveredText());
			}
			events.append('\n');
		}
		return events.toString();
	}
}
