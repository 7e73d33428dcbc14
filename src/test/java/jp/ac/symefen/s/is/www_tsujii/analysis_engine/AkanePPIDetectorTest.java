/*
 * Builds a two-sentence CAS by hand and runs the interaction detector on it. The CAS holds Enju
 * tokens with base forms, Enju sentences and UniProt protein spans, and the detector is produced
 * from its descriptor. Each AkanePPI found is then rendered as its covered text followed by the
 * first annotation of each linked set. Only the first sentence holds two proteins, so the single
 * rendered line also checks that STAT3, alone in its sentence, yields nothing.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ac.symefen.s.is.www_tsujii.tools.akane.AkanePPI;
import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuSentence;
import jp.ac.symefen.s.is.www_tsujii.tools.enju.EnjuToken;
import jp.ac.symefen.s.is.www_tsujii.tools.medtner.UniprotProtein;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.junit.jupiter.api.Test;

/**
 * Runs the interaction detector from its descriptor through the extractor's stand-in: the standoff it
 * sends carries the proteins, sentences and tokens, and the AkanePPI lines it reads back link the two
 * proteins of the sentence with an interaction word between them.
 */
class AkanePPIDetectorTest {

	@Test
	void interactionOfTwoProteinsInASentence() throws Exception {
		AnalysisEngine akane = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("AkanePPIDetector.xml"))));
		JCas jcas = akane.newJCas();
		jcas.setDocumentText("IL-2 binds its receptor IL-2R. STAT3 was not found.");
		// Base forms line up by position with the regex matches below: 11 matches (IL-2, binds,
		// its, receptor, IL-2R, '.', STAT3, was, not, found, '.') for 11 bases.
		String[] bases = "il-2 bind its receptor il-2r . stat3 be not find .".split(" ");
		// [\w-]+ keeps hyphenated names such as IL-2R whole, and \. makes each full stop a token
		// of its own.
		Matcher word = Pattern.compile("[\\w-]+|\\.").matcher(jcas.getDocumentText());
		for (int i = 0; word.find(); i++) {
			EnjuToken token = new EnjuToken(jcas, word.start(), word.end());
			token.setBase(bases[i]);
			token.addToIndexes();
		}
		// The text is 51 characters long; the first sentence ends after its full stop at 29, and
		// the second starts after the space at 30.
		new EnjuSentence(jcas, 0, 30).addToIndexes();
		new EnjuSentence(jcas, 31, 51).addToIndexes();
		// Offsets select IL-2 (0-4), IL-2R (24-29) and STAT3 (31-36).
		new UniprotProtein(jcas, 0, 4).addToIndexes();
		new UniprotProtein(jcas, 24, 29).addToIndexes();
		new UniprotProtein(jcas, 31, 36).addToIndexes();
		akane.process(jcas);

		StringBuilder interactions = new StringBuilder();
		for (Annotation annotation : jcas.getAnnotationIndex(AkanePPI.type)) {
			AkanePPI ppi = (AkanePPI) annotation;
			interactions.append(ppi.getCoveredText()).append(':');
			// Each linked annotation set contributes the text of its first annotation, read as a
			// UniprotProtein.
			for (int i = 0; i < ppi.getLinkedAnnotationSets().size(); i++)
				interactions.append(' ').append(((UniprotProtein) ppi.getLinkedAnnotationSets(i).getLinkedAnnotations(0)).getCoveredText());
			// Every interaction found must carry confidence 1/3, within 1e-6.
			assertEquals(1f / 3, ppi.getMetadata().getConfidence(), 1e-6);
		}
		// The interaction covers 0-29, from IL-2 to IL-2R without the full stop. A second
		// interaction would lengthen the string, so this equality also checks the count.
		assertEquals("IL-2 binds its receptor IL-2R: IL-2 IL-2R", interactions.toString());
		akane.destroy();
	}
}
