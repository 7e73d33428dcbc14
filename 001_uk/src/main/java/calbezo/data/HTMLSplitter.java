/*
 * Pulls URLs out of href="..." attributes whose quoted value matches a regular expression the
 * caller supplies; values that URL rejects are printed and skipped.
 */
package calbezo.data;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTMLSplitter {

	public static String aHrefPattern = "\\Qhref=\"\\E(.+?)\\\"";
	public static String aHrefPrefix = "\\Qhref=\"\\E";
	public static String aHrefSuffix = "\\\"";

	public HTMLSplitter(StringBuilder htmlText) {

	}

	public static List<URL> extractHrefURLs(CharSequence text, String urlPattern) {
		List<URL> urls = new ArrayList<URL>();
		// The caller's pattern is wrapped in a group, so group 1 is the whole quoted value even
		// when that pattern has groups of its own.
		Pattern pattern = Pattern.compile(aHrefPrefix+"("+urlPattern+")"+aHrefSuffix);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			try {
				urls.add(new URL(matcher.group(1)));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return urls;
	}

}
