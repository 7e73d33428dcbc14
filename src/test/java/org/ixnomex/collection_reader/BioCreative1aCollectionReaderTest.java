/*
 * Checks the reader that joins a tokenized corpus file and a file of entity spans from its
 * Directory into one CAS of tokens, sentences and Protein annotations. It also checks the static
 * main conversion from IOB2 to a pipe-format BIO file. The covered helper, also used by
 * BioCollectionReaderTest, lists one annotation type's covered texts in index order.
 */
package org.ixnomex.collection_reader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.collection.CollectionReader;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BioCreative1aCollectionReaderTest {
	@TempDir
	Path dir;

	/**
	 * Entity indices count the tokens after the sentence id; the overlapping entities of the first
	 * sentence merge into one.
	 */
	@Test
	void readsTokensSentencesAndMergedProteins() throws Exception {
		// Each line holds a sentence id, the first and last token index (inclusive) and the entity
		// text; spans 0 to 1 and 1 to 2 of sentence 1 overlap and merge into one span over tokens
		// 0 to 2.
		Files.writeString(dir.resolve("Correct.Data"),
				"@@1|0 1|IL-2 gene\n@@1|1 2|gene expression\n@@2|1 1|p50\n");
		Files.writeString(dir.resolve("train.TOKENIZED_CORPUS"),
				"@@1 IL-2/NN gene/NN expression/NN ./.\n@@2 The/DT p50/NN binds/VBZ ./.\n");
		CollectionReader reader = Components.produce(CollectionReader.class,
				"org.ixnomex.collection_reader.BioCreative1aCollectionReader", "Directory", dir.toString());
		CAS cas = Components.createCas(reader);
		reader.getNext(cas);
		JCas jcas = cas.getJCas();

		// POS tags and sentence ids are dropped, each token is followed by a space and each
		// sentence ends with a newline.
		assertEquals("IL-2 gene expression . \nThe p50 binds . \n", jcas.getDocumentText());
		assertEquals(8, covered(jcas, Token.type).size());
		assertArrayEquals(new String[] { "IL-2 gene expression . ", "The p50 binds . " },
				covered(jcas, Sentence.type).toArray());
		assertArrayEquals(new String[] { "IL-2 gene expression", "p50" }, covered(jcas, Protein.type).toArray());
	}

	/** An entity of sentence @@10 stays with it, not with sentence @@1, whose id is a prefix. */
	@Test
	void anEntityStaysWithItsSentenceWhenAnotherIdIsItsPrefix() throws Exception {
		Files.writeString(dir.resolve("Correct.Data"), "@@10|1 1|p50\n");
		// Sentence 1 comes first and its id is a prefix of @@10, yet the entity must land on token
		// 1 of sentence 10, p50, not on binds.
		Files.writeString(dir.resolve("train.TOKENIZED_CORPUS"), "@@1 IL-2/NN binds/VBZ\n@@10 The/DT p50/NN\n");
		CollectionReader reader = Components.produce(CollectionReader.class,
				"org.ixnomex.collection_reader.BioCreative1aCollectionReader", "Directory", dir.toString());
		CAS cas = Components.createCas(reader);
		reader.getNext(cas);
		assertArrayEquals(new String[] { "p50" }, covered(cas.getJCas(), Protein.type).toArray());
	}

	/**
	 * The converter reads and writes its fixed paths, relative folders under the working
	 * directory on this system.
	 */
	@Test
	void mainConvertsIob2ToBio() throws Exception {
		File in = new File("C:/Users/user/Downloads/Genia4ERtraining.tar/Genia4ERtrain/Genia4ERtask1.iob2");
		File out = new File("C:/acl2009/NLPBA-all.bio");
		try {
			in.getParentFile().mkdirs();
			out.getParentFile().mkdirs();
			// A blank line separates two sentences in the IOB2 input.
			Files.writeString(in.toPath(), "IL-2\tB-protein\ngene\tI-protein\n\nbinds\tO\n");
			BioCreative1aCollectionReader.main(new String[0]);
			// Each token becomes word|label plus a space; sentences end with a newline, except the
			// last.
			assertEquals("IL-2|B-protein gene|I-protein \nbinds|O ", Files.readString(out.toPath()));
		} finally {
			FileUtils.deleteDirectory(new File("C:"));
		}
	}

	/**
	 * The annotation index orders by begin offset, so the list follows the text.
	 */
	static ArrayList<String> covered(JCas jcas, int type) {
		ArrayList<String> texts = new ArrayList<String>();
		for (FSIterator<Annotation> it = jcas.getAnnotationIndex(type).iterator(); it.hasNext();) {
			texts.add(it.next().getCoveredText());
		}
		return texts;
	}
}
