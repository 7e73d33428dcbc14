/*
 * Stand-in for the Akane protein-protein interaction extractor (not served), run by
 * jp.ac.symefen.s.is.www_tsujii.analysis_engine.AkanePPIDetector over stdin and stdout in the standoff
 * format "begin TAB end TAB name attribute="value" ...", a document ending in an empty line. It takes the
 * proteins (names ending in "Protein"), the sentences (names ending in "Sentence") and the tokens (lines with
 * a base attribute, one a span) of the document, and reports each pair of proteins of a sentence with an interaction word
 * among the tokens between them as an AkanePPI line whose p attribute refers to the two proteins' lines
 * ("u" and the line's index in the document) and whose confidence falls with the number of tokens between
 * them; then an empty line.
 */
package stubs.tools;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Akane {

	static final String[] INTERACTION_WORDS = { "interact", "bind", "bound", "associat", "complex", "activat",
			"phosphorylat", "inhibit", "regulat", "recruit", "stimulat", "suppress" };

	/** A standoff line: its span, name and attributes. */
	static class Line {
		int begin, end;

		String name;

		Map<String, String> attributes = new HashMap<String, String>();

		static final Pattern LINE = Pattern.compile("(-?\\d+)\\t(-?\\d+)\\t(\\S+)(.*)");

		static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=]+)=\"((?:[^\"\\\\]|\\\\.)*)\"");

		static Line parse(String text) {
			Matcher matcher = LINE.matcher(text);
			if (!matcher.matches())
				return null;
			Line line = new Line();
			line.begin = Integer.parseInt(matcher.group(1));
			line.end = Integer.parseInt(matcher.group(2));
			line.name = matcher.group(3);
			Matcher attribute = ATTRIBUTE.matcher(matcher.group(4));
			while (attribute.find())
				line.attributes.put(attribute.group(1), attribute.group(2).replaceAll("\\\\(.)", "$1"));
			return line;
		}
	}

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		List<Line> document = new ArrayList<Line>();
		String text;
		while ((text = in.readLine()) != null) {
			if (text.trim().length() > 0) {
				document.add(Line.parse(text));
				continue;
			}
			out.print(interactions(document));
			out.println();
			document.clear();
		}
	}

	/** An AkanePPI line for each pair of proteins of a sentence with an interaction word between them. */
	static String interactions(List<Line> document) {
		List<Integer> proteins = new ArrayList<Integer>();
		List<Line> sentences = new ArrayList<Line>();
		Map<String, Line> tokens = new HashMap<String, Line>();
		for (int i = 0; i < document.size(); i++) {
			Line line = document.get(i);
			if (line == null)
				continue;
			if (line.name.endsWith("Protein"))
				proteins.add(i);
			else if (line.name.endsWith("Sentence"))
				sentences.add(line);
			else if (line.attributes.containsKey("base"))
				tokens.put(line.begin + " " + line.end, line);
		}
		StringBuilder lines = new StringBuilder();
		for (Line sentence : sentences)
			for (int first : proteins)
				for (int second : proteins) {
					Line p1 = document.get(first), p2 = document.get(second);
					if (p1.end > p2.begin || p1.begin < sentence.begin || p2.end > sentence.end)
						continue;
					int between = 0;
					boolean interaction = false;
					for (Line token : tokens.values())
						if (token.begin >= p1.end && token.end <= p2.begin) {
							between++;
							interaction |= isInteractionWord(token.attributes.get("base").toLowerCase());
						}
					if (interaction)
						lines.append(p1.begin + "\t" + p2.end + "\tjp.ac.symefen.s.is.www_tsujii.tools.akane.AkanePPI p=\"u"
								+ first + " u" + second + "\" confidence=\"" + (float) (1.0 / between) + "\"\n");
				}
		return lines.toString();
	}

	static boolean isInteractionWord(String base) {
		for (String word : INTERACTION_WORDS)
			if (base.startsWith(word))
				return true;
		return false;
	}
}
