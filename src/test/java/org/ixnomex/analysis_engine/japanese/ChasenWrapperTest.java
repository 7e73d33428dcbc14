/*
 * Runs the ChaSen wrapper engine, built from its XML descriptor, over Japanese text and checks the
 * Morpheme and JapaneseSentence annotations it adds. The static helpers are shared by the tests:
 * descriptor loads a description by import name, select lists one type's annotations in index
 * order, and surfaces joins surface forms while checking each against its covered text. Two tests
 * replace the configured command before the engine is produced. One uses a shell script that exits
 * on a marker word, the other a command that cannot start, so together they check how the engine
 * treats a failing tool.
 */
package org.ixnomex.analysis_engine.japanese;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.junit.jupiter.api.Test;

/**
 * Runs the ChaSen wrapper from its descriptor through Debian's chasen.
 */
class ChasenWrapperTest {

	/**
	 * An import name becomes a classpath resource by turning dots into slashes and adding ".xml",
	 * so "a.b.C" loads "/a/b/C.xml".
	 */
	static AnalysisEngineDescription descriptor(String importName) throws Exception {
		return (AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(ChasenWrapperTest.class.getResource("/" + importName.replace('.', '/') + ".xml")));
	}

	/**
	 * The cast to T is unchecked, so the caller must pass the type index that matches T; a
	 * mismatch only shows as a ClassCastException when an element is used as T.
	 */
	static <T extends Annotation> List<T> select(JCas jcas, int type) {
		List<T> list = new ArrayList<T>();
		for (Annotation annotation : jcas.getAnnotationIndex(type))
			list.add((T) annotation);
		return list;
	}

	static String surfaces(List<Morpheme> morphemes) {
		StringBuilder text = new StringBuilder();
		for (Morpheme morpheme : morphemes) {
			// Each morpheme's stored surface form must equal the text its offsets cover, so wrong
			// offsets fail here before the joined string is compared.
			assertEquals(morpheme.getSurfaceForm(), morpheme.getCoveredText());
			// Every surface gets a trailing '|', so expected strings end with one and an empty
			// list gives "".
			text.append(morpheme.getSurfaceForm()).append('|');
		}
		return text.toString();
	}

	@Test
	void morphemesAndSentences() throws Exception {
		AnalysisEngine chasen = UIMAFramework.produceAnalysisEngine(descriptor("org.ixnomex.analysis_engine.japanese.ChasenWrapper"));
		JCas jcas = chasen.newJCas();
		jcas.setDocumentText("東京大学に行きました。私は学生です。");
		chasen.process(jcas);

		List<Morpheme> morphemes = select(jcas, Morpheme.type);
		assertEquals("東京大学|に|行き|まし|た|。|私|は|学生|です|。|", surfaces(morphemes));
		// Index 2 is 行き, after 東京大学 and に; its base form, POS, detailed POS and first reading come
		// from the tool's output fields.
		Morpheme verb = morphemes.get(2);
		assertEquals("行く", verb.getBaseForm());
		assertEquals("動詞", verb.getPos());
		assertEquals("動詞-自立", verb.getDetailedPos());
		assertEquals("イキ", verb.getReadings(0));
		List<JapaneseSentence> sentences = select(jcas, JapaneseSentence.type);
		assertEquals(2, sentences.size());
		assertEquals("東京大学に行きました。", sentences.get(0).getCoveredText());
		assertEquals("私は学生です。", sentences.get(1).getCoveredText());
		chasen.destroy();
	}

	@Test
	void toolThatDiesIsStartedAgainForTheNextDocument() throws Exception {
		AnalysisEngineDescription description = descriptor("org.ixnomex.analysis_engine.japanese.ChasenWrapper");
		// Only the last element of the configured command is kept; it is handed to the script as
		// $0 and used as the -F argument, so the script's chasen gets the same final argument as
		// the configured command.
		String[] command = (String[]) description.getAnalysisEngineMetaData().getConfigurationParameterSettings()
				.getParameterValue("CommandNameWithOptions");
		// chasen line by line, until a line holds 停止: then the tool exits without answering
		String script = "while IFS= read -r line; do case \"$line\" in *停止*) exit 1;; esac; "
				+ "printf '%s\\n' \"$line\" | chasen -i w -F \"$0\"; done";
		description.getAnalysisEngineMetaData().getConfigurationParameterSettings()
				.setParameterValue("CommandNameWithOptions", new String[] { "sh", "-c", script, command[command.length - 1] });
		AnalysisEngine chasen = UIMAFramework.produceAnalysisEngine(description);

		JCas jcas = chasen.newJCas();
		jcas.setDocumentText("ここで停止します。");
		// The first document makes the tool exit without output; process is expected to return
		// normally with no morphemes rather than throw.
		chasen.process(jcas);
		assertTrue(select(jcas, Morpheme.type).isEmpty());

		// The same engine gets a new document after the CAS is reset; the expected morphemes show
		// the tool runs again after its exit.
		jcas.reset();
		jcas.setDocumentText("猫が鳴いた。");
		chasen.process(jcas);
		assertEquals("猫|が|鳴い|た|。|", surfaces(ChasenWrapperTest.<Morpheme> select(jcas, Morpheme.type)));
		chasen.destroy();
	}

	@Test
	void toolThatCannotStartFailsTheDocument() throws Exception {
		AnalysisEngineDescription description = descriptor("org.ixnomex.analysis_engine.japanese.ChasenWrapper");
		description.getAnalysisEngineMetaData().getConfigurationParameterSettings()
				.setParameterValue("CommandNameWithOptions", new String[] { "no-such-chasen" });
		AnalysisEngine chasen = UIMAFramework.produceAnalysisEngine(description);
		JCas jcas = chasen.newJCas();
		jcas.setDocumentText("猫が鳴いた。");
		// Creating the engine with a command that cannot start does not throw; the failure appears
		// at process time as AnalysisEngineProcessException.
		assertThrows(AnalysisEngineProcessException.class, () -> chasen.process(jcas));
		chasen.destroy();
	}
}
