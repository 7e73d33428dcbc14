/*
 * Feeds a hand-built dependency parse to the event extractor, whose work folder is a JUnit
 * temporary directory set through the descriptor's WorkDirectory parameter. Tokens are placed by
 * searching the text, and each token gets one ConllDependency toward its head. Sentences and
 * proteins are then added by offset. After process, EventLines renders the events for comparison,
 * and the directory listing shows whether any file was left behind.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.jcas.JCas;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.analysis_engine.EventLines;
import org.ixnomex.shared.label.UnknownDependencyLabel;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.ConllDependency;
import org.ixnomex.shared.syntactic.RichToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the work-folder event extractor from its descriptor through the tool's stand-in, which finds the
 * events on the dependency parse the wrapper writes: each event comes back linked to the document's proteins
 * by the relations of the .a2 file, and the work folder is left empty.
 */
class BionlpMiwaWrapperTest {

	@Test
	void eventsFoundOnTheDependencyParse(@TempDir Path workDirectory) throws Exception {
		AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("BionlpMiwaWrapper.xml")));
		// The value is set on the description before produceAnalysisEngine, so the engine is
		// created with it.
		description.getAnalysisEngineMetaData().getConfigurationParameterSettings().setParameterValue("WorkDirectory",
				workDirectory.toString());
		AnalysisEngine miwa = UIMAFramework.produceAnalysisEngine(description);
		JCas jcas = miwa.newJCas();
		jcas.setDocumentText("IL-2 activates NF-kB. We observed phosphorylation of STAT3.");
		// word, base, part of speech, index of the head (-1 for the root), relation
		String[][] parse = { { "IL-2", "il-2", "NN", "1", "nsubj" }, { "activates", "activate", "VBZ", "-1", "" },
				{ "NF-kB", "nf-kb", "NN", "1", "dobj" }, { ".", ".", "PERIOD", "1", "punct" },
				{ "We", "we", "PRP", "5", "nsubj" }, { "observed", "observe", "VBD", "-1", "" },
				{ "phosphorylation", "phosphorylation", "NN", "5", "dobj" }, { "of", "of", "IN", "6", "prep" },
				{ "STAT3", "stat3", "NN", "7", "pobj" }, { ".", ".", "PERIOD", "5", "punct" } };
		RichToken[] tokens = new RichToken[parse.length];
		// begin carries the end of the previous token forward, so indexOf finds the next
		// occurrence rather than an earlier one.
		for (int i = 0, begin = 0; i < parse.length; i++) {
			// Without the running start, the second "." would resolve to offset 20 again instead
			// of 58.
			begin = jcas.getDocumentText().indexOf(parse[i][0], begin);
			tokens[i] = new RichToken(jcas, begin, begin + parse[i][0].length());
			tokens[i].setBase(parse[i][1]);
			// The tag string becomes a POS label object through AnnotatorUtil.getPosInstance.
			tokens[i].setPos(AnnotatorUtil.getPosInstance(jcas, parse[i][2]));
			tokens[i].addToIndexes();
			begin = tokens[i].getEnd();
		}
		for (int i = 0; i < parse.length; i++) {
			ConllDependency dependency = new ConllDependency(jcas, tokens[i].getBegin(), tokens[i].getEnd());
			dependency.setSource(tokens[i]);
			// The head index refers to a position in the tokens array, and -1 marks the root.
			int head = Integer.parseInt(parse[i][3]);
			// The source is the word itself and the target is its head; the root's target stays
			// null.
			dependency.setTarget(head < 0 ? null : tokens[head]);
			// Each relation name is stored as text in an UnknownDependencyLabel, including the
			// empty name of each root.
			UnknownDependencyLabel label = new UnknownDependencyLabel(jcas);
			label.setLabel(parse[i][4]);
			dependency.setLabel(label);
			dependency.addToIndexes();
		}
		new Sentence(jcas, 0, 21).addToIndexes();
		new Sentence(jcas, 22, 59).addToIndexes();
		// Proteins: IL-2 (0-4), NF-kB (15-20) and STAT3 (53-58); the second sentence runs from 22
		// to the end at 59.
		new Protein(jcas, 0, 4).addToIndexes();
		new Protein(jcas, 15, 20).addToIndexes();
		new Protein(jcas, 53, 58).addToIndexes();
		miwa.process(jcas);

		// One line per event: the event type, then role:protein text. activates links NF-kB as
		// Theme and IL-2 as Cause, and phosphorylation links STAT3 as Theme.
		assertEquals("Positive_regulation Theme:NF-kB Cause:IL-2\nPhosphorylation Theme:STAT3\n", EventLines.of(jcas));
		// No file may remain in the work folder after process.
		assertEquals(0, new File(workDirectory.toString()).list().length);
		miwa.destroy();
	}
}
