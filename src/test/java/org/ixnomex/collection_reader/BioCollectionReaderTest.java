/*
 * Round-trips BIO-labelled corpus files through the reader and the BIO writer consumer, both made
 * by Components from their descriptors. Each test writes an input file to a temporary folder and
 * creates one CAS whose type system joins both components. It fills that CAS with the reader,
 * hands it to the writer, then compares the written file with the expected labels.
 */
package org.ixnomex.collection_reader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.ixnomex.collection_reader.BioCreative1aCollectionReaderTest.covered;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CasConsumer;
import org.apache.uima.collection.CollectionReader;
import org.apache.uima.jcas.JCas;
import org.ixnomex.shared.semantic.bio.CellType;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The BIO reader builds tokens, sentences and entities, and the BIO writer writes their labels
 * back.
 */
class BioCollectionReaderTest {
	/**
	 * JUnit gives each test a fresh temporary folder; inputs go in its "in" subfolder and the
	 * writer writes into the folder itself.
	 */
	@TempDir
	Path dir;

	@Test
	void readsIob2AndWriterWritesTheLabelsBack() throws Exception {
		// Two sentences are separated by a blank line, with one word and its IOB2 label per line,
		// tab-separated: seven tokens in all.
		String sentences = "IL-2\tB-protein\ngene\tI-protein\nin\tO\nT\tB-cell_type\ncells\tI-cell_type\n\n"
				+ "p50\tB-protein\nRelA\tB-protein\n";
		Path in = Files.createDirectory(dir.resolve("in"));
		// A header line and a blank line come before the sentences; they yield no tokens and are
		// not written back.
		Files.writeString(in.resolve("a.iob2"), "###MEDLINE:96055366\n\n" + sentences);
		CollectionReader reader = Components.produce(CollectionReader.class,
				"org.ixnomex.collection_reader.BioCollectionReader", "Directory", in.toString());
		CasConsumer writer = Components.produce(CasConsumer.class, "org.ixnomex.cas_consumer.BIOWriterCasConsumer",
				"outputDir", dir.toString(), "SentencePerLine", true);
		CAS cas = Components.createCas(reader, writer);
		reader.getNext(cas);
		assertFalse(reader.hasNext());
		JCas jcas = cas.getJCas();

		assertEquals(7, covered(jcas, Token.type).size());
		// Sentence text joins tokens with single spaces, and consecutive B- labels give separate
		// proteins, p50 and RelA.
		assertArrayEquals(new String[] { "IL-2 gene in T cells", "p50 RelA" }, covered(jcas, Sentence.type).toArray());
		assertArrayEquals(new String[] { "IL-2 gene", "p50", "RelA" }, covered(jcas, Protein.type).toArray());
		assertArrayEquals(new String[] { "T cells" }, covered(jcas, CellType.type).toArray());

		writer.processCas(cas);
		// The output file is named after the input file plus ".bio".
		assertEquals(sentences, Files.readString(dir.resolve("a.iob2.bio")));
	}

	/**
	 * "word|label" lines, one sentence a CAS; each part of the source is written to its own file.
	 */
	@Test
	void splitsSentencesIntoDocuments() throws Exception {
		Path in = Files.createDirectory(dir.resolve("in"));
		// Pipe format: word|label items followed by a space, one sentence per line.
		Files.writeString(in.resolve("b.bio"), "IL-2|B-protein binds|O \nIL-2R|I-protein \n");
		CollectionReader reader = Components.produce(CollectionReader.class, "org.ixnomex.collection_reader.BioCollectionReader",
				"Directory", in.toString(), "SentencesPerDocument", 1);
		CasConsumer writer = Components.produce(CasConsumer.class, "org.ixnomex.cas_consumer.BIOWriterCasConsumer",
				"outputDir", dir.toString());
		CAS cas = Components.createCas(reader, writer);
		for (int i = 0; i < 2; i++) {
			// The single CAS is reset before each document so the second does not keep the first
			// one's annotations.
			cas.reset();
			reader.getNext(cas);
			writer.processCas(cas);
		}
		assertFalse(reader.hasNext());
		assertEquals("IL-2|B-protein binds|O \n", Files.readString(dir.resolve("b.bio.bio")));
		// The second part goes to a file with "_1" before the suffix, and an I- label that opens
		// an entity is written back as B-.
		assertEquals("IL-2R|B-protein \n", Files.readString(dir.resolve("b.bio_1.bio")));
	}
}
