/*
 * Both tests load the wrapper's descriptor, mark sentences by offset and run the engine. They then
 * render every SteppToken in text order as word/tag, using AnnotatorUtil.getPosString. The second
 * test wraps the configured command in a shell filter, so the first document makes the tool exit.
 * It then checks that the next document is still tagged within twenty seconds.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ac.symefen.s.is.www_tsujii.tools.stepptagger.SteppToken;
import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.metadata.ConfigurationParameterSettings;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.syntactic.Sentence;
import org.junit.jupiter.api.Test;

/**
 * Runs the Stepp wrapper from its descriptor through the tagger's stand-in.
 */
class SteppWithTokenizationTest {

	/**
	 * The descriptor is parsed again on each call, so one test's parameter changes don't reach the
	 * other.
	 */
	AnalysisEngineDescription description() throws Exception {
		return (AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("SteppWithTokenization.xml")));
	}

	/**
	 * Each token is followed by a space, including the last, and the expected strings include that
	 * trailing space.
	 */
	static String tagged(JCas jcas) {
		StringBuilder tagged = new StringBuilder();
		for (Annotation token : jcas.getAnnotationIndex(SteppToken.type))
			tagged.append(token.getCoveredText()).append('/').append(AnnotatorUtil.getPosString(((SteppToken) token).getPos())).append(' ');
		return tagged.toString();
	}

	@Test
	void tokensWithPartsOfSpeechInEachSentence() throws Exception {
		AnalysisEngine stepp = UIMAFramework.produceAnalysisEngine(description());
		JCas jcas = stepp.newJCas();
		// The second sentence runs from 22 to 44 and includes the newline at 34 between "the" and
		// "receptor".
		jcas.setDocumentText("IL-2 activates NF-kB.\nIt binds the\nreceptor.");
		new Sentence(jcas, 0, 21).addToIndexes();
		// The expected tags show that the line break inside a sentence doesn't split it.
		new Sentence(jcas, 22, 44).addToIndexes();
		stepp.process(jcas);
		assertEquals("IL-2/NNP activates/VBZ NF-kB/NNP ./. It/PRP binds/VBZ the/DT receptor/NN ./. ", tagged(jcas));
		stepp.destroy();
	}

	@Test
	void toolThatDiesIsStartedAgainForTheNextDocument() throws Exception {
		AnalysisEngineDescription description = description();
		ConfigurationParameterSettings settings = description.getAnalysisEngineMetaData().getConfigurationParameterSettings();
		// the tagger's input passes line by line until a line holds STOP: then the tool ends without answering
		List<String> command = new ArrayList<String>(Arrays.asList("sh", "-c",
				"while IFS= read -r line; do case \"$line\" in *STOP*) exit 1;; esac; printf '%s\\n' \"$line\"; done | \"$@\"", "sh"));
		// The "sh" before the original command words fills $0, so the script receives those words
		// as "$@" and runs them at the end of its pipe.
		command.addAll(Arrays.asList((String[]) settings.getParameterValue("CommandNameWithOptions")));
		// The wrapped command replaces the parameter before the engine is produced.
		settings.setParameterValue("CommandNameWithOptions", command.toArray(new String[0]));
		AnalysisEngine stepp = UIMAFramework.produceAnalysisEngine(description);

		JCas jcas = stepp.newJCas();
		jcas.setDocumentText("STOP here.");
		new Sentence(jcas, 0, 10).addToIndexes();
		// Nothing is asserted for this document; it only makes the tool end.
		stepp.process(jcas);
		// reset clears the text and the annotations, so the second document starts empty.
		jcas.reset();
		jcas.setDocumentText("It binds.");
		new Sentence(jcas, 0, 9).addToIndexes();
		// If the wrapper kept waiting on the ended tool, the test fails after 20 seconds instead
		// of hanging.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> stepp.process(jcas));
		assertEquals("It/PRP binds/VBZ ./. ", tagged(jcas));
		stepp.destroy();
	}
}
