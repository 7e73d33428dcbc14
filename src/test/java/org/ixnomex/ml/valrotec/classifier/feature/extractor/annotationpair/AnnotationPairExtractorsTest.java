/*
 * Checks the annotation pair feature extractors against a CAS of eight indexed tokens, with two
 * spans that are never added to the indexes. The distance extractors are called directly, in both
 * argument orders, and then wrapped in the combining, type-matching and name-prefixing extractors.
 * Each assertion compares the features flattened to "name=value" strings, in the order the
 * extractor returns them.
 */
package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.ml.valrotec.FeatureTracableSequentialAnnotator;
import org.ixnomex.shared.syntactic.Constituent;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.valrotec.classifier.Feature;

/** The pair extractors on an NP over tokens 1-3 and a PP over tokens 5-7 of eight tokens. */
class AnnotationPairExtractorsTest {

	/**
	 * Rebuilt before each test, so no test sees annotations left by another.
	 */
	JCas jcas;

	/**
	 * A Constituent over offsets 3 to 11, which are exactly tokens 1 to 3.
	 */
	Annotation np;

	/**
	 * A Token, not a Constituent, over offsets 15 to 23, which are tokens 5 to 7; its type is what
	 * makes the matching extractor accept only one argument order.
	 */
	Annotation pp;

	@BeforeEach
	void eightTokens() throws Exception {
		// The CAS takes its type system from the annotator's descriptor, so the Token and
		// Constituent types created below can exist in it.
		jcas = CasCreationUtils.createCas((AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(FeatureTracableSequentialAnnotator.class.getResource("FeatureTracableSequentialAnnotator.xml")))).getJCas();
		jcas.setDocumentText("t0 t1 t2 t3 t4 t5 t6 t7");
		// Token i covers offsets 3i to 3i+2, its two-character "ti" in the text; for example, i =
		// 5 gives 15 to 17.
		for (int i = 0; i < 8; i++)
			new Token(jcas, 3 * i, 3 * i + 2).addToIndexes();
		np = new Constituent(jcas, 3, 11);
		pp = new Token(jcas, 15, 23);
	}

	/**
	 * Flattens features in their given order, so a list equality checks names, values and order at
	 * once.
	 */
	static List<String> strings(List<Feature> features) {
		List<String> strings = new ArrayList<String>();
		for (Feature feature : features)
			strings.add(feature.getName() + "=" + feature.getValue());
		return strings;
	}

	@Test
	void distancesCountTheUnitsFromOneBeginningToTheOther() throws Exception {
		// From the first token of np (token 1) to the first token of pp (token 5) is 4 tokens;
		// swapping the arguments turns the sign.
		assertEquals(List.of("d=4"), strings(new DirectedDistanceExtractor("d", Token.class).extract(jcas, np, pp)));
		assertEquals(List.of("d=-4"), strings(new DirectedDistanceExtractor("d", Token.class).extract(jcas, pp, np)));
		// The undirected count is 3 even with the arguments reversed.
		assertEquals(List.of("n=3"), strings(new DistanceExtractor("n", Token.class).extract(jcas, pp, np)));
	}

	@Test
	void combiningMatchingAndNamingWrapOtherExtractors() throws Exception {
		// The combined extractor keeps its parts' order, so "d" comes before "n".
		AnnotationPairFeatureExtractor both = new CombinedAnnotationPairFeatureExtractor(new DirectedDistanceExtractor("d", Token.class),
				new DistanceExtractor("n", Token.class));
		assertEquals(List.of("d=4", "n=3"), strings(both.extract(jcas, np, pp)));
		AnnotationPairFeatureExtractor npToToken = new MatchingAnnotationPairExtractor(Constituent.class, Token.class, both);
		assertEquals(List.of("d=4", "n=3"), strings(npToToken.extract(jcas, np, pp)));
		// With pp first, the first argument is a Token, not a Constituent, so the wrapped
		// extractor is not run and nothing comes back.
		assertTrue(npToToken.extract(jcas, pp, np).isEmpty());
		// The naming wrapper prefixes every feature name with "pair_" and leaves the values
		// unchanged.
		assertEquals(List.of("pair_d=4", "pair_n=3"), strings(new NamingAnnotationPairFeatureExtractor("pair", both).extract(jcas, np, pp)));
	}
}
