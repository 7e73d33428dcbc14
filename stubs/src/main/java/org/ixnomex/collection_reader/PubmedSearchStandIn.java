package org.ixnomex.collection_reader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.HttpStandIns;

/**
 * Stand-in for the PubMed search (E-utilities esearch) and abstract pages, which cannot be reached
 * from here. It serves, on this machine, the few abstracts kept in pubmed-abstracts.tsv beside it
 * (pmid, tab, title, tab, abstract):
 * <ul>
 * <li>ESEARCH_PATH?db=pubmed&amp;term=...&amp;retmax=n answers an eSearchResult XML with the Count of
 * the abstracts whose title or abstract holds every word of the term (case ignored) and the Ids of
 * the first n of them (20 when retmax is not given), one Id a line.</li>
 * <li>ABSTRACT_PATH&lt;pmid&gt; answers the abstract as text in a pre element: title, abstract and
 * PMID line, a blank line between.</li>
 * </ul>
 * main serves on the port given as the first argument (default 8083) and prints the values of the
 * reader's system properties pubmed.esearch.url and pubmed.abstract.url that point at it.
 */
public class PubmedSearchStandIn {
	public static final String ESEARCH_PATH = "/entrez/eutils/esearch.fcgi";
	public static final String ABSTRACT_PATH = "/pubmed/";

	private final HttpServer server;
	private final List<String[]> abstracts = new ArrayList<String[]>();

	public PubmedSearchStandIn(int port) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("pubmed-abstracts.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.contains("\t"))
					abstracts.add(line.split("\t", 3));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(ESEARCH_PATH, exchange -> HttpStandIns.answer(exchange, search(exchange), "text/xml; charset=UTF-8"));
		server.createContext(ABSTRACT_PATH, exchange -> HttpStandIns.answer(exchange, page(exchange), "text/html; charset=UTF-8"));
		server.start();
	}

	public static void main(String[] args) throws IOException {
		PubmedSearchStandIn standIn = new PubmedSearchStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8083);
		System.out.println("PubMed stand-in ready: -D" + PubmedCollectionReader.ESEARCH_PROPERTY + "=" + standIn.getEsearchAddress()
				+ " -D" + PubmedCollectionReader.ABSTRACT_PROPERTY + "=" + standIn.getAbstractAddress());
	}

	/** The address of the search, for the system property pubmed.esearch.url */
	public String getEsearchAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + ESEARCH_PATH + "?";
	}

	/** The address of the abstract pages, for the system property pubmed.abstract.url */
	public String getAbstractAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + ABSTRACT_PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private String search(HttpExchange exchange) {
		Map<String, String> parameters = HttpStandIns.parameters(exchange.getRequestURI().getRawQuery());
		if (!"pubmed".equals(parameters.get("db")))
			return null;
		String[] words = parameters.getOrDefault("term", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
		int retmax = Integer.parseInt(parameters.getOrDefault("retmax", "20"));
		StringBuilder ids = new StringBuilder();
		int count = 0;
		for (String[] entry : abstracts) {
			String text = (entry[1] + " " + entry[2]).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : words)
				all &= text.contains(word);
			if (all && count++ < retmax)
				ids.append("\t\t<Id>").append(entry[0]).append("</Id>\n");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<eSearchResult>\n\t<Count>" + count + "</Count>\n\t<RetMax>"
				+ Math.min(count, retmax) + "</RetMax>\n\t<RetStart>0</RetStart>\n\t<IdList>\n" + ids
				+ "\t</IdList>\n</eSearchResult>\n";
	}

	private String page(HttpExchange exchange) {
		String pmid = exchange.getRequestURI().getPath().substring(ABSTRACT_PATH.length());
		for (String[] entry : abstracts) {
			if (entry[0].equals(pmid))
				return "<pre>" + entry[1] + "\n\n" + entry[2] + "\n\nPMID: " + pmid + "</pre>\n";
		}
		return null;
	}
}
