/*
 * Writes a small BCCWJ-style XML sample in Shift_JIS and reads it through CorpusFiles with the
 * BCCWJReader descriptor. It then checks the Morpheme, NumeralComplex and Modality annotations
 * made from the sample's SUW, NumTrans and modality elements. CorpusFiles.show keeps only
 * annotations of exactly the given class, so each expected list is in text order.
 */
package org.ixnomex.collection_reader.japanese;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.japanese.semantic.modality.Modality;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.japanese.syntactic.morpheme.NumeralComplex;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.uimafit.util.JCasUtil;

class BCCWJReaderTest {
	/** One sentence with a numeral, a quote and a bare ampersand, and two modality tags. */
	static final String BCCWJ = String.join("\n",
			"<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>",
			"<sample>",
			"<sentence>",
			"<SUW id=\"m1\" lemma=\"今年\" lForm=\"コトシ\" pron=\"コトシ\" pos=\"名詞-普通名詞-副詞可能\" wType=\"和\">今年</SUW>",
			"<NumTrans>",
			" <SUW id=\"m2\" lemma=\"二\" lForm=\"ニ\" pron=\"ニ\" pos=\"名詞-数詞\" wType=\"漢\">二</SUW>",
			" <SUW id=\"m3\" lemma=\"十\" lForm=\"ジュウ\" pron=\"ジュー\" pos=\"名詞-数詞\" wType=\"漢\">十</SUW>",
			"</NumTrans>",
			"<SUW id=\"m4\" lemma=\"&\" lForm=\"\" pron=\"\" pos=\"補助記号-一般\" wType=\"記号\">&</SUW>",
			"<quote><SUW id=\"m5\" lemma=\"行く\" lForm=\"イク\" pron=\"イク\" pos=\"動詞-非自立可能\" cType=\"五段-カ行\""
					+ " cForm=\"終止形-一般\" wType=\"和\">行く</SUW></quote>",
			"<SUW id=\"m6\" lemma=\"だ\" lForm=\"ダ\" pron=\"ダロー\" pos=\"助動詞\" cType=\"助動詞-ダ\" cForm=\"意志推量形\""
					+ " wType=\"和\">だろう</SUW>",
			"</sentence>",
			"<modality morphIDs=\"m5,m6\" orthTokens=\"行く だろう\" source=\"筆者\" time=\"非未来\" actuality=\"推量\""
					+ " conditiional=\"0\" pmtipe=\"叙述\"/>",
			"<modality morphIDs=\"m3\" focus=\"数\"/>",
			"</sample>", "");

	@Test
	void readsMorphemesNumeralsAndModalities(@TempDir File dir) throws Exception {
		// The bytes are Shift_JIS, matching both the XML declaration and the InputEncoding
		// parameter.
		Files.write(new File(dir, "sample.xml").toPath(), BCCWJ.getBytes("Shift_JIS"));
		List<JCas> documents = CorpusFiles.read("BCCWJReader", "Directory", dir.getPath(), "InputEncoding", "Shift_JIS");
		assertEquals(1, documents.size());
		JCas jcas = documents.get(0);
		// Surfaces are joined with nothing between them; tags and layout whitespace add no text.
		assertEquals("今年二十&行くだろう", jcas.getDocumentText());
		// Fields per morpheme: surface, reading, pronunciation, base form, POS (pos up to its
		// first '-'), detailed POS (the whole pos), conjugate type and form, and goshu from wType.
		// Missing cType, cForm or empty lForm and pron show as empty strings.
		assertEquals(Arrays.asList("今年 コトシ コトシ 今年 名詞 名詞-普通名詞-副詞可能   goshu=\"和\"",
				"二十 ニジュウ ニジュー 二十 名詞 名詞-数詞   goshu=\"漢\"", "&   & 補助記号 補助記号-一般   goshu=\"記号\"",
				"行く イク イク 行く 動詞 動詞-非自立可能 五段-カ行 終止形-一般 goshu=\"和\"",
				"だろう ダ ダロー だ 助動詞 助動詞 助動詞-ダ 意志推量形 goshu=\"和\""),
				CorpusFiles.show(jcas, Morpheme.class, m -> m.getCoveredText() + " " + m.getReadings(0)
						+ " " + m.getPronunciations(0) + " " + m.getBaseForm() + " " + m.getPos() + " "
						+ m.getDetailedPos() + " " + m.getConjugateType() + " " + m.getConjugateForm() + " "
						+ m.getSemanticInformation()));

		// The two SUWs in NumTrans make one morpheme 二十 at index 1, whose reading ニジュウ and
		// pronunciation ニジュー join those of 二 and 十; the two parts stay as NumeralComplex entries.
		Morpheme numeral = JCasUtil.selectByIndex(jcas, Morpheme.class, 1);
		assertEquals(2, numeral.getNumeralComplexes().size());
		NumeralComplex ten = (NumeralComplex) numeral.getNumeralComplexes(1);
		assertEquals("十 ジュウ ジュー", ten.getSurfaceForm() + " " + ten.getReading() + " " + ten.getPronunciation());

		// The modality on m3 spans the whole 二十 morpheme that m3 became part of, and its unset
		// attributes show as null; the one on m5,m6 spans 行くだろう. In begin order the numeral
		// modality comes first.
		assertEquals(Arrays.asList("二十 [二十] null null null null null null", "行くだろう [行く, だろう] 筆者 非未来 推量 0 叙述 行く だろう"),
				CorpusFiles.show(jcas, Modality.class, m -> m.getCoveredText() + " "
						+ KyotoCorpusReaderTest.surfaces(m.getMorpheme()) + " " + m.getSource() + " " + m.getTime() + " "
						+ m.getActuality() + " " + m.getConditiional() + " " + m.getPmtipe() + " " + m.getOrthTokens()));
		// Index 0 is the numeral modality, whose only set attribute is focus.
		assertEquals("数", JCasUtil.selectByIndex(jcas, Modality.class, 0).getFocus());
	}
}
