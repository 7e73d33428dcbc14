/*
 * Starts the Kleio server on a free loopback port through its main method and points Common at its
 * WSDL with the kleio.wsdl property. It then calls each of the five operations once. The expected
 * titles, identifiers and numbers are the exact values the published implementation returns for
 * these arguments, so any change to the server's answers breaks this test.
 */
package uk.ac.fenbelia.kleio.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.Test;

class KleioServiceTest {
	@Test
	void clientCallsTheFiveOperationsOfTheServicePublishedOnLoopback() throws Exception {
		int port;
		// The operating system picks a free port, and the socket is released so the server can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String address = "http://127.0.0.1:" + port + "/KleioFix/services/KleioPort";
		KleioService_KleioPort_Server.main(new String[] { address });
		// The property has to be set before getKleioService, so the client reads its WSDL from the
		// local server.
		System.setProperty("kleio.wsdl", address + "?wsdl");
		KleioService service = Common.getKleioService();

		ShownAbstract document = service.getDocument("_getDocument_key-1175547471", "_getDocument_documentId490229464");
		assertEquals("Title1847795559", document.getTitle());
		assertEquals("Pmid387919482", document.getPmid());
		assertEquals(List.of("_returnAuthorsAuthorVal723118395"), document.getAuthors().getAuthor());
		assertEquals(List.of("_returnMeshHeadingsMeshHeadingVal143323572"), document.getMeshHeadings().getMeshHeading());

		List<Annotation> entities = service.getNamedEntities("_getNamedEntities_key1717277388", "_getNamedEntities_documentId-986458214");
		assertEquals(1, entities.size());
		assertEquals(NamedEntity.GENE, entities.get(0).getNamedEntity());
		assertEquals(1494855795, entities.get(0).getBegin());
		assertEquals("SurfaceForm-1959683112", entities.get(0).getSurfaceForm());
		assertTrue(entities.get(0).getExternalReferences().getExternalReference().isEmpty());

		assertEquals(List.of("_returnVal1671741373"), service.getFacetNames("_getFacetNames_key-1554733012"));

		Query query = new Query();
		// A Query with a null node is passed to both getFacets and getDocumentList.
		query.setNode(null);
		List<FacetList> facets = service.getFacets("_getFacets_key1623136252", query);
		assertEquals(1, facets.size());
		assertEquals("FacetName488724073", facets.get(0).getFacetName());
		// getFacetFreq returns a long, and the L suffix is needed because this value is outside
		// the int range.
		assertEquals(-3833016815827984269L, facets.get(0).getFacetFreq());

		DocumentList documents = service.getDocumentList("_getDocumentList_key1731817621", query, SortBy.DATE, false, -2080984074, -312519122);
		assertEquals(-4844100420949281789L, documents.getTotalHits());
		assertEquals(1, documents.getCitations().getCitation().size());
		assertEquals("Pmid-1946553894", documents.getCitations().getCitation().get(0).getPmid());
		assertEquals("Url-1387548983", documents.getCitations().getCitation().get(0).getUrl());
	}
}
