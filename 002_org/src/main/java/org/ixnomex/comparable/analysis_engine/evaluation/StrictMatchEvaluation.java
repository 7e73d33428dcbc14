package org.ixnomex.comparable.analysis_engine.evaluation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.ixnomex.shared.semantic.SemanticClassAnnotation;

/**
 * Event equality of the BioNLP'09 shared task evaluation. Strict matching asks for equal spans.
 * Approximate matching lets a span lie within the other extended by one word on each side, and
 * compares only the Theme arguments of nested events.
 */
public class StrictMatchEvaluation {

	/**
	 * Whether a and b stand for the same event: the same CAS type, matching spans and, for
	 * annotations of the compared type, the same event type (external reference ID) and
	 * arguments that match one to one under equal roles ("Theme1" and "Theme2" count as
	 * "Theme"), compared by this method again. Other annotations, such as the proteins an event
	 * refers to, match by type and span alone.
	 * 
	 * @param trail the events being compared above this call; empty at the top
	 * @param equivalencyMap found matches, kept for both sides and consulted first
	 * @param namedEntitiesOrNull null for strict matching. Otherwise matching is approximate, and
	 *            a span listed here (the proteins and reference events) keeps its place: only
	 *            the other side of a pair may be the approximate one, and two listed spans
	 *            match only when equal.
	 */
	public static boolean matches(FeatureStructure a, FeatureStructure b, Type compared, List<FeatureStructure> trail, JCas jcas,
			HashMap<FeatureStructure, ArrayList<FeatureStructure>> equivalencyMap, ArrayList<Annotation> namedEntitiesOrNull) {
		if (a.equals(b) || equivalencyMap.containsKey(a) && equivalencyMap.get(a).contains(b)) {
			return true;
		}
		// a cycle of events never matches
		if (!(a instanceof Annotation) || !(b instanceof Annotation) || !a.getType().equals(b.getType()) || trail.contains(a)) {
			return false;
		}
		if (!spansMatch((Annotation) a, (Annotation) b, jcas.getDocumentText(), namedEntitiesOrNull)) {
			return false;
		}
		boolean themesOnly = namedEntitiesOrNull != null && !trail.isEmpty();
		if (jcas.getTypeSystem().subsumes(compared, a.getType())) {
			SemanticClassAnnotation x = (SemanticClassAnnotation) a, y = (SemanticClassAnnotation) b;
			if (!Objects.equals(id(x.getExternalReference()), id(y.getExternalReference()))) {
				return false;
			}
			ArrayList<LinkedAnnotationSet> argumentsOfA = arguments(x, themesOnly), argumentsOfB = arguments(y, themesOnly);
			if (argumentsOfA.size() != argumentsOfB.size()) {
				return false;
			}
			trail.add(a);
			for (LinkedAnnotationSet argument : argumentsOfA) {
				LinkedAnnotationSet found = null;
				for (LinkedAnnotationSet candidate : argumentsOfB) {
					if (role(argument).equals(role(candidate)) && matches(argument.getLinkedAnnotations(0), candidate.getLinkedAnnotations(0),
							compared, trail, jcas, equivalencyMap, namedEntitiesOrNull)) {
						found = candidate;
						break;
					}
				}
				if (found == null) {
					trail.remove(trail.size() - 1);
					return false;
				}
				argumentsOfB.remove(found);
			}
			trail.remove(trail.size() - 1);
		}
		// a match of Theme arguments alone is no full match
		if (themesOnly) {
			return true;
		}
		equivalencyMap.computeIfAbsent(a, k -> new ArrayList<FeatureStructure>()).add(b);
		equivalencyMap.computeIfAbsent(b, k -> new ArrayList<FeatureStructure>()).add(a);
		return true;
	}

	private static String id(ExternalReference reference) {
		return reference == null ? null : reference.getID();
	}

	private static String role(LinkedAnnotationSet argument) {
		return id(argument.getLinkingRelation()).replaceFirst("\\d+$", "");
	}

	private static ArrayList<LinkedAnnotationSet> arguments(SemanticClassAnnotation event, boolean themesOnly) {
		ArrayList<LinkedAnnotationSet> arguments = new ArrayList<LinkedAnnotationSet>();
		FSArray sets = event.getLinkedAnnotationSets();
		for (int i = 0; sets != null && i < sets.size(); i++) {
			LinkedAnnotationSet argument = (LinkedAnnotationSet) sets.get(i);
			if (!themesOnly || role(argument).equals("Theme")) {
				arguments.add(argument);
			}
		}
		return arguments;
	}

	private static boolean spansMatch(Annotation a, Annotation b, String text, ArrayList<Annotation> references) {
		if (a.getBegin() == b.getBegin() && a.getEnd() == b.getEnd()) {
			return true;
		}
		if (references == null) {
			return false;
		}
		// an unlisted span must lie within a word of the other span
		boolean aFixed = isReference(a, references), bFixed = isReference(b, references);
		return !(aFixed && bFixed) && (aFixed || withinExtended(a, b, text)) && (bFixed || withinExtended(b, a, text));
	}

	private static boolean isReference(Annotation a, ArrayList<Annotation> references) {
		for (Annotation reference : references) {
			if (reference.getType().equals(a.getType()) && reference.getBegin() == a.getBegin() && reference.getEnd() == a.getEnd()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether a lies within b's span extended by one whitespace-separated word on each side.
	 */
	private static boolean withinExtended(Annotation a, Annotation b, String text) {
		int begin = b.getBegin();
		while (begin > 0 && Character.isWhitespace(text.charAt(begin - 1))) {
			begin--;
		}
		while (begin > 0 && !Character.isWhitespace(text.charAt(begin - 1))) {
			begin--;
		}
		int end = b.getEnd();
		while (end < text.length() && Character.isWhitespace(text.charAt(end))) {
			end++;
		}
		while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
			end++;
		}
		return a.getBegin() >= begin && a.getEnd() <= end;
	}
}
