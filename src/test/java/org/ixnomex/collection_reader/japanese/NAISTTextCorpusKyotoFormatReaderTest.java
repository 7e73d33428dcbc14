/*
 * Checks the reader for the Kyoto-format NAIST text corpus, in which predicate-argument and
 * coreference tags follow the morpheme fields as slash-separated key="value" pairs. A two-document
 * corpus is written and read through CorpusFiles.read. The first CAS is checked for its text,
 * sentences, morphemes, segments and dependencies, and for the Predicate, EventNoun,
 * FrameRelation, Anaphor and Equal annotations that the tags produce. The tags are tied together
 * by ids: ga="1" and o="2" name the morphemes that carry id="1" and id="2", even across sentences
 * of the same document.
 */
package org.ixnomex.collection_reader.japanese;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.japanese.semantic.Anaphor;
import org.ixnomex.shared.japanese.semantic.Equal;
import org.ixnomex.shared.japanese.semantic.EventNoun;
import org.ixnomex.shared.japanese.semantic.FrameRelation;
import org.ixnomex.shared.japanese.semantic.Predicate;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.KyotoDependency;
import org.ixnomex.shared.japanese.syntactic.Segment;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.label.UnknownDependencyLabel;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NAISTTextCorpusKyotoFormatReaderTest {
	/** Two documents (S-ID prefixes 300 and 400), the first of two sentences. */
	static final String CORPUS = String.join("\n",
			"# S-ID:300-1",
			"* 0 2D",
			"太郎 たろう * 名詞 人名 * * id=\"1\"/eq=\"1\"/ant_id=\"1\"",
			"は は * 助詞 副助詞 * *",
			"* 1 2D",
			"本 ほん * 名詞 普通名詞 * * id=\"2\"",
			"を を * 助詞 格助詞 * *",
			"* 2 -1D",
			"読んだ よんだ 読む 動詞 * 子音動詞マ行 タ形 type=\"pred\"/ga=\"1\"/o=\"2\"/ni=\"exog\"/ga_type=\"dep\"/o_type=\"zero\"/alt=\"active\"",
			"。 。 * 特殊 句点 * *",
			"EOS",
			"# S-ID:300-2",
			"* 0 1D",
			"彼 かれ * 名詞 普通名詞 * * eq=\"1\"/ana_id=\"1\"/ana_type=\"coref\"/refexp_type=\"pronoun\"",
			"の の * 助詞 接続助詞 * *",
			"* 1 2D",
			"読書 どくしょ * 名詞 サ変名詞 * * id=\"3\"/type=\"noun\"/ga=\"1\"/o=\"2\"/noun_type=\"event\"",
			"は は * 助詞 副助詞 * *",
			"* 2 -1D",
			"速い はやい 速い 形容詞 * イ形容詞アウオ段 基本形 type=\"pred\"/ga=\"3\"/ga_type=\"dep\"",
			"EOS",
			"# S-ID:400-1",
			"* 0 -1D",
			"晴れ はれ 晴れ 名詞 普通名詞 * *",
			"EOS", "");

	@Test
	void readsDocumentsSegmentsDependenciesAndPredicateArgumentRelations(@TempDir File dir) throws Exception {
		// The 300-prefixed sentences form one document and 400-1 forms another.
		List<JCas> documents = CorpusFiles.read("NAISTTextCorpusKyotoFormatReader", dir, CORPUS);
		assertEquals(2, documents.size());
		JCas jcas = documents.get(0);
		assertEquals("太郎は本を読んだ。彼の読書は速い", jcas.getDocumentText());
		assertEquals("晴れ", documents.get(1).getDocumentText());
		assertEquals(Arrays.asList("太郎は本を読んだ。", "彼の読書は速い"),
				CorpusFiles.show(jcas, JapaneseSentence.class, Annotation::getCoveredText));
		// Six morphemes in the first sentence plus five in the second make eleven.
		assertEquals(11, CorpusFiles.show(jcas, Morpheme.class, Morpheme::getBaseForm).size());
		// Segments come from the '*' lines only; this format has no '+' lines.
		assertEquals(Arrays.asList("太郎は", "本を", "読んだ。", "彼の", "読書は", "速い"),
				CorpusFiles.show(jcas, Segment.class, Annotation::getCoveredText));
		assertEquals(Arrays.asList("太郎は D 読んだ。", "本を D 読んだ。", "彼の D 読書は", "読書は D 速い"),
				CorpusFiles.show(jcas, KyotoDependency.class, d -> d.getSource().getCoveredText() + " "
						+ ((UnknownDependencyLabel) d.getLabel()).getLabel() + " " + d.getTarget().getCoveredText()));

		// exoStrings and zero are indexed ga, o, ni.
		assertEquals(Arrays.asList("読んだ active [, , exog] [false, true, false]", "速い null [, , ] [false, false, false]"),
				CorpusFiles.show(jcas, Predicate.class, p -> p.getSourceMorpheme().getCoveredText() + " " + p.getAlt() + " "
						+ Arrays.toString(p.getExoStrings().toArray()) + " " + Arrays.toString(p.getZero().toArray())));
		// Only the noun tagged type="noun" with noun_type="event" becomes an EventNoun, and its
		// nounType keeps the attribute value.
		assertEquals(Arrays.asList("読書 event"),
				CorpusFiles.show(jcas, EventNoun.class, e -> e.getCoveredText() + " " + e.getNounType()));
		// Each ga or o naming an id gives one FrameRelation labelled with the case name, from the
		// predicate or event noun to the morpheme with that id: 読書's ga="1" reaches 太郎 in the
		// previous sentence, and 速い's ga="3" reaches 読書; ni="exog" names no id and yields no
		// relation.
		assertEquals(Arrays.asList("読んだ ga 太郎", "読んだ o 本", "読書 ga 太郎", "読書 o 本", "速い ga 読書"),
				CorpusFiles.show(jcas, FrameRelation.class, r -> r.getSourceMorpheme(0).getCoveredText() + " "
						+ ((UnknownDependencyLabel) r.getLabel()).getLabel() + " " + r.getTargetMorpheme(0).getCoveredText()));
		// ana_id="1" is resolved through ant_id="1" on 太郎 to give the target, while ana_type and
		// refexp_type are copied as they stand.
		assertEquals(Arrays.asList("彼 coref pronoun 太郎"), CorpusFiles.show(jcas, Anaphor.class,
				a -> a.getCoveredText() + " " + a.getAnaType() + " " + a.getRefexpType() + " " + a.getTarget().getCoveredText()));
		// Both morphemes tagged eq="1" become Equal annotations, and each holds a linked set with
		// the 2 members of that chain.
		assertEquals(Arrays.asList("太郎 2", "彼 2"), CorpusFiles.show(jcas, Equal.class, e -> e.getCoveredText() + " "
				+ ((LinkedAnnotationSet) e.getLinkedAnnotationSets(0)).getLinkedAnnotations().size()));
	}
}
