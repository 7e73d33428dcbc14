/*
 * Runs the PubMed reader, built from its descriptor, against a PubmedSearchStandIn made once for
 * the class. Its two addresses go into system properties before any reader is produced and are
 * cleared after all tests. read drains a reader into one string per document.
 */
package org.ixnomex.collection_reader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionReader;
import org.apache.uima.examples.SourceDocumentInformation;
import org.apache.uima.jcas.JCas;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the reader from its descriptor against the PubMed stand-in on loopback: one CAS per abstract
 * the search finds, with the PMID as URI.
 */
class PubmedCollectionReaderTest {
	static PubmedSearchStandIn standIn;

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new PubmedSearchStandIn(0);
		System.setProperty(PubmedCollectionReader.ESEARCH_PROPERTY, standIn.getEsearchAddress());
		System.setProperty(PubmedCollectionReader.ABSTRACT_PROPERTY, standIn.getAbstractAddress());
	}

	@AfterAll
	static void stop() {
		standIn.stop();
		System.clearProperty(PubmedCollectionReader.ESEARCH_PROPERTY);
		System.clearProperty(PubmedCollectionReader.ABSTRACT_PROPERTY);
	}

	/**
	 * Each document gets its own CAS, and the loop ends when hasNext is false; each result joins
	 * PMID, last-segment flag and text with single spaces.
	 */
	static List<String> read(String query, int maxret) throws Exception {
		CollectionReader reader = Components.produce(CollectionReader.class, "org.ixnomex.collection_reader.PubmedCollectionReader",
				"query", query, "maxret", maxret);
		List<String> documents = new ArrayList<String>();
		while (reader.hasNext()) {
			CAS cas = Components.createCas(reader);
			reader.getNext(cas);
			JCas jcas = cas.getJCas();
			SourceDocumentInformation info = (SourceDocumentInformation) jcas.getAnnotationIndex(SourceDocumentInformation.type).iterator().next();
			// SourceDocumentInformation must end exactly at the end of the text.
			assertEquals(jcas.getDocumentText().length(), info.getEnd());
			documents.add(info.getUri() + " " + info.getLastSegment() + " " + jcas.getDocumentText());
		}
		return documents;
	}

	@Test
	void readsTheAbstractOfEachCitationFound() throws Exception {
		// maxret 20 is above the two citations found, so both abstracts are read.
		List<String> documents = read("glucose yeast", 20);
		assertEquals(2, documents.size());
		// The text is the title, a blank line, the abstract, a blank line and a PMID line; the
		// first document is not flagged as the last segment.
		assertEquals("20000101 false Glucose repression of respiration in yeast.\n\nIn Saccharomyces cerevisiae glucose represses "
				+ "the genes of respiration, and cells ferment glucose to ethanol even when oxygen is present.\n\nPMID: 20000101",
				documents.get(0));
		// The first 14 characters are the 8-digit PMID, a space, "true" and a space, so the last
		// document is flagged as the last segment.
		assertEquals("20000104 true ", documents.get(1).substring(0, 14));
	}
}
