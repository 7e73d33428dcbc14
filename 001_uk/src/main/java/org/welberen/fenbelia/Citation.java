package org.welberen.fenbelia;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One article of a search result: its fields (date, url, title, body) and the values of its
 * facets, by facet name.
 */
public class Citation {
	/** The full text of the article, where it is known */
	public String bodyText;

	private Map<String, String> fields = new HashMap<String, String>();

	private Map<String, Set<String>> facets = new HashMap<String, Set<String>>();

	public Map<String, String> getFields() {
		return fields;
	}

	public Map<String, Set<String>> getFacets() {
		return facets;
	}
}
