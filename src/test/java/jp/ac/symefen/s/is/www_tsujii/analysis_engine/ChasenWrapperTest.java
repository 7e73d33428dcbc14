package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;

/**
 * Runs the token-based ChaSen wrapper from its descriptor through Debian's chasen: each document's
 * sentence goes to the tool and its answer ends the document, which keeps its annotations as they were.
 */
class ChasenWrapperTest {

	@Test
	void eachDocumentIsAnsweredAndKeepsItsAnnotations() throws Exception {
		AnalysisEngine chasen = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("ChasenWrapper.xml"))));
		JCas jcas = chasen.newJCas();
		// the first document is the longer: its tokens are gone from the CAS when the second comes
		for (String text : new String[] { "猫 が 鳴い た 。 犬 も 走っ た 。", "犬 も 走っ た 。" }) {
			jcas.reset();
			jcas.setDocumentText(text);
			new Sentence(jcas, 0, text.length()).addToIndexes();
			for (int begin = 0; begin < text.length(); begin = text.indexOf(' ', begin) + 1) {
				int end = text.indexOf(' ', begin);
				new Token(jcas, begin, end < 0 ? text.length() : end).addToIndexes();
				if (end < 0)
					break;
			}
			assertTimeoutPreemptively(Duration.ofSeconds(20), () -> chasen.process(jcas));
			assertEquals(text.split(" ").length + 2, jcas.getAnnotationIndex().size());
		}
		chasen.destroy();
	}
}
