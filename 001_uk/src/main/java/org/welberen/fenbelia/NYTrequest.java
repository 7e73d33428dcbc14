package org.welberen.fenbelia;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the article search API and hands out the results one at a time, asking for the next
 * page of results when the current one is used up. The API's address is read from the system
 * property nyt.search.url; the public API's address is the default.
 */
public class NYTrequest {
	/** The system property naming the address of the search API */
	public static final String BASE_URL_PROPERTY = "nyt.search.url";
	/** The address of the public search API */
	public static final String DEFAULT_BASE_URL = "http://api.nytimes.com/svc/search/v1/article";
	/** The fields asked for with each result */
	private static final String FIELDS = "body,date,title,url,des_facet,geo_facet,org_facet,per_facet";

	private String apiKey;
	/** The query sent, with its facet constraints */
	private String query;
	/** The number of the page last read */
	private int pageNumber;
	/** The results of that page not handed out yet */
	private LinkedList<JSONObject> results = new LinkedList<JSONObject>();
	/** Number of citations handed out so far */
	private int read;
	private int total;

	public NYTrequest(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Runs the query, constrained to articles that have every one of the des facet values given,
	 * and reads the first page of results.
	 */
	public void doQuery(String query, String[] desFacets) throws JSONException, NYTAPIRequestException, IOException {
		StringBuilder constrained = new StringBuilder(query);
		if (desFacets != null) {
			for (String value : desFacets) {
				constrained.append(" des_facet:[").append(value).append("]");
			}
		}
		this.query = constrained.toString();
		read = 0;
		pageNumber = 0;
		results.clear();
		readPage();
	}

	private void readPage() throws JSONException, NYTAPIRequestException, IOException {
		URL url = new URL(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)
				+ "?query=" + URLEncoder.encode(query, "UTF-8")
				+ "&fields=" + FIELDS
				+ "&offset=" + pageNumber
				+ "&api-key=" + URLEncoder.encode(apiKey == null ? "" : apiKey, "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new NYTAPIRequestException("The search API answered " + connection.getResponseCode() + " "
					+ connection.getResponseMessage() + " to " + url);
		}
		JSONObject answer;
		try (InputStream in = connection.getInputStream()) {
			answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		total = answer.getInt("total");
		JSONArray page = answer.getJSONArray("results");
		for (int i = 0; i < page.length(); i++) {
			results.add(page.getJSONObject(i));
		}
	}

	public boolean hasNext() {
		return read < total;
	}

	/**
	 * The next result; the next page is read when this one is used up.
	 */
	public Citation nextCitation() throws JSONException, NYTAPIRequestException {
		if (results.isEmpty()) {
			pageNumber++;
			try {
				readPage();
			} catch (IOException e) {
				throw new NYTAPIRequestException("Cannot read page " + pageNumber + " of the results: " + e.getMessage());
			}
			if (results.isEmpty()) {
				throw new NYTAPIRequestException("Page " + pageNumber + " of the results is empty");
			}
		}
		read++;
		JSONObject result = results.removeFirst();
		Citation citation = new Citation();
		for (String name : result.keySet()) {
			JSONArray values = result.optJSONArray(name);
			if (values == null) {
				citation.getFields().put(name, result.optString(name));
			} else {
				Set<String> facet = new LinkedHashSet<String>();
				for (int i = 0; i < values.length(); i++) {
					facet.add(values.getString(i));
				}
				citation.getFacets().put(name, facet);
			}
		}
		return citation;
	}

	public int getTotalCitationCount() {
		return total;
	}
}
