package uk.ac.ebi.cdb.webservice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

/**
 * Stand-in for the remote citation search web service (WSCitationImplService), which cannot be
 * reached from here. It serves the service interface on this machine over the few citations kept
 * in citations.tsv beside it (pmid, tab, abstract). searchPublications really searches them: a
 * citation matches when its abstract holds every word of the query (case ignored); the answer
 * holds the hit count and the page of at most PAGE_SIZE results from offSet on. The other
 * operations are not served and answer with a QueryException.
 * <p>
 * main publishes it at the address given as the first argument; the runtime makes the WSDL at
 * that address followed by ?wsdl, which the system property citexplore.wsdl of the client takes.
 */
@WebService(serviceName = "WSCitationImplService", portName = "WSCitationImplPort",
		targetNamespace = "http://webservice.cdb.ebi.ac.uk/", endpointInterface = "uk.ac.ebi.cdb.webservice.WSCitationImpl")
public class CitationSearchStandIn implements WSCitationImpl {

	public static final int PAGE_SIZE = 25;

	private final List<String[]> citations = new ArrayList<String[]>();

	public CitationSearchStandIn() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("citations.tsv"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.contains("\t"))
				citations.add(line.split("\t", 2));
		}
		in.close();
	}

	public static void main(String[] args) throws Exception {
		String address = args.length > 0 ? args[0] : "http://127.0.0.1:8081/webservices/citexplore/service";
		Endpoint.publish(address, new CitationSearchStandIn());
		System.out.println("Citation search stand-in ready at " + address + "?wsdl");
	}

	public ResponseWrapper searchPublications(String queryString, String dataSet, String resultType,
			Integer offSet, Boolean synonym, String email) throws QueryException_Exception {
		if (queryString == null || queryString.isBlank())
			throw fault("empty query");
		String[] words = queryString.toLowerCase(Locale.ROOT).split("\\s+");
		List<Result> hits = new ArrayList<Result>();
		for (String[] citation : citations) {
			String text = citation[1].toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : words)
				all &= text.contains(word);
			if (all) {
				Result result = new Result();
				result.setPmid(citation[0]);
				result.setAbstractText(citation[1]);
				hits.add(result);
			}
		}
		int from = Math.min(offSet == null ? 0 : offSet, hits.size());
		ResponseWrapper response = new ResponseWrapper();
		response.setHitCount(hits.size());
		response.getResultList().addAll(hits.subList(from, Math.min(from + PAGE_SIZE, hits.size())));
		return response;
	}

	private static QueryException_Exception fault(String message) {
		QueryException info = new QueryException();
		info.setMessage(message);
		return new QueryException_Exception(message, info);
	}

	public ResponseWrapper profilePublications(String queryString, String dataSet, String profileType,
			Boolean synonym, String email) throws QueryException_Exception {
		throw fault("profilePublications is not served by the stand-in");
	}

	public ResponseWrapper getCitations(String id, String source, Integer offSet, String email) throws QueryException_Exception {
		throw fault("getCitations is not served by the stand-in");
	}

	public ResponseWrapper getReferences(String id, String source, Integer offSet, String email) throws QueryException_Exception {
		throw fault("getReferences is not served by the stand-in");
	}

	public ResponseWrapper getTextMinedTerms(String id, String source, String semanticType, Integer offSet,
			String email) throws QueryException_Exception {
		throw fault("getTextMinedTerms is not served by the stand-in");
	}

	public ResponseWrapper getDatabaseLinks(String id, String source, String database, Integer offSet,
			String email) throws QueryException_Exception {
		throw fault("getDatabaseLinks is not served by the stand-in");
	}

	public Result getSupplementaryFiles(String id, String source, String email) throws QueryException_Exception {
		throw fault("getSupplementaryFiles is not served by the stand-in");
	}

	public Result getFulltextXML(String id, String source, String email) throws QueryException_Exception {
		throw fault("getFulltextXML is not served by the stand-in");
	}

	public ResponseWrapper listSearchFields(String email) throws QueryException_Exception {
		throw fault("listSearchFields is not served by the stand-in");
	}
}
