package org.welberen.fenbelia;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.HttpStandIns;

/**
 * Stand-in for the public article search API and the newspaper's article pages, which cannot be
 * reached from here. It serves, on this machine, the few articles kept in articles.json beside it:
 * <ul>
 * <li>SEARCH_PATH?query=...&amp;fields=...&amp;offset=n answers the search as JSON: {"offset",
 * "results", "tokens", "total"}. An article matches when its title, body or text holds every word
 * of the query (case ignored) and, for each constraint name_facet:[VALUE] in the query, its facet
 * of that name holds the value. Page n holds the matches from n * pageSize on; each result has the
 * fields asked for (all when none are), its url pointing at its page here.</li>
 * <li>/articles/&lt;page&gt;.html answers the article as an HTML page whose paragraphs are its text.</li>
 * </ul>
 * main serves on the port given as the first argument (default 8082) with pages of 10 results;
 * the reader's system property nyt.search.url then is http://127.0.0.1:&lt;port&gt;/svc/search/v1/article.
 */
public class ArticleSearchStandIn {
	public static final String SEARCH_PATH = "/svc/search/v1/article";
	private static final Pattern CONSTRAINT = Pattern.compile("(\\w+_facet):\\[([^\\]]*)\\]");

	private final HttpServer server;
	private final int pageSize;
	private final JSONArray articles;

	public ArticleSearchStandIn(int port, int pageSize) throws IOException {
		this.pageSize = pageSize;
		try (InputStream in = getClass().getResourceAsStream("articles.json")) {
			articles = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(SEARCH_PATH, exchange -> HttpStandIns.answer(exchange, search(exchange), "application/json"));
		server.createContext("/articles/", exchange -> HttpStandIns.answer(exchange, page(exchange), "text/html; charset=UTF-8"));
		server.start();
	}

	public static void main(String[] args) throws IOException {
		ArticleSearchStandIn standIn = new ArticleSearchStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8082, 10);
		System.out.println("Article search stand-in ready at " + standIn.getSearchAddress());
	}

	/** The address of the search, for the system property nyt.search.url */
	public String getSearchAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + SEARCH_PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private String search(HttpExchange exchange) {
		Map<String, String> parameters = HttpStandIns.parameters(exchange.getRequestURI().getRawQuery());
		String query = parameters.getOrDefault("query", "");
		Map<String, List<String>> constraints = new HashMap<String, List<String>>();
		Matcher matcher = CONSTRAINT.matcher(query);
		while (matcher.find()) {
			constraints.computeIfAbsent(matcher.group(1), k -> new ArrayList<String>()).add(matcher.group(2));
		}
		String[] words = matcher.replaceAll(" ").trim().toLowerCase(Locale.ROOT).split("\\s+");
		List<String> fields = parameters.containsKey("fields") ? Arrays.asList(parameters.get("fields").split(",")) : null;
		int page = Integer.parseInt(parameters.getOrDefault("offset", "0"));

		JSONArray results = new JSONArray();
		int total = 0;
		for (int i = 0; i < articles.length(); i++) {
			JSONObject article = articles.getJSONObject(i);
			if (!matches(article, words, constraints)) {
				continue;
			}
			if (total++ / pageSize != page) {
				continue;
			}
			JSONObject result = new JSONObject();
			for (String name : article.keySet()) {
				if (!name.equals("page") && !name.equals("text") && (fields == null || fields.contains(name))) {
					result.put(name, article.get(name));
				}
			}
			if (fields == null || fields.contains("url")) {
				result.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/articles/" + article.getString("page") + ".html");
			}
			results.put(result);
		}
		return new JSONObject().put("offset", String.valueOf(page)).put("results", results)
				.put("tokens", new JSONArray(words)).put("total", total).toString();
	}

	private static boolean matches(JSONObject article, String[] words, Map<String, List<String>> constraints) {
		String text = (article.getString("title") + " " + article.getString("body") + " "
				+ article.getJSONArray("text").join(" ")).toLowerCase(Locale.ROOT);
		for (String word : words) {
			if (!text.contains(word)) {
				return false;
			}
		}
		for (Map.Entry<String, List<String>> constraint : constraints.entrySet()) {
			JSONArray values = article.optJSONArray(constraint.getKey());
			for (String value : constraint.getValue()) {
				if (values == null || !values.toList().contains(value)) {
					return false;
				}
			}
		}
		return true;
	}

	private String page(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		for (int i = 0; i < articles.length(); i++) {
			JSONObject article = articles.getJSONObject(i);
			if (path.equals("/articles/" + article.getString("page") + ".html")) {
				StringBuilder html = new StringBuilder("<html><head><title>" + article.getString("title")
						+ "</title></head><body><div class=\"nav\"><a href=\"/\">Home</a></div><h1>"
						+ article.getString("title") + "</h1>");
				for (Object paragraph : article.getJSONArray("text")) {
					html.append("<p>").append(paragraph).append("</p>");
				}
				return html.append("</body></html>").toString();
			}
		}
		return null;
	}
}
