/*
 * Loads each converter descriptor, with optional parameter overrides, and fills a CAS with OpenNLP
 * example-type annotations: one sentence, four tokens with chosen POS tags, and one entity. It
 * runs the converter and inspects the ixnomex types it produces. The first test checks sentences
 * and POS tokens, with known tags mapped to label classes and an unknown tag kept as text. The
 * second test checks the converter's own subtypes, a plain Token where a tag is missing, the
 * NamedEntity, and removal of the OpenNLP annotations when RemoveOpenNlpInstances is true.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.examples.opennlp.EntityAnnotation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.label.penn.pos.UnknownPOS;
import org.ixnomex.shared.label.penn.pos.release.NN;
import org.ixnomex.shared.label.penn.pos.release.PRPS;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;

/** Runs both OpenNLP converters from their descriptors on OpenNLP annotations the test makes. */
class OpenNLPConvertersTest {

	/**
	 * parameters come as name/value pairs; an odd count makes parameters[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static AnalysisEngine engine(String importName, Object... parameters) throws Exception {
		AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework.getXMLParser()
				.parseResourceSpecifier(new XMLInputSource(OpenNLPConvertersTest.class.getResource("/" + importName.replace('.', '/') + ".xml")));
		for (int i = 0; i < parameters.length; i += 2)
			description.getAnalysisEngineMetaData().getConfigurationParameterSettings().setParameterValue((String) parameters[i], parameters[i + 1]);
		return UIMAFramework.produceAnalysisEngine(description);
	}

	/**
	 * The cast to T is unchecked, so naming the wrong element type fails with ClassCastException
	 * only when an element is read.
	 */
	private static <T extends Annotation> List<T> all(JCas jcas, int type) {
		List<T> list = new ArrayList<T>();
		FSIterator<?> it = jcas.getAnnotationIndex(type).iterator();
		while (it.hasNext())
			list.add((T) it.next());
		return list;
	}

	/** "Its receptor binds IL-2": a sentence, four tokens (the last without a tag) and one entity. */
	private static JCas openNlpCas(AnalysisEngine engine, String... tags) throws Exception {
		JCas jcas = engine.newJCas();
		jcas.setDocumentText("Its receptor binds IL-2");
		// The OpenNLP Sentence and Token are written fully qualified, because the simple names
		// refer to the ixnomex types imported above.
		new org.apache.uima.examples.opennlp.Sentence(jcas, 0, 23).addToIndexes();
		// Spans for Its (0-3), receptor (4-12), binds (13-18) and IL-2 (19-23).
		int[][] spans = { { 0, 3 }, { 4, 12 }, { 13, 18 }, { 19, 23 } };
		for (int i = 0; i < spans.length; i++) {
			org.apache.uima.examples.opennlp.Token token = new org.apache.uima.examples.opennlp.Token(jcas, spans[i][0], spans[i][1]);
			// Tokens beyond the given tags get a null tag; with three tags, IL-2 is left untagged.
			token.setPosTag(i < tags.length ? tags[i] : null);
			token.addToIndexes();
		}
		// The entity covers IL-2.
		new EntityAnnotation(jcas, 19, 23).addToIndexes();
		return jcas;
	}

	@Test
	void oldApiConverterMakesSentencesAndPosTokens() throws Exception {
		AnalysisEngine converter = engine("jp.ac.symefen.s.is.www_tsujii.analysis_engine.OpenNLPTypesConverter");
		// XYZ is not a Penn tag and is there to exercise the unknown-tag path.
		JCas jcas = openNlpCas(converter, "PRP$", "NN", "XYZ", "NN");
		converter.process(jcas);

		assertEquals(1, all(jcas, Sentence.type).size());
		List<POSToken> tokens = all(jcas, POSToken.type);
		assertEquals(4, tokens.size());
		// PRP$ maps to the label class PRPS.
		assertTrue(tokens.get(0).getPos() instanceof PRPS);
		assertTrue(tokens.get(1).getPos() instanceof NN);
		// An unmapped tag becomes UnknownPOS holding the original text.
		assertEquals("XYZ", ((UnknownPOS) tokens.get(2).getPos()).getPosType());
	}

	@Test
	void converterMakesOpenNlpSubtypesAndRemovesTheOpenNlpAnnotations() throws Exception {
		AnalysisEngine converter = engine("jp.ac.symefen.s.is.www_tsujii.analysis_engine.OpenNLPToTsujiiLabTypesConverter",
				"RemoveOpenNlpInstances", true);
		// Only three tags are given, so IL-2 is the untagged token here.
		JCas jcas = openNlpCas(converter, "PRP$", "NN", "VBZ");
		converter.process(jcas);

		assertTrue(all(jcas, Sentence.type).get(0) instanceof jp.ac.symefen.s.is.www_tsujii.tools.opennlp.Sentence);
		List<Token> tokens = all(jcas, Token.type);
		assertEquals(4, tokens.size());
		// The cast is possible only because the first token carries a tag.
		POSToken its = (POSToken) tokens.get(0);
		assertTrue(its instanceof jp.ac.symefen.s.is.www_tsujii.tools.opennlp.POSToken);
		assertTrue(its.getPos() instanceof PRPS);
		// getPosString keeps the original "PRP$", although the label class is named PRPS.
		assertEquals("PRP$", its.getPosString());
		// A token without a tag comes out as the plain OpenNLP-flavoured Token, not as a POSToken.
		assertFalse(tokens.get(3) instanceof POSToken);
		assertTrue(tokens.get(3) instanceof jp.ac.symefen.s.is.www_tsujii.tools.opennlp.Token);
		assertEquals("IL-2", ((NamedEntity) all(jcas, NamedEntity.type).get(0)).getCoveredText());

		// With RemoveOpenNlpInstances set, no annotation of the three source types remains.
		assertEquals(0, all(jcas, org.apache.uima.examples.opennlp.Sentence.type).size());
		assertEquals(0, all(jcas, org.apache.uima.examples.opennlp.Token.type).size());
		assertEquals(0, all(jcas, EntityAnnotation.type).size());
	}
}
