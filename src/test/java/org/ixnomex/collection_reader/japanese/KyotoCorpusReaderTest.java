/*
 * Checks the Kyoto-format corpus reader end to end. A two-document corpus string is written to a
 * temporary directory and read back through CorpusFiles.read. The CASes are then inspected with
 * CorpusFiles.show and uimaFIT selections. The first document is checked layer by layer: text,
 * source URI, sentences, morphemes and their fields, '*'-line Segment and '+'-line KyotoSegment
 * annotations, their dependencies, and the rel, mode and memo tags. surfaces renders a relation's
 * target morphemes for those checks. The second document shows that a sentence whose only segment
 * has head -1 yields no dependency.
 */
package org.ixnomex.collection_reader.japanese;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.KyotoDependency;
import org.ixnomex.shared.japanese.syntactic.KyotoRelation;
import org.ixnomex.shared.japanese.syntactic.KyotoRelationMemo;
import org.ixnomex.shared.japanese.syntactic.KyotoRelationMode;
import org.ixnomex.shared.japanese.syntactic.KyotoSegment;
import org.ixnomex.shared.japanese.syntactic.Segment;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.label.UnknownDependencyLabel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.uimafit.util.JCasUtil;

class KyotoCorpusReaderTest {
	/** Two documents (S-ID prefixes 100 and 200), the first of two sentences. */
	static final String CORPUS = String.join("\n",
			"# S-ID:100-1 KNP:96/10/27",
			"* 0 1D",
			"+ 0 1D",
			"太郎 たろう * 名詞 人名 * *",
			"は は * 助詞 副助詞 * *",
			"* 1 -1D",
			"+ 1 -1D <rel type=\"ガ\" target=\"太郎\" sid=\"100-1\" tag=\"0\"/><rel type=\"ヲ\" target=\"不特定:物\"/>"
					+ "<mode rel=\"ガ\">AND</mode><memo>a test memo</memo>",
			"走った はしった 走る 動詞 * 子音動詞ラ行 タ形",
			"。 。 * 特殊 句点 * *",
			"EOS",
			"# S-ID:100-2",
			"* 0 2D",
			"+ 0 2D <rel type=\"=\" target=\"太郎\" sid=\"100-1\" tag=\"0\"/>",
			"彼 かれ * 名詞 普通名詞 * *",
			"も も * 助詞 副助詞 * *",
			"* 1 2D",
			"+ 1 2D",
			"本 ほん * 名詞 普通名詞 * *",
			"を を * 助詞 格助詞 * *",
			"* 2 -1D",
			"+ 2 3D",
			"読んで よんで 読む 動詞 * 子音動詞マ行 タ系連用テ形",
			"+ 3 -1D <rel type=\"ガ\" target=\"彼\"/>",
			"いた いた いる 接尾辞 動詞性接尾辞 母音動詞 タ形",
			"EOS",
			"# S-ID:200-1",
			"* 0 -1D",
			"+ 0 -1D",
			"雨 あめ * 名詞 普通名詞 * *",
			"EOS", "");

	@Test
	void readsDocumentsSentencesMorphemesSegmentsDependenciesAndRelations(@TempDir File dir) throws Exception {
		// S-IDs 100-1 and 100-2 share the prefix before the dash and so land in one CAS, while
		// 200-1 starts the next; the assertions below expect the list in corpus order.
		List<JCas> documents = CorpusFiles.read("KyotoCorpusReader", dir, CORPUS);
		assertEquals(2, documents.size());
		JCas jcas = documents.get(0);
		// Sentences are joined with no separator, and only the first field of each morpheme line
		// enters the text; '#', '*', '+' and EOS lines add nothing.
		assertEquals("太郎は走った。彼も本を読んでいた", jcas.getDocumentText());
		assertEquals("雨", documents.get(1).getDocumentText());
		// The URI ends with the file name, '#' and the S-ID prefix, telling which document of the
		// file this CAS holds.
		assertTrue(JCasUtil.selectSingle(jcas, SourceDocumentInformation.class).getUri().endsWith("corpus.txt#100"));

		assertEquals(Arrays.asList("太郎は走った。", "彼も本を読んでいた"),
				CorpusFiles.show(jcas, JapaneseSentence.class, Annotation::getCoveredText));
		assertEquals(Arrays.asList("太郎", "は", "走った", "。", "彼", "も", "本", "を", "読んで", "いた"),
				CorpusFiles.show(jcas, Morpheme.class, Annotation::getCoveredText));
		// Index 2 in Morpheme order is 走った, the third morpheme of the first sentence.
		Morpheme ran = JCasUtil.selectByIndex(jcas, Morpheme.class, 2);
		// The fields after the surface map in order to reading, base form, POS, detailed POS,
		// conjugation type and conjugation form; a '*' field is kept as a literal value, as the
		// detailed POS here shows.
		assertEquals("はしった 走る 動詞 * 子音動詞ラ行 タ形", ran.getReadings(0) + " " + ran.getBaseForm() + " "
				+ ran.getPos() + " " + ran.getDetailedPos() + " " + ran.getConjugateType() + " " + ran.getConjugateForm());

		// Segments follow the '*' lines, so 読んでいた is a single segment although it spans two '+'
		// lines.
		assertEquals(Arrays.asList("太郎は", "走った。", "彼も", "本を", "読んでいた"),
				CorpusFiles.show(jcas, Segment.class, Annotation::getCoveredText));
		// KyotoSegments follow the '+' lines, which splits 読んで from いた.
		assertEquals(Arrays.asList("太郎は", "走った。", "彼も", "本を", "読んで", "いた"),
				CorpusFiles.show(jcas, KyotoSegment.class, Annotation::getCoveredText));
		// Each level gets its own dependencies labelled D from the 'nD' field, and head -1 gives
		// none; a '+' head resolves among '+' units, so '+ 1 2D' (本を) points to 読んで while the '*'
		// line of the same words points to the whole 読んでいた.
		assertEquals(Arrays.asList("Segment 太郎は D 走った。", "KyotoSegment 太郎は D 走った。",
				"Segment 彼も D 読んでいた", "KyotoSegment 彼も D 読んで", "Segment 本を D 読んでいた",
				"KyotoSegment 本を D 読んで", "KyotoSegment 読んで D いた"),
				CorpusFiles.show(jcas, KyotoDependency.class, d -> d.getSource().getClass().getSimpleName() + " "
						+ d.getSource().getCoveredText() + " " + ((UnknownDependencyLabel) d.getLabel()).getLabel()
						+ " " + d.getTarget().getCoveredText()));

		// Specified targets are the named segment's morphemes; unspecified ones are looked for in
		// the sentence, and an exophoric one has none.
		assertEquals(Arrays.asList("ガ 走った 太郎 [太郎, は]", "ヲ 走った 不特定:物 []", "= 彼 太郎 [太郎, は]",
				"ガ いた 彼 [彼]"),
				CorpusFiles.show(jcas, KyotoRelation.class, r -> r.getRelationType() + " "
						+ r.getSourceMorpheme().getCoveredText() + " " + r.getTargetString() + " "
						+ surfaces(r.getTargetMorphemes())));
		// There is only one mode tag, so selectSingle succeeds; it covers the text of its '+' unit
		// and links the relation named by its rel attribute.
		KyotoRelationMode mode = JCasUtil.selectSingle(jcas, KyotoRelationMode.class);
		assertEquals("AND 走った。 [ガ]", mode.getModeType() + " " + mode.getCoveredText() + " ["
				+ mode.getRelations(0).getRelationType() + "]");
		// Only the ガ relation is linked, not the ヲ relation on the same line.
		assertEquals(1, mode.getRelations().size());
		assertEquals("a test memo", JCasUtil.selectSingle(jcas, KyotoRelationMemo.class).getMemoType());

		JCas second = documents.get(1);
		assertEquals(1, JCasUtil.select(second, JapaneseSentence.class).size());
		// The one-segment document has only head -1, so no dependency is created at all.
		assertTrue(JCasUtil.select(second, KyotoDependency.class).isEmpty());
	}

	/**
	 * Renders morphemes as a bracketed, comma-separated list of surface forms, e.g. "[太郎, は]"; a
	 * null array prints "[]" like an empty one, so an exophoric target compares the same either
	 * way.
	 */
	static String surfaces(FSArray morphemes) {
		StringBuilder shown = new StringBuilder("[");
		for (int i = 0; morphemes != null && i < morphemes.size(); i++) {
			shown.append(i > 0 ? ", " : "").append(((Morpheme) morphemes.get(i)).getSurfaceForm());
		}
		return shown.append("]").toString();
	}
}
