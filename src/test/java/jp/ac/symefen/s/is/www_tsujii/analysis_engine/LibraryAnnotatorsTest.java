/*
 * Each test goes through one helper that loads a descriptor by its import name from the classpath.
 * The helper sets the text, marks a Sentence from a given offset to the end of the text, and
 * processes the CAS. The tests then read results back through annotation iterators. For the
 * Stanford wrapper they check tag names, labelled dependencies, and token spans on awkward
 * whitespace and punctuation. For ABNER they check entity type names at document offsets.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.syntactic.POSToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.StanfordDependency;
import org.junit.jupiter.api.Test;

/** Runs the Stanford parser wrapper and the ABNER tagger from their descriptors on a sentence the test writes. */
class LibraryAnnotatorsTest {

	private static JCas process(String importName, String text, int sentenceBegin) throws Exception {
		// The import name becomes a classpath resource path, with dots as slashes, a leading slash
		// and .xml appended: ...analysis_engine.ABNER becomes
		// /jp/ac/.../analysis_engine/ABNER.xml.
		AnalysisEngine engine = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(LibraryAnnotatorsTest.class.getResource("/" + importName.replace('.', '/') + ".xml"))));
		JCas jcas = engine.newJCas();
		jcas.setDocumentText(text);
		// The sentence starts at sentenceBegin, so a heading before it gets no analysis.
		new Sentence(jcas, sentenceBegin, text.length()).addToIndexes();
		engine.process(jcas);
		return jcas;
	}

	/** "TypeName:covered text" of each annotation of the type and its subtypes, in text order. */
	private static List<String> all(JCas jcas, int type) {
		List<String> list = new ArrayList<String>();
		// UIMA's annotation index for a type also yields its subtypes, so entity subclasses such
		// as Protein appear here.
		FSIterator<?> it = jcas.getAnnotationIndex(type).iterator();
		while (it.hasNext()) {
			Annotation annotation = (Annotation) it.next();
			// getShortName drops the package, giving for example Protein or DNA.
			list.add(annotation.getType().getShortName() + ":" + annotation.getCoveredText());
		}
		return list;
	}

	@Test
	void stanfordParserGivesAPOSTokenAndADependencyPerWord() throws Exception {
		// "Title\n" is 6 characters long, so the sentence starts at 6 and the expected tokens
		// begin with "The".
		JCas jcas = process("jp.ac.symefen.s.is.www_tsujii.analysis_engine.StanfordParserWrapper", "Title\nThe dog chased a small cat.", 6);
		List<String> tokens = new ArrayList<String>();
		for (FSIterator<?> it = jcas.getAnnotationIndex(POSToken.type).iterator(); it.hasNext();) {
			POSToken token = (POSToken) it.next();
			// The tag is shown by the short type name of the POS label object, for example DT.
			tokens.add(token.getCoveredText() + "/" + token.getPos().getType().getShortName());
		}
		assertEquals(List.of("The/DT", "dog/NN", "chased/VBD", "a/DT", "small/JJ", "cat/NN", "./PERIOD"), tokens);

		List<String> dependencies = new ArrayList<String>();
		// Dependencies are collected through the index repository's getAllIndexedFS rather than
		// the annotation index.
		for (FSIterator<?> it = jcas.getJFSIndexRepository().getAllIndexedFS(StanfordDependency.type); it.hasNext();) {
			StanfordDependency dependency = (StanfordDependency) it.next();
			// A dependency with no source token is rendered as ROOT.
			dependencies.add(dependency.getLabel().getType().getShortName() + "(" + (dependency.getSource() == null ? "ROOT"
					: dependency.getSource().getCoveredText()) + ", " + dependency.getTarget().getCoveredText() + ")");
		}
		// one per word, none for the full stop; the root has no source token
		dependencies.sort(null);
		// sort(null) sorts in natural string order, so the expected list is alphabetical rather
		// than in parse order. Here the source is the head and the target the dependent, as in
		// det(cat, a).
		assertEquals(List.of("amod(cat, small)", "det(cat, a)", "det(dog, The)", "dobj(chased, cat)", "nsubj(chased, dog)",
				"root(ROOT, chased)"), dependencies);
	}

	@Test
	void stanfordParserTokensCoverTheirTextAfterBracketsQuotesAndTabs() throws Exception {
		// The covered texts must equal the characters as written: straight and curly quotes and
		// brackets come back as they are, and the double space and tab shift no later offsets.
		JCas jcas = process("jp.ac.symefen.s.is.www_tsujii.analysis_engine.StanfordParserWrapper", "The  \"dog\" [really]\tbarked at “cats”.", 0);
		List<String> tokens = new ArrayList<String>();
		for (FSIterator<?> it = jcas.getAnnotationIndex(POSToken.type).iterator(); it.hasNext();)
			tokens.add(((POSToken) it.next()).getCoveredText());
		assertEquals(List.of("The", "\"", "dog", "\"", "[", "really", "]", "barked", "at", "“", "cats", "”", "."), tokens);
	}

	@Test
	void abnerTagsProteinsAndOtherEntitiesAtDocumentOffsets() throws Exception {
		// "Results.\n" is 9 characters long, so only the second line is tagged.
		JCas jcas = process("jp.ac.symefen.s.is.www_tsujii.analysis_engine.ABNER",
				"Results.\nBinding of NF-kappaB to the IL-2 gene needs p53 in T cells.", 9);
		// "IL-2 gene" comes back as one DNA entity across the space; offsets are in the document,
		// not the sentence.
		assertEquals(List.of("Protein:NF-kappaB", "DNA:IL-2 gene", "Protein:p53", "CellType:T cells"), all(jcas, NamedEntity.type));
	}
}
