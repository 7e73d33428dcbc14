package org.ixnomex.analysis_engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.HttpStandIns;

/**
 * Stand-in for the remote yeast metabolite tagger (a CGI taking a form post), which cannot be
 * reached from here. It tags the posted text with the names of the small metabolite list kept in
 * metabolites.tsv beside it (name, tab, confidence): each place where a name stands as a whole word,
 * case ignored, the longest name first, becomes a METABOLITE element of the XML reply, with the
 * character offsets of its begin (sid) and end (eid) in the text, and the name's confidence (prob).
 * <p>
 * The form fields are SubscriptionID and Input (the text, URL-encoded). main serves on the port given
 * as the first argument (default 8084) and prints the value of the wrapper's system property
 * metaboliner.url that points at it.
 */
public class MetaboliteTaggerStandIn {
	public static final String PATH = "/cgi-bin/metaboliner/yeast_metaboliner_demo.cgi";

	private final HttpServer server;
	private final Map<String, String> confidences = new HashMap<String, String>();
	private final Pattern names;

	public MetaboliteTaggerStandIn(int port) throws IOException {
		List<String> quoted = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("metabolites.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] entry = line.split("\t");
				if (entry.length == 2)
					confidences.put(entry[0].toLowerCase(Locale.ROOT), entry[1]);
			}
		}
		for (String name : confidences.keySet())
			quoted.add(Pattern.quote(name));
		quoted.sort((a, b) -> b.length() - a.length());
		names = Pattern.compile("(?<![\\p{L}\\p{N}])(?:" + String.join("|", quoted) + ")(?![\\p{L}\\p{N}])",
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::tag);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		MetaboliteTaggerStandIn standIn = new MetaboliteTaggerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8084);
		System.out.println("Metabolite tagger stand-in ready: -D" + YeastMetabolinerWrapper.URL_PROPERTY + "=" + standIn.getAddress());
	}

	/** The address of the tagger, for the system property metaboliner.url */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void tag(HttpExchange exchange) throws IOException {
		String text;
		try (InputStream in = exchange.getRequestBody()) {
			text = HttpStandIns.parameters(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("Input", "");
		}
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<METABOLITES>\n");
		Matcher matcher = names.matcher(text);
		while (matcher.find()) {
			reply.append("<METABOLITE sid=\"").append(matcher.start()).append("\" eid=\"").append(matcher.end())
					.append("\" prob=\"").append(confidences.get(matcher.group().toLowerCase(Locale.ROOT))).append("\">")
					.append(matcher.group()).append("</METABOLITE>\n");
		}
		HttpStandIns.answer(exchange, reply.append("</METABOLITES>\n").toString(), "text/xml; charset=UTF-8");
	}
}
