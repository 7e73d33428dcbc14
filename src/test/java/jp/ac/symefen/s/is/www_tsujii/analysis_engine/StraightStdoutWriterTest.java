/*
 * Builds one sentence holding a Protein with an external reference, a UniprotProtein, two
 * RichTokens and a ConllDependency from one token to the other. It picks three output types
 * through TypesTobeOutput. During process, WorkflowLauncher.stdout is swapped for an in-memory
 * UTF-8 stream and restored afterwards. The captured text is then compared whole, which fixes the
 * line order, the attribute formats and the trailing blank line.
 */
package jp.ac.symefen.s.is.www_tsujii.analysis_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jp.ac.symefen.s.is.www_tsujii.tools.medtner.UniprotProtein;
import jp.ac.symefen.s.is.www_tsujii.utils.AnnotatorUtil;
import launcher.WorkflowLauncher;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.jcas.JCas;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.ExternalReference;
import org.ixnomex.shared.label.stanford.nsubj;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.ConllDependency;
import org.ixnomex.shared.syntactic.RichToken;
import org.ixnomex.shared.syntactic.Sentence;
import org.junit.jupiter.api.Test;

/**
 * Runs the writer from its descriptor on the workflow's standard output: the annotations of the chosen types
 * and their subtypes come out as standoff lines in offset order, references to other printed annotations as
 * u<index>, external references by their IDs and labels by their type names; other types stay out.
 */
class StraightStdoutWriterTest {

	@Test
	void chosenAnnotationsAsStandoff() throws Exception {
		AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("StraightStdoutWriter.xml")));
		// UniprotProtein and Sentence are not listed: the UniprotProtein still prints as a subtype
		// of Protein, while the Sentence stays out.
		description.getAnalysisEngineMetaData().getConfigurationParameterSettings().setParameterValue("TypesTobeOutput",
				new String[] { Protein.class.getName(), ConllDependency.class.getName(), RichToken.class.getName() });
		AnalysisEngine writer = UIMAFramework.produceAnalysisEngine(description);
		JCas jcas = writer.newJCas();
		jcas.setDocumentText("IL-2 activates NF-kB.");
		new Sentence(jcas, 0, 21).addToIndexes();
		Protein protein = new Protein(jcas, 0, 4);
		ExternalReference reference = new ExternalReference(jcas);
		reference.setID("P60568");
		protein.setExternalReference(reference);
		protein.addToIndexes();
		// The UniprotProtein has no features set, so its line holds only offsets and type name.
		new UniprotProtein(jcas, 15, 20).addToIndexes();
		RichToken il2 = new RichToken(jcas, 0, 4);
		il2.setBase("il-2");
		il2.setPos(AnnotatorUtil.getPosInstance(jcas, "NN"));
		il2.addToIndexes();
		// No POS is set on activates, so its line shows only base.
		RichToken activates = new RichToken(jcas, 5, 14);
		activates.setBase("activate");
		activates.addToIndexes();
		// The dependency spans 0-4, the same as the token it starts from.
		ConllDependency dependency = new ConllDependency(jcas, 0, 4);
		dependency.setSource(il2);
		dependency.setTarget(activates);
		dependency.setLabel(new nsubj(jcas));
		dependency.addToIndexes();

		PrintStream stdout = WorkflowLauncher.stdout;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, and UTF-8 matches the decoding used in the assertion.
		WorkflowLauncher.stdout = new PrintStream(printed, true, "UTF-8");
		// finally puts the shared static stream back even if process throws, so later code doesn't
		// print into this buffer.
		try {
			writer.process(jcas);
		} finally {
			WorkflowLauncher.stdout = stdout;
		}
		// Lines at the same offsets 0-4 come in the order Protein, ConllDependency, RichToken.
		// u<index> counts printed lines from zero, so u2 is the IL-2 token and u3 is activates.
		// Each line ends with a space, and the output ends with an extra empty line.
		assertEquals("0\t4\torg.ixnomex.shared.semantic.bio.Protein externalReference=\"P60568\" \n"
				+ "0\t4\torg.ixnomex.shared.syntactic.ConllDependency source=\"u2\" target=\"u3\" label=\"nsubj\" \n"
				+ "0\t4\torg.ixnomex.shared.syntactic.RichToken pos=\"NN\" base=\"il-2\" \n"
				+ "5\t14\torg.ixnomex.shared.syntactic.RichToken base=\"activate\" \n"
				+ "15\t20\tjp.ac.symefen.s.is.www_tsujii.tools.medtner.UniprotProtein \n\n", printed.toString("UTF-8"));
		writer.destroy();
	}
}
