package org.ixnomex.analysis_engine.japanese;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;


import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChuunagonWrapperTest {

	/**
	 * Surface and base form are both the covered text, one single-element array serves as both
	 * readings and pronunciations, and conjugate type is always "x".
	 */
	private static void morpheme(JCas jcas, int begin, int end, String reading, String pos, String detailedPos) {
		Morpheme m = new Morpheme(jcas, begin, end);
		m.setSurfaceForm(m.getCoveredText());
		m.setBaseForm(m.getCoveredText());
		StringArray readings = new StringArray(jcas, 1);
		readings.set(0, reading);
		m.setReadings(readings);
		m.setPronunciations(readings);
		m.setPos(pos);
		m.setDetailedPos(detailedPos);
		m.setConjugateType("x");
		// The word-origin column is taken from this attribute; every row shows 和.
		m.setSemanticInformation("goshu=\"和\" other=\"-\"");
		m.addToIndexes();
	}

	@Test
	void writesOneRowPerMorphemeWithSentenceBoundaries(@TempDir Path dir) throws Exception {
		// the rows are ordered by the process wrapper's comparator
		AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("/org/ixnomex/analysis_engine/japanese/ChuunagonWrapper.xml")));
		String outputDirectory = dir.resolve("csv").toString();
		description.getAnalysisEngineMetaData().getConfigurationParameterSettings().setParameterValue("OutputDirectory", outputDirectory);
		AnalysisEngine writer = UIMAFramework.produceAnalysisEngine(description);
		JCas jcas = writer.newJCas();
		jcas.setDocumentText("今日は晴れ。明日も");
		SourceDocumentInformation source = new SourceDocumentInformation(jcas);
		source.setUri("file:/doc.txt");
		source.addToIndexes();
		// Only the first sentence, offsets 0 to 6, is annotated, so 明日 at 6 to 8 lies outside any
		// sentence.
		new JapaneseSentence(jcas, 0, 6).addToIndexes();
		// Morphemes are indexed out of text order, 明日 first, yet the rows come out by offset.
		morpheme(jcas, 6, 8, "アシタ", "名詞", "普通名詞");
		morpheme(jcas, 0, 2, "キョウ", "名詞", "普通名詞");
		morpheme(jcas, 2, 3, "ハ", "助詞", "係助詞");
		// A detailed POS of "x" is written as an empty field, as rows.get(2) shows with "名詞,,,和";
		// the conjugate type "x" likewise leaves its column empty in every row.
		morpheme(jcas, 3, 5, "ハレ", "名詞", "x");
		morpheme(jcas, 5, 6, "。", "記号", "記号-句点");
		writer.process(jcas);

		File[] files = new File(outputDirectory).listFiles();
		assertEquals(1, files.length);
		List<String> rows = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
		assertEquals(5, rows.size());
		assertEquals("file:/doc.txt,0,20,B,今日,キョウ,キョウ,今日,今日,名詞,普通名詞,,和,0,1,0", rows.get(0));
		assertEquals("file:/doc.txt,30,50,I,晴れ,ハレ,ハレ,晴れ,晴れ,名詞,,,和,0,1,0", rows.get(2));
		// 明日 follows the end of the last sentence annotation and is still marked B, as the start
		// of a new sentence.
		assertEquals("file:/doc.txt,60,80,B,明日,アシタ,アシタ,明日,明日,名詞,普通名詞,,和,0,1,0", rows.get(4));
	}

	@Test
	void firstRowBeginsASentenceAfterLeadingWhitespace(@TempDir Path dir) throws Exception {
		AnalysisEngineDescription description = (AnalysisEngineDescription) UIMAFramework.getXMLParser().parseResourceSpecifier(
				new XMLInputSource(getClass().getResource("/org/ixnomex/analysis_engine/japanese/ChuunagonWrapper.xml")));
		description.getAnalysisEngineMetaData().getConfigurationParameterSettings().setParameterValue("OutputDirectory", dir.toString());
		AnalysisEngine writer = UIMAFramework.produceAnalysisEngine(description);
		JCas jcas = writer.newJCas();
		// No JapaneseSentence is added and a space sits at offset 0, so the first morpheme starts
		// at 1.
		jcas.setDocumentText(" 今日は");
		SourceDocumentInformation source = new SourceDocumentInformation(jcas);
		source.setUri("file:/doc.txt");
		source.addToIndexes();
		morpheme(jcas, 1, 3, "キョウ", "名詞", "普通名詞");
		morpheme(jcas, 3, 4, "ハ", "助詞", "係助詞");
		writer.process(jcas);

		List<String> rows = Files.readAllLines(dir.toFile().listFiles()[0].toPath(), StandardCharsets.UTF_8);
		// The first row is B although it does not start at offset 0, and offsets 1 to 3 give
		// 10,30.
		assertEquals(List.of("file:/doc.txt,10,30,B,今日,キョウ,キョウ,今日,今日,名詞,普通名詞,,和,0,1,0",
				"file:/doc.txt,30,40,I,は,ハ,ハ,は,は,助詞,係助詞,,和,0,1,0"), rows);
	}
}
