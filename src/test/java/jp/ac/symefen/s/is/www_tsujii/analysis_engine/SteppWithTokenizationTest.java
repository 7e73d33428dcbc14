package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jp.ac.symefen.s.is.www_tsujii.tools.stepptagger.SteppToken;
import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.syntactic.Sentence;
import org.junit.jupiter.api.Test;

/**
 * Runs the Stepp wrapper from its descriptor through the tagger's stand-in.
 */
class SteppWithTokenizationTest {

	@Test
	void tokensWithPartsOfSpeechInEachSentence() throws Exception {
		AnalysisEngine stepp = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("SteppWithTokenization.xml"))));
		JCas jcas = stepp.newJCas();
		jcas.setDocumentText("IL-2 activates NF-kB.\nIt binds the\nreceptor.");
		new Sentence(jcas, 0, 21).addToIndexes();
		new Sentence(jcas, 22, 44).addToIndexes();
		stepp.process(jcas);

		StringBuilder tagged = new StringBuilder();
		for (Annotation token : jcas.getAnnotationIndex(SteppToken.type))
			tagged.append(token.getCoveredText()).append('/').append(AnnotatorUtil.getPosString(((SteppToken) token).getPos())).append(' ');
		assertEquals("IL-2/NNP activates/VBZ NF-kB/NNP ./. It/PRP binds/VBZ the/DT receptor/NN ./. ", tagged.toString());
		stepp.destroy();
	}
}
