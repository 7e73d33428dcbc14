package edu.syralin.ccp.util.nlp;

/**
 * Stand-in for the CCP text utility class (outside code no registry serves): only the member the
 * ABNER annotator calls.
 */
public class GenericTextUtils {

	/**
	 * Puts a backslash before every character that has a meaning in a regular expression, so the
	 * text matches itself literally. Spaces stay plain, since callers split the result on " ".
	 */
	public static String escapeCharacterForRegEx(String text) {
		StringBuilder escaped = new StringBuilder();
		for (char c : text.toCharArray()) {
			if ("\\^$.|?*+()[]{}".indexOf(c) >= 0)
				escaped.append('\\');
			escaped.append(c);
		}
		return escaped.toString();
	}
}
