package garralin;

import javax.swing.text.html.HTMLEditorKit;

/**
 * The editor kit of the XHTML views. Its callers use only the string helpers below, which move
 * text in and out of HTML attribute values.
 */
public class MoriVXHTMLEditorKit extends HTMLEditorKit {
	private static final long serialVersionUID = 1L;

	private static final String[][] htmlSpecials = { { "&quot;", "\"" }, { "&lt;", "<" }, { "&gt;", ">" }, { "&amp;", "&" } };

	/**
	 * Writes every double quotation mark as &amp;quot;, so the text can stand inside a
	 * double-quoted attribute value.
	 */
	public static String escapeDoubleQuotation(String text) {
		return text.replace("\"", "&quot;");
	}

	/**
	 * Turns &amp;quot; &amp;lt; &amp;gt; and &amp;amp; back into their characters, one level
	 * deep: "&amp;amp;lt;" becomes "&amp;lt;".
	 */
	public static StringBuilder deEscapeHTMLSpecials(String text) {
		StringBuilder builder = new StringBuilder(text.length());
		next: for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				for (String[] special : htmlSpecials) {
					if (text.startsWith(special[0], i)) {
						builder.append(special[1]);
						i += special[0].length() - 1;
						continue next;
					}
				}
			}
			builder.append(text.charAt(i));
		}
		return builder;
	}

	/**
	 * Turns a double quotation mark escaped any number of times (&amp;quot;, &amp;amp;quot;, ...)
	 * back into the mark.
	 */
	public static String deEscapeDoubleQuotationDeeply(String text) {
		return text.replaceAll("&(amp;)*quot;", "\"");
	}
}
