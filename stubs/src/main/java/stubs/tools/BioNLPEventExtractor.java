/*
 * Stand-in for the BioNLP'09 event extraction tool (not served), run by
 * org.ixnomex.analysis_engine.BioNLPEventService over stdin and stdout. It reads lines
 * "text file TAB a1 file TAB a2 file", takes the proteins from the .a1 file's T lines, finds trigger words of
 * a small word list in the text, gives each trigger a protein of its sentence as Theme (the nearest one; for
 * a regulation the nearest after it, and the nearest before it as Cause), writes the triggers as T lines and
 * the events as E lines to the .a2 file, and prints "done" and the .a2 file's path.
 */
package stubs.tools;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BioNLPEventExtractor {

	static final String[][] TRIGGERS = {
			{ "phosphorylat", "Phosphorylation" }, { "express", "Gene_expression" }, { "transcri", "Transcription" },
			{ "bind", "Binding" }, { "bound", "Binding" }, { "interact", "Binding" }, { "degrad", "Protein_catabolism" },
			{ "locali", "Localization" }, { "transloc", "Localization" }, { "secret", "Localization" },
			{ "activat", "Positive_regulation" }, { "induc", "Positive_regulation" }, { "increas", "Positive_regulation" },
			{ "stimulat", "Positive_regulation" }, { "upregulat", "Positive_regulation" },
			{ "inhibit", "Negative_regulation" }, { "suppress", "Negative_regulation" }, { "block", "Negative_regulation" },
			{ "reduc", "Negative_regulation" }, { "downregulat", "Negative_regulation" }, { "repress", "Negative_regulation" },
			{ "regulat", "Regulation" }, { "affect", "Regulation" }, { "control", "Regulation" } };

	static final Pattern A1_LINE = Pattern.compile("T(\\d+)\\t\\S+ (\\d+) (\\d+)\\t.*");

	static final Pattern WORD = Pattern.compile("\\p{L}[\\p{L}\\p{N}-]*");

	static final Pattern SENTENCE_END = Pattern.compile("[.!?](\\s|$)");

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		String line;
		while ((line = in.readLine()) != null) {
			String[] files = line.split("\t");
			if (files.length < 3)
				continue;
			String text = new String(Files.readAllBytes(Paths.get(files[0])), Charset.defaultCharset());
			List<int[]> proteins = new ArrayList<int[]>();
			int lastId = 0;
			for (String a1Line : Files.readAllLines(Paths.get(files[1]), Charset.defaultCharset())) {
				Matcher matcher = A1_LINE.matcher(a1Line);
				if (matcher.matches()) {
					int id = Integer.parseInt(matcher.group(1));
					proteins.add(new int[] { id, Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)) });
					lastId = Math.max(lastId, id);
				}
			}
			Files.write(Paths.get(files[2]), extract(text, proteins, lastId).getBytes(StandardCharsets.UTF_8));
			out.println("done " + files[2]);
		}
	}

	/** The .a2 lines: a T line per trigger (numbered after lastId) and an E line per event. */
	static String extract(String text, List<int[]> proteins, int lastId) {
		StringBuilder a2 = new StringBuilder();
		int events = 0;
		Matcher word = WORD.matcher(text);
		while (word.find()) {
			String type = triggerType(word.group().toLowerCase());
			if (type == null || inProtein(word.start(), word.end(), proteins))
				continue;
			int sentenceBegin = 0;
			Matcher end = SENTENCE_END.matcher(text);
			while (end.find() && end.end() <= word.start())
				sentenceBegin = end.end();
			int sentenceEnd = end.find(word.end()) ? end.start() + 1 : text.length();
			int[] theme = null, cause = null;
			for (int[] protein : proteins) {
				if (protein[1] < sentenceBegin || protein[2] > sentenceEnd)
					continue;
				if (theme == null || closerTheme(protein, theme, word, type))
					theme = protein;
				if (protein[2] <= word.start() && (cause == null || protein[1] > cause[1]))
					cause = protein;
			}
			if (theme == null)
				continue;
			int triggerId = ++lastId;
			a2.append("T" + triggerId + "\t" + type + " " + word.start() + " " + word.end() + "\t" + word.group() + "\n");
			a2.append("E" + ++events + "\t" + type + ":T" + triggerId + " Theme:T" + theme[0]);
			if (type.endsWith("egulation") && cause != null && cause != theme)
				a2.append(" Cause:T" + cause[0]);
			a2.append("\n");
		}
		return a2.toString();
	}

	static String triggerType(String word) {
		for (String[] trigger : TRIGGERS)
			if (word.startsWith(trigger[0]))
				return trigger[1];
		return null;
	}

	static boolean inProtein(int begin, int end, List<int[]> proteins) {
		for (int[] protein : proteins)
			if (begin < protein[2] && protein[1] < end)
				return true;
		return false;
	}

	/** A regulation takes the nearest protein after it as Theme, where there is one; other events the nearest. */
	static boolean closerTheme(int[] protein, int[] theme, Matcher word, String type) {
		if (type.endsWith("egulation") && (protein[1] >= word.end()) != (theme[1] >= word.end()))
			return protein[1] >= word.end();
		return distance(protein, word) < distance(theme, word);
	}

	static int distance(int[] protein, Matcher word) {
		return protein[2] <= word.start() ? word.start() - protein[2] : protein[1] - word.end();
	}
}
