package org.welberen.fenbelia;

/**
 * Thrown when the article search API refuses a request or gives no answer to read.
 */
public class NYTAPIRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public NYTAPIRequestException(String message) {
		super(message);
	}
}
