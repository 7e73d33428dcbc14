/*
 * Reads one GDA-tagged XML article through CorpusFiles with the GdaReader descriptor and checks
 * each layer the reader builds from it. The layers are the tag tree with parents and children,
 * attribute contents, untagged text and relationships from attribute references. The rest are
 * dependencies between tags, sentences from su elements and morphemes from mph attributes.
 */
package org.ixnomex.collection_reader.japanese;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.japanese.gda.GdaContentTag;
import org.ixnomex.shared.japanese.gda.GdaDependency;
import org.ixnomex.shared.japanese.gda.GdaRelationship;
import org.ixnomex.shared.japanese.gda.GdaTag;
import org.ixnomex.shared.japanese.gda.GdaUnTaggedString;
import org.ixnomex.shared.japanese.syntactic.JapaneseSentence;
import org.ixnomex.shared.japanese.syntactic.morpheme.Morpheme;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.uimafit.util.JCasUtil;

class GdaReaderTest {
	/** Two sentences; the DTD that the DOCTYPE names is not there. */
	static final String GDA = String.join("\n",
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<!DOCTYPE gda SYSTEM \"gda.dtd\">",
			"<gda>",
			"<su><np id=\"t1\"><n mph=\"タロウ;太郎;名詞-固有名詞;;\">太郎</n><p mph=\"ハ;は;助詞-係助詞\">は</p></np>"
					+ "<v mph=\"[ハシッ/ハシツ];走る;動詞-自立;五段・ラ行;連用タ接続\">走っ</v>た。</su>",
			"<su><np eq=\"t1\"><n>彼</n>も</np><v id=\"t2\" agt=\"t1+t2\">休んだ</v>。</su>",
			"</gda>", "");

	@Test
	void readsTagTreeRelationsDependenciesSentencesAndMorphemes(@TempDir File dir) throws Exception {
		Files.write(new File(dir, "article.xml").toPath(), GDA.getBytes("UTF-8"));
		List<JCas> documents = CorpusFiles.read("GdaReader", "InputDirectory", dir.getPath());
		assertEquals(1, documents.size());
		JCas jcas = documents.get(0);
		// Text between elements, including the newlines of the XML layout, stays in the document
		// text.
		assertEquals("\n太郎は走った。\n彼も休んだ。\n", jcas.getDocumentText());
		assertTrue(JCasUtil.selectSingle(jcas, SourceDocumentInformation.class).getUri().endsWith("article.xml"));

		// Each entry is tag name, depth below the root, number of child tags and trimmed covered
		// text; untagged strings are not children, so the second np has one child and su has two.
		assertEquals(Arrays.asList("gda 0 2 太郎は走った。\n彼も休んだ。", "su 1 2 太郎は走った。", "np 2 2 太郎は", "n 3 0 太郎", "p 3 0 は",
				"v 2 0 走っ", "su 1 2 彼も休んだ。", "np 2 1 彼も", "n 3 0 彼", "v 2 0 休んだ"),
				JCasUtil.select(jcas, GdaTag.class).stream().map(t -> t.getTagName() + " " + t.getTagLevelIndex()
						+ " " + t.getChildren().size() + " " + t.getCoveredText().trim())
						.collect(Collectors.toList()));
		// In begin order, index 3 is the n tag over 太郎, after gda, su and np, and its parent is
		// that np.
		GdaTag taro = JCasUtil.selectByIndex(jcas, GdaTag.class, 3);
		assertEquals("np", ((GdaTag) taro.getParent()).getTagName());
		// The filter keeps contents naming t1 alone, leaving out the agt reference that joins two
		// ids.
		assertEquals(Arrays.asList("id=\"t1\"", "eq=\"t1\""), JCasUtil.select(jcas, GdaContentTag.class).stream()
				.map(GdaContentTag::getTagContent).filter(c -> c.contains("t1\"") && !c.contains("+"))
				.collect(Collectors.toList()));
		// Untagged text sits directly inside tags: た。 after 走っ, も inside the second np and the
		// final 。.
		assertEquals(Arrays.asList("た。", "も", "。"),
				CorpusFiles.show(jcas, GdaUnTaggedString.class, Annotation::getCoveredText));

		// Ids joined by '+' name two tags; the id attribute itself names none.
		assertEquals(Arrays.asList("agt 休んだ t1 太郎は", "agt 休んだ t2 休んだ", "eq 彼も t1 太郎は"),
				JCasUtil.select(jcas, GdaRelationship.class).stream().map(r -> r.getExternalReference().getNamespace()
						+ " " + r.getCoveredText() + " " + r.getExternalReference().getID() + " "
						+ r.getOriginGdaTag().getCoveredText()).sorted().collect(Collectors.toList()));
		// Expected pairs link sentence to sentence through 走っ>休んだ, each np to its v, and n to p
		// inside the first np.
		assertEquals(Arrays.asList("su>su 走っ>休んだ", "np>v は>走っ", "n>p 太郎>は", "np>v 彼>休んだ"),
				CorpusFiles.show(jcas, GdaDependency.class, d -> d.getGdaSource().getTagName() + ">"
						+ d.getGdaTarget().getTagName() + " " + d.getSource().getCoveredText() + ">"
						+ d.getTarget().getCoveredText()));

		// Sentence texts come from su elements, without the surrounding newlines.
		assertEquals(Arrays.asList("太郎は走った。", "彼も休んだ。"),
				CorpusFiles.show(jcas, JapaneseSentence.class, Annotation::getCoveredText));
		// Only tags with an mph attribute become morphemes, so 彼 and 休んだ give none. mph splits on
		// ';' into reading, base form, detailed POS, conjugate type and form, and missing or empty
		// fields give empty strings. A bracketed reading holding '/' gives two readings.
		assertEquals(Arrays.asList("太郎 タロウ 太郎 名詞 名詞-固有名詞  ", "は ハ は 助詞 助詞-係助詞  ",
				"走っ ハシッ/ハシツ 走る 動詞 動詞-自立 五段・ラ行 連用タ接続"),
				CorpusFiles.show(jcas, Morpheme.class, m -> m.getCoveredText() + " "
						+ String.join("/", m.getReadings().toArray()) + " " + m.getBaseForm() + " " + m.getPos()
						+ " " + m.getDetailedPos() + " " + m.getConjugateType() + " " + m.getConjugateForm()));
	}
}
