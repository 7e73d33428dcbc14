/*
 * Produces ChaSen and CaboCha from their descriptors through ChasenWrapperTest.descriptor and runs
 * them in that order on one CAS, then reads segments and dependencies back with
 * ChasenWrapperTest.select. The first test also resets the CAS and reuses both engines on a second
 * document; the second gives a text whose last sentence lacks a closing mark.
 */
package org.ixnomex.analysis_engine.japanese;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.ixnomex.shared.japanese.syntactic.Segment;
import org.ixnomex.shared.syntactic.Dependency;
import org.junit.jupiter.api.Test;

/**
 * Runs ChaSen and then the CaboCha wrapper, both from their descriptors (chasen from Debian, CaboCha
 * through its stand-in), on two documents in a row.
 */
class CabochaWrapperTest {

	/**
	 * Appends "|" after each segment's text, e.g. two segments give "猫が|鳴いた。|", and an empty list
	 * gives "".
	 */
	static String texts(List<Segment> segments) {
		StringBuilder text = new StringBuilder();
		for (Segment segment : segments)
			text.append(segment.getCoveredText()).append('|');
		return text.toString();
	}

	@Test
	void segmentsAndDependenciesForEachDocument() throws Exception {
		AnalysisEngine chasen = UIMAFramework.produceAnalysisEngine(ChasenWrapperTest.descriptor("org.ixnomex.analysis_engine.japanese.ChasenWrapper"));
		AnalysisEngine cabocha = UIMAFramework.produceAnalysisEngine(ChasenWrapperTest.descriptor("org.ixnomex.analysis_engine.japanese.CabochaWrapper"));
		JCas jcas = chasen.newJCas();
		jcas.setDocumentText("東京大学に行きました。私は学生です。");
		chasen.process(jcas);
		cabocha.process(jcas);

		List<Segment> segments = ChasenWrapperTest.select(jcas, Segment.type);
		assertEquals("東京大学に|行きました。|私は|学生です。|", texts(segments));
		List<Dependency> dependencies = ChasenWrapperTest.select(jcas, Dependency.type);
		assertEquals(2, dependencies.size());
		// Only two dependencies for four segments: each links the first segment of a sentence to
		// the second (0 to 1, 2 to 3), none across the sentence boundary.
		assertEquals(segments.get(0), dependencies.get(0).getSource());
		assertEquals(segments.get(1), dependencies.get(0).getTarget());
		assertEquals(segments.get(2), dependencies.get(1).getSource());
		assertEquals(segments.get(3), dependencies.get(1).getTarget());

		// reset drops the text and every annotation, so the next segments can only come from the
		// new document while the engines are reused without being produced again.
		jcas.reset();
		jcas.setDocumentText("猫が鳴いた。");
		chasen.process(jcas);
		cabocha.process(jcas);
		assertEquals("猫が|鳴いた。|", texts(ChasenWrapperTest.<Segment> select(jcas, Segment.type)));
		chasen.destroy();
		cabocha.destroy();
	}

	@Test
	void morphemesAfterTheLastSentenceAreChunkedToo() throws Exception {
		AnalysisEngine chasen = UIMAFramework.produceAnalysisEngine(ChasenWrapperTest.descriptor("org.ixnomex.analysis_engine.japanese.ChasenWrapper"));
		AnalysisEngine cabocha = UIMAFramework.produceAnalysisEngine(ChasenWrapperTest.descriptor("org.ixnomex.analysis_engine.japanese.CabochaWrapper"));
		JCas jcas = chasen.newJCas();
		// The second sentence "犬も鳴いた" has no closing "。".
		jcas.setDocumentText("猫が鳴いた。犬も鳴いた");
		chasen.process(jcas);
		cabocha.process(jcas);

		// Its morphemes still become the segments "犬も" and "鳴いた".
		assertEquals("猫が|鳴いた。|犬も|鳴いた|", texts(ChasenWrapperTest.<Segment> select(jcas, Segment.type)));
		chasen.destroy();
		cabocha.destroy();
	}
}
