/*
 * Writes two small text files into a temporary directory and runs the DocumentMerger reader over
 * it. It checks that a single getNext yields one CAS holding a Document annotation per file, with
 * its text value, file path and span, and that no second CAS follows.
 */
package uk.ac.fenbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.collection.CollectionReader;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.collection_reader.Components;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentMergerTest {
	@TempDir
	Path dir;

	@Test
	void mergesAllFilesIntoOneCas() throws Exception {
		Files.writeString(dir.resolve("a.txt"), "abc\n");
		Files.writeString(dir.resolve("b.txt"), "de\n");
		CollectionReader reader = Components.produce(CollectionReader.class, "uk.ac.fenbelia.DocumentMerger",
				"InputDirectory", dir.toString());
		CAS cas = Components.createCas(reader);
		reader.getNext(cas);
		assertFalse(reader.hasNext());

		// A TreeSet sorts the "value@name" entries, so the assertion does not depend on the order
		// in which the annotations come back.
		TreeSet<String> values = new TreeSet<String>();
		for (FSIterator<Annotation> it = cas.getJCas().getAnnotationIndex(Document.type).iterator(); it.hasNext();) {
			Document document = (Document) it.next();
			values.add(document.getValue() + "@" + Path.of(document.getFilePath()).getFileName());
			// each file's span covers the start of its own text
			assertTrue(document.getValue().startsWith(document.getCoveredText()), document.getCoveredText());
		}
		assertEquals("[abc\n@a.txt, de\n@b.txt]", values.toString());
		// the merged text drops the last character
		assertEquals(6, cas.getDocumentText().length());
	}
}
