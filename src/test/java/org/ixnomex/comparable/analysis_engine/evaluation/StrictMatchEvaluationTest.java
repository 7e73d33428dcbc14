/*
 * Checks StrictMatchEvaluation.matches on events built by Events.event. Strict matching requires
 * equal trigger spans, types and arguments. Approximate matching is chosen by passing a list of
 * reference annotations; it loosens the span check and compares only the themes of nested events.
 * createCas runs before each test and builds the text, two proteins and a reference event. strict
 * and approximate differ only in that list, which strict passes as null.
 */
package org.ixnomex.comparable.analysis_engine.evaluation;

import static org.ixnomex.comparable.analysis_engine.Events.event;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.semantic.EventAnnotation;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.bio.Protein;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StrictMatchEvaluationTest {
	JCas jcas;
	Protein il2, il4;
	EventAnnotation reference;

	@BeforeEach
	void createCas() throws Exception {
		TypeSystemDescription types = UIMAFramework.getXMLParser().parseTypeSystemDescription(
				new XMLInputSource(getClass().getResource("/jp/ac/symefen/s/is/www_tsujii/TsujiiLabTypes.xml")));
		// The CAS is built from the type system alone, with no engine.
		jcas = CasCreationUtils.createCas(types, null, null).getJCas();
		// 0 strongly 9 induced 17 IL-2 22 expression 33 by 36 IL-4
		jcas.setDocumentText("strongly induced IL-2 expression by IL-4");
		il2 = new Protein(jcas, 17, 21);
		il4 = new Protein(jcas, 36, 40);
		// The reference trigger 9..35 covers "induced IL-2 expression by", wide enough to hold the
		// 22..32 "expression" trigger.
		reference = event(jcas, "Gene_expression", 9, 35, "Theme", il2);
	}

	boolean strict(FeatureStructure a, FeatureStructure b) {
		return matches(a, b, null);
	}

	boolean approximate(FeatureStructure a, FeatureStructure b) {
		return matches(a, b, new ArrayList<Annotation>(List.of(il2, il4, reference)));
	}

	boolean matches(FeatureStructure a, FeatureStructure b, ArrayList<Annotation> references) {
		// A fresh list and map are passed to each call, so no state carries over from one
		// comparison to the next.
		return StrictMatchEvaluation.matches(a, b, jcas.getCasType(EventAnnotation.type), new ArrayList<>(), jcas,
				new HashMap<FeatureStructure, ArrayList<FeatureStructure>>(), references);
	}

	@Test
	void triggerSpansMatchExactlyWhenStrictAndWithinAWordWhenApproximate() {
		EventAnnotation expression = event(jcas, "Gene_expression", 22, 32, "Theme", il2);
		// wider (22..35) adds " by" and names its role Theme1; strict matching rejects it, while
		// approximate matching lets both the extra word and the numbered role pass.
		EventAnnotation wider = event(jcas, "Gene_expression", 22, 35, "Theme1", il2);
		assertTrue(strict(expression, event(jcas, "Gene_expression", 22, 32, "Theme", il2)));
		assertFalse(strict(expression, wider));
		assertTrue(approximate(expression, wider));
		// two spans that are not listed must each lie within a word of the other; a listed one
		// (a given protein or a reference event) need only hold the other within a word's reach
		assertFalse(approximate(expression, event(jcas, "Gene_expression", 9, 32, "Theme", il2)));
		// The reference is one of the listed annotations, so it is enough that its wide span holds
		// 22..32.
		assertTrue(approximate(expression, reference));
		// Approximate matching still needs the same event type and the same theme.
		assertFalse(approximate(expression, event(jcas, "Transcription", 22, 32, "Theme", il2)));
		assertFalse(approximate(expression, event(jcas, "Gene_expression", 22, 32, "Theme", il4)));
	}

	@Test
	void argumentsMatchRecursivelyAndApproximateMatchingComparesOnlyThemesOfNestedEvents() {
		NamedEntity site = new NamedEntity(jcas, 22, 32);
		EventAnnotation withSite = event(jcas, "Phosphorylation", 22, 32, "Theme", il2, "Site", site);
		EventAnnotation withoutSite = event(jcas, "Phosphorylation", 22, 32, "Theme", il2);
		EventAnnotation regulation = event(jcas, "Positive_regulation", 9, 16, "Theme", withSite, "Cause", il4);
		// Argument order does not matter: the nested event lists Site before Theme and the outer
		// one Cause before Theme, and the site is a separately built entity with the same span.
		assertTrue(strict(regulation, event(jcas, "Positive_regulation", 9, 16, "Cause", il4, "Theme",
				event(jcas, "Phosphorylation", 22, 32, "Site", new NamedEntity(jcas, 22, 32), "Theme", il2))));
		EventAnnotation otherNested = event(jcas, "Positive_regulation", 9, 16, "Theme", withoutSite, "Cause", il4);
		// The nested theme lacks its Site, so strict matching fails, while approximate matching
		// compares only the nested event's theme and accepts it.
		assertFalse(strict(regulation, otherNested));
		assertTrue(approximate(regulation, otherNested));
		// At the top level, a missing Site still fails approximate matching.
		assertFalse(approximate(withSite, withoutSite));
		// Dropping the outer Cause fails as well, so the loosening applies only to the arguments
		// of nested events.
		assertFalse(approximate(regulation, event(jcas, "Positive_regulation", 9, 16, "Theme", withSite)));
	}
}
