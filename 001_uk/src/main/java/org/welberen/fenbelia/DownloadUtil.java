package org.welberen.fenbelia;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Downloads article pages and keeps the text of their paragraphs.
 */
public class DownloadUtil {
	private static DownloadUtil instance;

	public static synchronized DownloadUtil getInstance() {
		if (instance == null) {
			instance = new DownloadUtil();
		}
		return instance;
	}

	/**
	 * The text of the paragraphs of the page at the url, one line each; null when the page cannot
	 * be fetched or has no paragraph text.
	 */
	public String downloadBody(String url) {
		final StringBuilder body = new StringBuilder();
		try {
			URLConnection connection = new URL(url).openConnection();
			String type = connection.getContentType();
			String charset = (type != null && type.contains("charset=")) ? type.substring(type.indexOf("charset=") + 8) : "UTF-8";
			try (Reader in = new InputStreamReader(connection.getInputStream(), charset)) {
			new ParserDelegator().parse(in, new HTMLEditorKit.ParserCallback() {
				private int paragraphDepth = 0;

				@Override
				public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
					if (tag == HTML.Tag.P) {
						paragraphDepth++;
					}
				}

				@Override
				public void handleEndTag(HTML.Tag tag, int pos) {
					if (tag == HTML.Tag.P && paragraphDepth > 0) {
						paragraphDepth--;
						body.append('\n');
					}
				}

				@Override
				public void handleText(char[] text, int pos) {
					if (paragraphDepth > 0) {
						body.append(text);
					}
				}
			}, true);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		String text = body.toString().trim();
		return text.isEmpty() ? null : text;
	}
}
