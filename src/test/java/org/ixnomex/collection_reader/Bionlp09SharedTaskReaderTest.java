/*
 * Writes one document's .txt, .a1 and .a2 files into an input folder, reads them with the
 * BioNLP'09 reader and writes the CAS back with the writer engine into an output folder. It then
 * expects each written file to equal its input byte for byte.
 */
package org.ixnomex.collection_reader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A BioNLP'09 document with a protein and an event goes through the reader and comes out of the
 * writer as the same .txt, .a1 and .a2 files.
 */
class Bionlp09SharedTaskReaderTest {
	@TempDir
	Path dir;

	@Test
	void readerAndWriterRoundTripProteinAndEvent() throws Exception {
		String txt = "IL-2 expression rises.\n";
		String a1 = "T1\tProtein 0 4\tIL-2\n";
		// The .a2 holds trigger T2 over characters 5 to 15 and event E1, whose theme is protein T1
		// from the .a1.
		String a2 = "T2\tGene_expression 5 15\texpression\nE1\tGene_expression:T2 Theme:T1\n";
		Path in = Files.createDirectory(dir.resolve("in"));
		Path out = Files.createDirectory(dir.resolve("out"));
		Files.writeString(in.resolve("9001.txt"), txt);
		Files.writeString(in.resolve("9001.a1"), a1);
		Files.writeString(in.resolve("9001.a2"), a2);

		CollectionReader reader = Components.produce(CollectionReader.class,
				"org.ixnomex.collection_reader.Bionlp09SharedTaskReader", "Directory", in.toString());
		AnalysisEngine writer = Components.produce(AnalysisEngine.class,
				"org.ixnomex.analysis_engine.BioNLP09Writer", "Directory", out.toString());
		// The CAS type system joins the reader's and the writer's metadata so both can use their
		// types.
		CAS cas = Components.createCas(reader, writer);
		reader.getNext(cas);
		assertFalse(reader.hasNext());
		writer.process(cas);

		assertEquals(txt, written(out, ".txt"));
		assertEquals(a1, written(out, ".a1"));
		assertEquals(a2, written(out, ".a2"));
	}

	/**
	 * Only the suffix is checked, not the file name, and exactly one file must match it.
	 */
	private static String written(Path out, String suffix) throws Exception {
		File[] files = out.toFile().listFiles((d, name) -> name.endsWith(suffix));
		assertEquals(1, files.length);
		return Files.readString(files[0].toPath());
	}
}
