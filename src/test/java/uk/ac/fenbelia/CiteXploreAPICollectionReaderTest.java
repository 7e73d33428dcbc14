/*
 * Publishes a CitationSearchStandIn as a JAX-WS endpoint on a free loopback port once for the
 * class, and points CXFCitationClient at its WSDL through a system property. The tests then run
 * CiteXploreAPICollectionReader from its descriptor against that endpoint. read turns each CAS
 * into a "pmid text" string, so the tests compare whole result lists, including their order and
 * the effect of the offset.
 */
package uk.ac.fenbelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.Endpoint;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.collection.CollectionReader;
import org.ixnomex.collection_reader.Components;
import org.ixnomex.shared.document.DocumentValueAttribute;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import uk.ac.ebi.cdb.webservice.CitationSearchStandIn;
import uk.ac.fenbelia.citexploreclient.CXFCitationClient;

class CiteXploreAPICollectionReaderTest {
	static Endpoint endpoint;

	@BeforeAll
	static void publishStandIn() throws Exception {
		int port;
		// Binding port 0 lets the operating system pick a free port; the socket is closed before
		// publishing so the endpoint can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String address = "http://127.0.0.1:" + port + "/citexplore/service";
		endpoint = Endpoint.publish(address, new CitationSearchStandIn());
		// This must be set before any reader is produced, which is why it happens in BeforeAll.
		System.setProperty(CXFCitationClient.WSDL_PROPERTY, address + "?wsdl");
	}

	@AfterAll
	static void stop() {
		endpoint.stop();
		// Clearing the property keeps later test classes from resolving the client to the stopped
		// endpoint.
		System.clearProperty(CXFCitationClient.WSDL_PROPERTY);
	}

	/** Runs the reader from its descriptor; one "pmid text" entry per CAS. */
	static List<String> read(String query, int offset) throws Exception {
		CollectionReader reader = Components.produce(CollectionReader.class, "uk.ac.fenbelia.CiteXploreAPICollectionReader",
				"query", query, "offset", offset, "apiKey", "someone@example.org");
		List<String> documents = new ArrayList<String>();
		while (reader.hasNext()) {
			CAS cas = Components.createCas(reader);
			reader.getNext(cas);
			FSIterator<?> it = cas.getJCas().getJFSIndexRepository().getAllIndexedFS(DocumentValueAttribute.type);
			// Only the first DocumentValueAttribute is read, and a CAS without one makes next
			// throw.
			DocumentValueAttribute pmid = (DocumentValueAttribute) it.next();
			assertEquals("uk.ac.fenbelia.citexplore", pmid.getAttributeName().getNamespace());
			assertEquals("pmid", pmid.getAttributeName().getID());
			documents.add(pmid.getValue() + " " + cas.getDocumentText());
		}
		return documents;
	}

	@Test
	void givesOneCasPerMatchingCitationFromTheOffsetOn() throws Exception {
		assertEquals(List.of(
				"10000001 Interleukin-2 gene expression in activated T cells depends on the binding of NF-kappa B to the promoter.",
				"10000003 NF-kappa B activation by tumour necrosis factor requires the degradation of I kappa B alpha."),
				read("NF-kappa", 0));
		// With offset 1 the first of the two matching citations is skipped, which leaves one CAS.
		assertEquals(1, read("NF-kappa", 1).size());
	}

	@Test
	void anEmptyResultGivesNoCas() throws Exception {
		assertEquals(List.of(), read("insulin p53", 0));
	}
}
