/*
 * Stand-in for the Stepp tokenizer and part-of-speech tagger (not served), run by
 * jp.ac.symefen.s.is.www_tsujii.analysis_engine.SteppWithTokenization over stdin and stdout. It reads one
 * sentence a line, splits it into tokens with a regular expression, tags each token with Penn Treebank tags
 * from a small word list and suffix rules, and prints "begin TAB end TAB tag" a token (offsets in the line)
 * and an empty line after each sentence.
 */
package stubs.tools;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Stepp {

	static final Pattern TOKEN = Pattern.compile("\\p{N}+(?:[.,]\\p{N}+)+|[\\p{L}\\p{N}]+(?:[-'][\\p{L}\\p{N}]+)*|\\S");

	static final Map<String, String> WORDS = new HashMap<String, String>();

	static {
		String[][] lists = {
				{ "DT", "the a an this that these those each every no some any all both" },
				{ "IN", "of in on at by for with from into about as than through over under between during after before without within via upon among against" },
				{ "CC", "and or but nor" }, { "TO", "to" }, { "EX", "there" },
				{ "PRP", "i you he she it we they me him her us them" }, { "PRP$", "my your his its our their" },
				{ "MD", "can could may might must shall should will would" },
				{ "VBZ", "is has does" }, { "VBP", "are have do am" }, { "VBD", "was were had did" },
				{ "VB", "be" }, { "VBN", "been" }, { "WDT", "which whose" }, { "WP", "who what whom" },
				{ "WRB", "when where why how" }, { "RB", "not also very only however thus" },
				{ ".", ". ! ?" }, { ",", "," }, { ":", ": ; ..." }, { "-LRB-", "( [ {" }, { "-RRB-", ") ] }" } };
		for (String[] list : lists)
			for (String word : list[1].split(" "))
				WORDS.put(word, list[0]);
	}

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		String line;
		while ((line = in.readLine()) != null) {
			Matcher matcher = TOKEN.matcher(line);
			String previous = null;
			StringBuilder reply = new StringBuilder();
			while (matcher.find()) {
				previous = tag(matcher.group(), previous);
				reply.append(matcher.start()).append('\t').append(matcher.end()).append('\t').append(previous).append('\n');
			}
			out.print(reply.append('\n'));
			out.flush();
		}
	}

	/** The tag of a token, given the tag of the token before it (null at the start of a sentence). */
	static String tag(String token, String previous) {
		String word = token.toLowerCase();
		String known = WORDS.get(word);
		if (known != null)
			return known;
		if (token.matches("\\p{N}+(?:[.,]\\p{N}+)*"))
			return "CD";
		if (!token.matches(".*[\\p{L}\\p{N}].*"))
			return "SYM";
		if (previous != null && !token.equals(word) || token.matches(".*\\p{N}.*") || token.substring(1).matches(".*\\p{Lu}.*"))
			return "NNP";
		if (word.endsWith("ly"))
			return "RB";
		if (word.endsWith("ing"))
			return "VBG";
		if (word.endsWith("ed"))
			return previous != null && previous.startsWith("VB") ? "VBN" : "VBD";
		if (word.matches(".*(ous|ful|ive|able|ible|al|ic)"))
			return "JJ";
		if (word.endsWith("s") && !word.endsWith("ss"))
			return previous != null && previous.matches("NNP?|PRP|NNS") ? "VBZ" : "NNS";
		return "NN";
	}
}
