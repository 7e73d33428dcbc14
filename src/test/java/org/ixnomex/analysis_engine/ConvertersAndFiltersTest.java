/*
 * Each test builds an engine with engine(), fills a fresh CAS from that engine through indexed(),
 * calls process once and reads the result back through all(). Results come in the annotation
 * index's order: by begin, and at the same begin the longer span first, which is why lists are
 * compared by position.
 */
package org.ixnomex.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.label.penn.bracket.release.NP;
import org.ixnomex.shared.label.penn.bracket.release.SBAR;
import org.ixnomex.shared.label.penn.bracket.release.WHAVP;
import org.ixnomex.shared.label.penn.pos.release.WRB;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.bio.CellType;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.Constituent;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;

import edu.syralin.ccp.uima.annotation.CCPAnnotation;
import edu.syralin.ccp.uima.annotation.CCPTextAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPClauseAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPPhraseAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPSentenceAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.CCPTokenAnnotation;
import edu.syralin.ccp.uima.annotation.syntactic.TagSetLabel;
import edu.syralin.ccp.uima.property.syntactic.ClauseTypeProperty;
import edu.syralin.ccp.uima.property.syntactic.PartOfSpeechProperty;
import edu.syralin.ccp.uima.property.syntactic.PhraseTypeProperty;

/** Runs the filters and converters of this package from their descriptors on a CAS the test makes. */
class ConvertersAndFiltersTest {

	/** The engine of the descriptor with the given import name, with some parameters set otherwise. */
	static AnalysisEngine engine(String importName, Object... parameters) throws Exception {
		// The import name maps to a classpath resource, e.g.
		// "org.ixnomex.analysis_engine.TokenCombinator" becomes
		// "/org/ixnomex/analysis_engine/TokenCombinator.xml".
		AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework.getXMLParser()
				.parseResourceSpecifier(new XMLInputSource(ConvertersAndFiltersTest.class.getResource("/" + importName.replace('.', '/') + ".xml")));
		// Extra arguments are read as name/value pairs and set on the description before the
		// engine is produced, so the engine initialises with them; an odd count fails on the
		// missing value, a non-String name on the cast.
		for (int i = 0; i < parameters.length; i += 2)
			description.getAnalysisEngineMetaData().getConfigurationParameterSettings().setParameterValue((String) parameters[i], parameters[i + 1]);
		return UIMAFramework.produceAnalysisEngine(description);
	}

	/** The annotations of the type and its subtypes, in text order. */
	static <T extends Annotation> List<T> all(JCas jcas, int type) {
		List<T> list = new ArrayList<T>();
		// The index of a type also holds its subtypes, so asking for NamedEntity returns Protein
		// and CellType too; the cast to T is unchecked and only fails where a caller uses an
		// element.
		FSIterator<?> it = jcas.getAnnotationIndex(type).iterator();
		while (it.hasNext())
			list.add((T) it.next());
		return list;
	}

	/**
	 * Returns the same annotation so a setter can be chained onto it, as the CCP test does.
	 */
	static <T extends Annotation> T indexed(T annotation, int begin, int end) {
		annotation.setBegin(begin);
		annotation.setEnd(end);
		annotation.addToIndexes();
		return annotation;
	}

	@Test
	void entityMatchedSentenceFilterKeepsSentencesWhoseProteinsTwoSourcesShare() throws Exception {
		AnalysisEngine filter = engine("org.ixnomex.analysis_engine.EntityMatchedSentenceFilter");
		JCas jcas = filter.newJCas();
		jcas.setDocumentText("IL-2 binds p53. TNF acts.");
		indexed(new Sentence(jcas), 0, 15);
		indexed(new Sentence(jcas), 16, 25);
		// "IL-2" (0 to 4) and "p53" (11 to 14) are each given twice, as by two sources, while
		// "TNF" (16 to 19) in the second sentence is given once.
		for (int[] span : new int[][] { { 0, 4 }, { 0, 4 }, { 11, 14 }, { 11, 14 }, { 16, 19 } })
			indexed(new Protein(jcas), span[0], span[1]);
		filter.process(jcas);

		List<Sentence> sentences = all(jcas, Sentence.type);
		// Only the first sentence survives, since each of its proteins is found twice; the second,
		// whose only protein appears once, is removed.
		assertEquals(1, sentences.size());
		assertEquals("IL-2 binds p53.", sentences.get(0).getCoveredText());
		List<String> proteins = new ArrayList<String>();
		for (Protein p : ConvertersAndFiltersTest.<Protein>all(jcas, Protein.type))
			proteins.add(p.getCoveredText());
		// Each duplicated protein collapses to one, yet "TNF" stays although its sentence was
		// dropped: the filter removes sentences, not their proteins.
		assertEquals(List.of("IL-2", "p53", "TNF"), proteins);
	}

	@Test
	void entityMatchedSentenceFilterKeepsASentenceWhoseProteinThreeSourcesShareAndDropsOneWithout() throws Exception {
		AnalysisEngine filter = engine("org.ixnomex.analysis_engine.EntityMatchedSentenceFilter");
		JCas jcas = filter.newJCas();
		jcas.setDocumentText("IL-2 binds. It rains.");
		indexed(new Sentence(jcas), 0, 11);
		indexed(new Sentence(jcas), 12, 21);
		// Three identical proteins over "IL-2" in the first sentence; the second sentence "It
		// rains." has none.
		for (int i = 0; i < 3; i++)
			indexed(new Protein(jcas), 0, 4);
		filter.process(jcas);

		List<Sentence> sentences = all(jcas, Sentence.type);
		assertEquals(1, sentences.size());
		assertEquals("IL-2 binds.", sentences.get(0).getCoveredText());
		// The three copies are reduced to one protein.
		assertEquals(1, all(jcas, Protein.type).size());
	}

	@Test
	void tokenCombinatorAddsRunsOfTwoToMaxTokens() throws Exception {
		AnalysisEngine combinator = engine("org.ixnomex.analysis_engine.TokenCombinator");
		JCas jcas = combinator.newJCas();
		jcas.setDocumentText("a b c d");
		// Tokens "a", "b", "c" and "d" at 0 to 1, 2 to 3, 4 to 5 and 6 to 7.
		for (int i = 0; i < 4; i++)
			indexed(new Token(jcas), 2 * i, 2 * i + 1);
		combinator.process(jcas);

		List<String> tokens = new ArrayList<String>();
		for (Token t : ConvertersAndFiltersTest.<Token>all(jcas, Token.type))
			tokens.add(t.getCoveredText());
		// Nine tokens: the four originals, three pairs and two triples; with the descriptor's
		// settings no four-token run "a b c d" is added.
		assertEquals(List.of("a b c", "a b", "a", "b c d", "b c", "b", "c d", "c", "d"), tokens);
	}

	/**
	 * Wraps one property in a one-element FSArray, the shape the CCP property setters take.
	 */
	private static FSArray properties(JCas jcas, TOP property) {
		FSArray array = new FSArray(jcas, 1);
		array.set(0, property);
		return array;
	}

	private static TagSetLabel tag(JCas jcas, String label) {
		TagSetLabel tag = new TagSetLabel(jcas);
		tag.setLabel(label);
		return tag;
	}

	@Test
	void ccpConverterMakesSharedTypesAndRemovesTheCcpOnes() throws Exception {
		// RemoveCCPInstances is switched on here, which the check that no CCPAnnotation remains
		// relies on.
		AnalysisEngine converter = engine("org.ixnomex.analysis_engine.CCP2UCompareTypesConverter", "RemoveCCPInstances", true);
		JCas jcas = converter.newJCas();
		// Offsets: "How" 0 to 3, "did" 4 to 7, "IL-2" 8 to 12, "bind" 13 to 17, "T cells" 18 to
		// 25.
		jcas.setDocumentText("How did IL-2 bind T cells");
		indexed(new CCPSentenceAnnotation(jcas), 0, 25);
		PartOfSpeechProperty pos = new PartOfSpeechProperty(jcas);
		pos.setPartOfSpeech(tag(jcas, "WRB"));
		// Only "How" carries a part-of-speech property; "did" gets none, so it must come out as a
		// plain Token.
		indexed(new CCPTokenAnnotation(jcas), 0, 3).setTokenProperties(properties(jcas, pos));
		indexed(new CCPTokenAnnotation(jcas), 4, 7);
		for (String[] phrase : new String[][] { { "WHAVP", "0", "3" }, { "NP", "8", "12" } }) {
			PhraseTypeProperty type = new PhraseTypeProperty(jcas);
			type.setPhraseType(tag(jcas, phrase[0]));
			indexed(new CCPPhraseAnnotation(jcas), Integer.parseInt(phrase[1]), Integer.parseInt(phrase[2]))
					.setPhraseProperties(properties(jcas, type));
		}
		ClauseTypeProperty clauseType = new ClauseTypeProperty(jcas);
		clauseType.setClauseType(tag(jcas, "SBAR"));
		indexed(new CCPClauseAnnotation(jcas), 0, 25).setClauseProperties(properties(jcas, clauseType));
		indexed(new CCPTextAnnotation(jcas), 8, 12).setMentionName("protein");
		indexed(new CCPTextAnnotation(jcas), 18, 25).setMentionName("cell_type");
		// "binding" is a mention name with no dedicated type; the later check expects exactly
		// NamedEntity for it.
		indexed(new CCPTextAnnotation(jcas), 13, 17).setMentionName("binding");
		converter.process(jcas);

		assertEquals(0, all(jcas, CCPAnnotation.type).size());
		assertEquals("How did IL-2 bind T cells", ((Sentence) all(jcas, Sentence.type).get(0)).getCoveredText());
		List<Token> tokens = all(jcas, Token.type);
		assertEquals(2, tokens.size());
		POSToken how = (POSToken) tokens.get(0);
		assertTrue(how.getPos() instanceof WRB);
		assertEquals("WRB", how.getPosString());
		assertFalse(tokens.get(1) instanceof POSToken);
		assertEquals("did", tokens.get(1).getCoveredText());

		List<Constituent> constituents = all(jcas, Constituent.type);
		// SBAR comes first because it spans 0 to 25 and so sorts before WHAVP at the same begin;
		// NP follows at 8.
		assertEquals(3, constituents.size());
		assertTrue(constituents.get(0).getLabel() instanceof SBAR);
		assertTrue(constituents.get(1).getLabel() instanceof WHAVP);
		assertTrue(constituents.get(2).getLabel() instanceof NP);

		// The entity order follows begin offsets (8, 13, 18), not creation order, where cell_type
		// was added before binding.
		List<NamedEntity> entities = all(jcas, NamedEntity.type);
		assertEquals(3, entities.size());
		assertTrue(entities.get(0) instanceof Protein);
		assertEquals(NamedEntity.class, entities.get(1).getClass());
		assertTrue(entities.get(2) instanceof CellType);
	}
}
