/*
 * Reads one text file through the file system reader built from its descriptor, then checks that
 * the CAS holds the file's text and that its SourceDocumentInformation ends where the text ends.
 */
package org.ixnomex.collection_reader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionReader;
import org.apache.uima.examples.SourceDocumentInformation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSystemCollectionReaderTest {
	@TempDir
	Path dir;

	@Test
	void sourceDocumentInformationSpansTheText() throws Exception {
		Files.writeString(dir.resolve("a.txt"), "IL-2 binds.");
		CollectionReader reader = Components.produce(CollectionReader.class,
				"org.ixnomex.collection_reader.FileSystemCollectionReader", "InputDirectory", dir.toString());
		CAS cas = Components.createCas(reader);
		reader.getNext(cas);
		SourceDocumentInformation info = (SourceDocumentInformation) cas.getJCas()
				.getAnnotationIndex(SourceDocumentInformation.type).iterator().next();
		assertEquals("IL-2 binds.", cas.getDocumentText());
		// 11 is the length of "IL-2 binds.", so the annotation reaches the end of the text.
		assertEquals(11, info.getEnd());
	}
}
