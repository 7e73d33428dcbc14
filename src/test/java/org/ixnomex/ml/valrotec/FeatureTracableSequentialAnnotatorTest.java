/*
 * Trains a maxent model by running FeatureTracableSequentialAnnotator, built from its own XML
 * descriptor, over a labeled document with MaxentDataWriter. MaxentClassifierBuilder then trains
 * and packages the model in the same folder. A second engine with that folder classifies new
 * tokens. The first test turns feature tracing on and checks the FeatureTrace weights; the second
 * swaps in TokenAnnotator, which supplies its candidates in Java instead of through a script.
 * engine() sets Beanshell strings for a stem extractor, a window extractor, the candidate iterator
 * and the token type, then applies the caller's pairs. TokenCandidates turns each token into a
 * Context whose outcome label is the token's class.
 */
package org.ixnomex.ml.valrotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Iterator;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.ml.CandidateIterator;
import org.ixnomex.ml.Context;
import org.ixnomex.shared.FeatureTrace;
import org.ixnomex.shared.FeatureWeights;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.uimafit.util.JCasUtil;
import org.valrotec.classifier.feature.extractor.WindowExtractor;
import org.valrotec.classifier.feature.extractor.annotationpair.AnnotationPairFeatureExtractor;
import org.valrotec.classifier.feature.extractor.simple.SimpleFeatureExtractor;
import org.valrotec.classifier.opennlp.MaxentClassifierBuilder;
import org.valrotec.classifier.opennlp.MaxentDataWriter;

/**
 * Trains a maxent model with the annotator from its descriptor, then classifies with feature
 * tracing; the scripts build the extractors and the candidates, tokens whose class is the outcome.
 */
class FeatureTracableSequentialAnnotatorTest {

	/**
	 * Walks the annotation index of the named type; next casts each entry to Token, so the type
	 * must be Token or a subtype.
	 */
	public static class TokenCandidates extends CandidateIterator {
		Iterator<? extends Annotation> tokens;

		public TokenCandidates(JCas jcas, String tokenType) {
			super(jcas);
			tokens = jcas.getAnnotationIndex(jcas.getTypeSystem().getType(tokenType)).iterator();
		}

		public boolean hasNext() {
			return tokens.hasNext();
		}

		/**
		 * Every argument getter hands back the token itself, except the window argument, which is
		 * the document annotation, so windows may reach across the whole document.
		 */
		public Context next() {
			Token token = (Token) tokens.next();
			return new Context() {
				// The token is the outcome: encodeOutcome reads its class as the label to learn,
				// and decodeOutcome writes a predicted label onto it.
				public TOP getOutcome() {
					return token;
				}

				public TOP decodeOutcome(String label, JCas topView) {
					token.setTokenClass(label);
					return token;
				}

				public String encodeOutcome(TOP label) {
					return ((Token) label).getTokenClass();
				}

				public Annotation getRightAnnotation(AnnotationPairFeatureExtractor extractor) {
					return token;
				}

				public Annotation getLeftAnnotation(AnnotationPairFeatureExtractor extractor) {
					return token;
				}

				public Annotation getWindowArgument(WindowExtractor extractor) {
					return (Annotation) token.getCAS().getDocumentAnnotation();
				}

				public Annotation getArgument(WindowExtractor extractor) {
					return token;
				}

				public Annotation getArgument(SimpleFeatureExtractor extractor) {
					return token;
				}
			};
		}
	}

	/** A subclass of the library base that hands its own candidates to the annotator. */
	public static class TokenAnnotator extends BeanshellFeatureExtractorSequentialAnnotator {
		/**
		 * Builds candidates from the inherited tokenTypeString field instead of from the
		 * CandidateIterator script, which the second test sets to "null".
		 */
		public CandidateIterator getCandidateIterator(JCas jcas) {
			return new TokenCandidates(jcas, tokenTypeString);
		}
	}

	/**
	 * Beanshell source for a TypePathExtractor over Token's stem feature; its features are named
	 * like Token_stem_cats.
	 */
	static final String STEM = "new org.valrotec.classifier.feature.extractor.simple.TypePathExtractor(org.ixnomex.shared.syntactic.Token.class, \"stem\")";

	static AnalysisEngine engine(Class<?> annotator, Object... parameters) throws Exception {
		AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(FeatureTracableSequentialAnnotator.class.getResource("FeatureTracableSequentialAnnotator.xml")));
		// Swaps the descriptor's implementation class so one descriptor serves both annotators.
		description.setAnnotatorImplementationName(annotator.getName());
		// Defaults are written first, so a caller's pair for the same name, such as
		// CandidateIterator, overwrites them.
		Object[] settings = { "SimpleFeatureExtractors", new String[] { STEM },
				"WindowFeatureExtractors", new String[] { "new org.ixnomex.ml.valrotec.classifier.feature.extractor.WindowExtractor(" + STEM + ", 1, 1, \"window\")" },
				"CandidateIterator", "new org.ixnomex.ml.valrotec.FeatureTracableSequentialAnnotatorTest.TokenCandidates(jcas, tokenType)",
				"TokenType", Token.class.getName() };
		for (Object[] values : new Object[][] { settings, parameters })
			for (int i = 0; i < values.length; i += 2)
				description.getAnalysisEngineMetaData().getConfigurationParameterSettings().setParameterValue((String) values[i], values[i + 1]);
		return UIMAFramework.produceAnalysisEngine(description);
	}

	/** Adds "word/class" tokens, separated by spaces, to the CAS of the engine. */
	static JCas document(AnalysisEngine engine, String text) throws Exception {
		// The CAS comes from the engine, so it has the descriptor's type system.
		JCas jcas = engine.newJCas();
		// Each slash and what follows it is stripped, so "cats/noun run/verb" becomes "cats run".
		jcas.setDocumentText(text.replaceAll("/\\S*", ""));
		int offset = 0;
		for (String word : text.split(" ")) {
			String[] parts = word.split("/");
			Token token = new Token(jcas, offset, offset + parts[0].length());
			token.setStem(parts[0]);
			token.setTokenClass(parts.length > 1 ? parts[1] : null);
			token.addToIndexes();
			// Assumes single spaces between words, as the split does.
			offset += parts[0].length() + 1;
		}
		return jcas;
	}

	/** Trains the model in the folder with the annotator in training mode. */
	static void train(File dir) throws Exception {
		// No tracing while training; MaxentDataWriter writes the training data into the folder.
		AnalysisEngine trainer = engine(FeatureTracableSequentialAnnotator.class, "TraceFeatures", false, "OutputDirectory", dir.getPath(),
				"DataWriter", MaxentDataWriter.class.getName());
		// cats and dogs are always noun, run and sit always verb.
		trainer.process(document(trainer, "cats/noun run/verb dogs/noun sit/verb cats/noun sit/verb dogs/noun run/verb"));
		// Ends the collection before the builder reads the folder; train, then buildJar, use the
		// same folder the tagging engine is pointed at.
		trainer.collectionProcessComplete();
		new MaxentClassifierBuilder().train(dir, new String[0]);
		new MaxentClassifierBuilder().buildJar(dir, new String[0]);
	}

	@Test
	void classifiesEachCandidateAndTracesTheWeightsOfTheDecidingFeature(@TempDir File dir) throws Exception {
		train(dir);
		// No DataWriter is set here, and the folder holds the packaged model.
		AnalysisEngine tagger = engine(FeatureTracableSequentialAnnotator.class, "TraceFeatures", true, "OutputDirectory", dir.getPath());
		// "cats" was seen in training; "fly" was not.
		JCas jcas = document(tagger, "cats fly");
		tagger.process(jcas);

		// Index order puts cats first.
		Token cats = JCasUtil.select(jcas, Token.class).iterator().next();
		assertEquals("noun", cats.getTokenClass());
		FeatureTrace trace = JCasUtil.select(jcas, FeatureTrace.class).iterator().next();
		// The trace's first n-best entry is an FSArray of FeatureWeights; its first element is the
		// winning outcome.
		FeatureWeights best = (FeatureWeights) ((FSArray) trace.getNbests().get(0)).get(0);
		assertEquals("noun", best.getOutcomeString());
		// Feature 0 is the stem feature of cats, present with value 1.0; its weight is positive
		// since cats was always noun in training.
		assertEquals("Token_stem_cats", best.getLabels(0));
		assertTrue(best.getWeights(0) > 0);
		assertEquals(1.0, best.getValues(0));
		// The span of that feature links back to the cats token.
		assertSame(cats, ((LinkedAnnotationSet) best.getSpans().get(0)).getLinkedAnnotations().get(0));
		assertEquals(0.0, best.getWeights(1), "window_R1_Token_stem_fly is unknown to the model");
	}

	@Test
	void aSubclassOfTheBeanshellBaseClassifiesTheCandidatesItGives(@TempDir File dir) throws Exception {
		train(dir);
		// With the script set to "null", the candidates come from TokenAnnotator's override; with
		// tracing off, no FeatureTrace is added.
		AnalysisEngine tagger = engine(TokenAnnotator.class, "TraceFeatures", false, "OutputDirectory", dir.getPath(), "CandidateIterator", "null");
		JCas jcas = document(tagger, "dogs sit");
		tagger.process(jcas);
		assertEquals("noun", JCasUtil.select(jcas, Token.class).iterator().next().getTokenClass());
		assertTrue(JCasUtil.select(jcas, FeatureTrace.class).isEmpty());
	}
}
