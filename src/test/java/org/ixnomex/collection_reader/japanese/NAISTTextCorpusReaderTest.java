/*
 * Checks the reader for the tab-separated NAIST text corpus format. Its chunk lines carry
 * head/function positions, and its morpheme lines carry an IOB named-entity column and a
 * space-separated tag column. One document is written and read. The test then checks the text,
 * sentences, morpheme fields, chunk segments with head and function morphemes, chunk links, and
 * named entities merged from B- and I- tags. It also checks the predicate, frame relation, anaphor
 * and Equal annotations built from the tags.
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
import org.ixnomex.shared.japanese.semantic.FrameRelation;
import org.ixnomex.shared.japanese.semantic.NAISTNamedEntity;
import org.ixnomex.shared.japanese.semantic.Predicate;
import org.ixnomex.shared.japanese.syntactic.CabochaLink;
import org.ixnomex.shared.japanese.syntactic.CabochaSegment;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.ixnomex.shared.label.UnknownDependencyLabel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.uimafit.util.JCasUtil;

class NAISTTextCorpusReaderTest {
	/** One document of two sentences; fields are tab-separated, tags space-separated. */
	static final String CORPUS = String.join("\n",
			"# S-ID:500-1",
			"* 0 2D 1/2 0.000000",
			"山田\tヤマダ\t山田\t名詞-固有名詞-人名-姓\t\t\tB-PERSON\tid=\"1\" eq=\"1\" ant_id=\"1\"",
			"太郎\tタロウ\t太郎\t名詞-固有名詞-人名-名\t\t\tI-PERSON\t",
			"は\tハ\tは\t助詞-係助詞\t\t\tO",
			"* 1 2D 0/1 0.000000",
			"東京\tトウキョウ\t東京\t名詞-固有名詞-地域-一般\t\t\tB-LOCATION\tid=\"2\"",
			"へ\tヘ\tへ\t助詞-格助詞-一般\t\t\tO",
			"* 2 -1D 0/1 0.000000",
			"行っ\tイッ\t行く\t動詞-自立\t五段・カ行促音便\t連用タ接続\tO\ttype=\"pred\" ga=\"1\" ni=\"2\" ga_type=\"dep\" ni_type=\"dep\" alt=\"active\"",
			"た\tタ\tた\t助動詞\t特殊・タ\t基本形\tO",
			"。\t。\t。\t記号-句点\t\t\tO",
			"EOS",
			"# S-ID:500-2",
			"* 0 1D 0/1 0.000000",
			"彼\tカレ\t彼\t名詞-代名詞-一般\t\t\tO\teq=\"1\" ana_id=\"1\" ana_type=\"coref\" refexp_type=\"pronoun\"",
			"は\tハ\tは\t助詞-係助詞\t\t\tO",
			"* 1 -1D 0/0 0.000000",
			"働く\tハタラク\t働く\t動詞-自立\t五段・カ行イ音便\t基本形\tO\ttype=\"pred\" ga=\"1\" o=\"exog\" ga_type=\"zero\"",
			"EOS", "");

	@Test
	void readsChunksNamedEntitiesPredicatesAndAnaphora(@TempDir File dir) throws Exception {
		// Both sentences share the S-ID prefix 500 and so form one document.
		List<JCas> documents = CorpusFiles.read("NAISTTextCorpusReader", dir, CORPUS);
		assertEquals(1, documents.size());
		JCas jcas = documents.get(0);
		assertEquals("山田太郎は東京へ行った。彼は働く", jcas.getDocumentText());
		assertEquals(Arrays.asList("山田太郎は東京へ行った。", "彼は働く"),
				CorpusFiles.show(jcas, JapaneseSentence.class, Annotation::getCoveredText));
		assertEquals(11, JCasUtil.select(jcas, Morpheme.class).size());
		// Index 5 is 行っ, after 山田, 太郎, は, 東京 and へ.
		Morpheme went = JCasUtil.selectByIndex(jcas, Morpheme.class, 5);
		// The POS is the first hyphen-separated part of the fourth field, while the detailed POS
		// keeps the whole field; the fifth and sixth fields are the conjugation type and form,
		// which most morphemes here leave empty.
		assertEquals("行っ イッ 行く 動詞 動詞-自立 五段・カ行促音便 連用タ接続", went.getSurfaceForm() + " " + went.getReadings(0) + " "
				+ went.getBaseForm() + " " + went.getPos() + " " + went.getDetailedPos() + " " + went.getConjugateType()
				+ " " + went.getConjugateForm());

		// The 'h/f' pair of a chunk line picks the head and function morphemes by index within the
		// chunk: '1/2' on the first chunk picks 太郎 and は, and '0/0' on the last chunk picks 働く for
		// both.
		assertEquals(Arrays.asList("山田太郎は 太郎/は", "東京へ 東京/へ", "行った。 行っ/た", "彼は 彼/は", "働く 働く/働く"),
				CorpusFiles.show(jcas, CabochaSegment.class, c -> c.getCoveredText() + " "
						+ c.getHead().getCoveredText() + "/" + c.getFunction().getCoveredText()));
		// Chunks with head -1 link nowhere, which leaves three links, each labelled D.
		assertEquals(Arrays.asList("山田太郎は D 行った。", "東京へ D 行った。", "彼は D 働く"),
				CorpusFiles.show(jcas, CabochaLink.class, d -> d.getSource().getCoveredText() + " "
						+ ((UnknownDependencyLabel) d.getLabel()).getLabel() + " " + d.getTarget().getCoveredText()));
		// A B- tag starts an entity and the following I- tag extends it, so 山田 and 太郎 form one
		// PERSON span; the type is the tag without its prefix.
		assertEquals(Arrays.asList("山田太郎 PERSON", "東京 LOCATION"), CorpusFiles.show(jcas, NAISTNamedEntity.class,
				e -> e.getCoveredText() + " " + e.getNamedEntityType()));

		// exoStrings and zero are indexed ga, o, ni.
		assertEquals(Arrays.asList("行っ active [, , ] [false, false, false]", "働く null [, exog, ] [true, false, false]"),
				CorpusFiles.show(jcas, Predicate.class, p -> p.getCoveredText() + " " + p.getAlt() + " "
						+ Arrays.toString(p.getExoStrings().toArray()) + " " + Arrays.toString(p.getZero().toArray())));
		// Relations run from the predicate to the morpheme holding the referenced id, so 働く's
		// ga="1" crosses into the previous sentence and reaches 山田, where id="1" sits, rather than
		// the whole entity; o="exog" gives none.
		assertEquals(Arrays.asList("行っ ga 山田", "行っ ni 東京", "働く ga 山田"),
				CorpusFiles.show(jcas, FrameRelation.class, r -> r.getSource().getCoveredText() + " "
						+ ((UnknownDependencyLabel) r.getLabel()).getLabel() + " " + r.getTargetMorpheme(0).getCoveredText()));
		// ana_id="1" resolves through ant_id="1" on 山田; the types are copied from the tag.
		assertEquals(Arrays.asList("彼 coref pronoun 山田"), CorpusFiles.show(jcas, Anaphor.class,
				a -> a.getCoveredText() + " " + a.getAnaType() + " " + a.getRefexpType() + " " + a.getTarget().getCoveredText()));
		// Both eq="1" morphemes become Equal annotations, one per sentence.
		assertEquals(Arrays.asList("山田", "彼"), CorpusFiles.show(jcas, Equal.class, Annotation::getCoveredText));
	}
}
