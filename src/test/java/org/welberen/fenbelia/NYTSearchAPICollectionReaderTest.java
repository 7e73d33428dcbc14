package org.welberen.fenbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.collection.CollectionReader;
import org.ixnomex.collection_reader.Components;
import org.ixnomex.shared.document.DocumentValueAttribute;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NYTSearchAPICollectionReaderTest {
	static ArticleSearchStandIn standIn;

	@BeforeAll
	static void startStandIn() throws Exception {
		// two results a page, so that three hits take two pages
		standIn = new ArticleSearchStandIn(0, 2);
		// Set before any reader is produced, since the tests produce their readers afterwards.
		System.setProperty(NYTrequest.BASE_URL_PROPERTY, standIn.getSearchAddress());
	}

	@AfterAll
	static void stop() {
		standIn.stop();
		System.clearProperty(NYTrequest.BASE_URL_PROPERTY);
	}

	/** Runs the reader from its descriptor; per CAS its text, then its attributes sorted. */
	static List<String> read(String query, String... constrainingDes) throws Exception {
		CollectionReader reader = Components.produce(CollectionReader.class, "org.welberen.fenbelia.NYTSearchAPICollectionReader",
				"query", query, "apiKey", "key", "constrainingDes", constrainingDes);
		List<String> documents = new ArrayList<String>();
		while (reader.hasNext()) {
			// A new CAS is made for each document, from the reader itself.
			CAS cas = Components.createCas(reader);
			reader.getNext(cas);
			// The TreeSet sorts the attribute strings, which makes their order fixed, and drops
			// exact duplicates.
			TreeSet<String> attributes = new TreeSet<String>();
			for (FSIterator<?> it = cas.getJCas().getJFSIndexRepository().getAllIndexedFS(DocumentValueAttribute.type); it.hasNext();) {
				DocumentValueAttribute attribute = (DocumentValueAttribute) it.next();
				attributes.add(attribute.getAttributeName().getNamespace() + ":" + attribute.getAttributeName().getID() + "=" + attribute.getValue());
			}
			documents.add(cas.getDocumentText() + " " + attributes);
		}
		return documents;
	}

	@Test
	void givesOneCasPerArticleWithItsBodyAndAttributesOverTwoPages() throws Exception {
		List<String> documents = read("health");
		assertEquals(3, documents.size());
		String url = standIn.getSearchAddress().replace(ArticleSearchStandIn.SEARCH_PATH, "/articles/senate-health-bill.html");
		assertEquals("The Senate passed its health care bill on Thursday, after weeks of debate.\n"
				+ "The bill now goes to a conference with the House. [org.welberen:date=20091224, "
				+ "org.welberen:des_facet=HEALTH INSURANCE AND MANAGED CARE, org.welberen:des_facet=LEGISLATION, "
				+ "org.welberen:geo_facet=UNITED STATES, org.welberen:title=Senate Passes Health Care Bill, "
				+ "org.welberen:url=" + url + "]", documents.get(0));
		// the third article comes from the second page
		assertEquals("Hospitals say health costs keep rising faster than payments.\nSeveral plan to cut staff.",
				documents.get(2).substring(0, documents.get(2).indexOf(" [")));
	}

	@Test
	void aDesFacetConstraintNarrowsTheResult() throws Exception {
		// The "INFLUENZA" constraint keeps one of the three health articles.
		List<String> documents = read("health", "INFLUENZA");
		assertEquals(1, documents.size());
		assertEquals("Health officials said vaccine supplies would stay short until December.\nClinics turned people away.",
				documents.get(0).substring(0, documents.get(0).indexOf(" [")));
	}
}
