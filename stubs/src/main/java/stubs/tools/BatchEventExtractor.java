/*
 * Stand-in for the BioNLP event extraction tool run in batch over a work folder (not served), driven by
 * jp.ac.symefen.s.is.www_tsujii.analysis_engine.BionlpMiwaWrapper over stdin and stdout. For each line
 * "<work folder>/<id>" it reads the text (<id>.split.txt), the proteins (the "Protein id="Tn"" lines of
 * <id>.gold.so) and the dependency parse (the token lines of <id>.split.dep.so: base="..." pos="..." and the
 * relation to the head as <relation>="u<index of the head's line>"). A token whose base form is a trigger
 * word becomes a trigger; proteins on tokens within two dependency steps of it are its arguments: the
 * nearest as Theme (for a regulation the nearest after it, and the nearest before it as Cause). It writes the
 * triggers as T lines and the events as E lines to <id>.split.a2t1 and prints
 * "U-Compare: BatchProcess done.".
 */
package stubs.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BatchEventExtractor {

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		String path;
		while ((path = in.readLine()) != null) {
			if (path.trim().length() == 0)
				continue;
			String text = read(path + ".split.txt");
			List<int[]> proteins = new ArrayList<int[]>();
			int lastId = 0;
			for (String so : read(path + ".gold.so").split("\n")) {
				Akane.Line line = Akane.Line.parse(so);
				if (line != null && line.name.equals("Protein") && line.attributes.containsKey("id")) {
					int id = Integer.parseInt(line.attributes.get("id").substring(1));
					proteins.add(new int[] { id, line.begin, line.end });
					lastId = Math.max(lastId, id);
				}
			}
			List<Akane.Line> parse = new ArrayList<Akane.Line>();
			for (String so : read(path + ".split.dep.so").split("\n"))
				parse.add(Akane.Line.parse(so));
			Files.write(new File(path + ".split.a2t1").toPath(), extract(text, proteins, lastId, parse).getBytes(StandardCharsets.UTF_8));
			out.println("U-Compare: BatchProcess done.");
		}
	}

	static String read(String path) throws IOException {
		File file = new File(path);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset()) : "";
	}

	/** The .a2 lines: a T line per trigger (numbered after lastId) and an E line per event. */
	static String extract(String text, List<int[]> proteins, int lastId, List<Akane.Line> parse) {
		StringBuilder a2 = new StringBuilder();
		int events = 0;
		for (int t = 0; t < parse.size(); t++) {
			Akane.Line trigger = parse.get(t);
			String type = trigger == null || !trigger.attributes.containsKey("base") ? null
					: BioNLPEventExtractor.triggerType(trigger.attributes.get("base").toLowerCase());
			if (type == null || BioNLPEventExtractor.inProtein(trigger.begin, trigger.end, proteins))
				continue;
			Set<Integer> near = new HashSet<Integer>();
			near.add(t);
			for (int step = 0; step < 2; step++) {
				Set<Integer> reached = new HashSet<Integer>(near);
				for (int i = 0; i < parse.size(); i++) {
					Integer head = head(parse.get(i));
					if (head != null && (reached.contains(i) || reached.contains(head))) {
						near.add(i);
						near.add(head);
					}
				}
			}
			boolean regulation = type.endsWith("egulation");
			int[] theme = null, cause = null;
			for (int[] protein : proteins) {
				boolean linked = false;
				for (int i : near)
					if (i >= 0 && i < parse.size() && parse.get(i) != null && i != t
							&& parse.get(i).begin < protein[2] && protein[1] < parse.get(i).end)
						linked = true;
				if (!linked)
					continue;
				if (theme == null || closer(protein, theme, trigger, regulation))
					theme = protein;
				if (regulation && protein[2] <= trigger.begin && (cause == null || protein[1] > cause[1]))
					cause = protein;
			}
			if (theme == null)
				continue;
			int triggerId = ++lastId;
			a2.append("T" + triggerId + "\t" + type + " " + trigger.begin + " " + trigger.end + "\t"
					+ text.substring(trigger.begin, trigger.end) + "\n");
			a2.append("E" + ++events + "\t" + type + ":T" + triggerId + " Theme:T" + theme[0]);
			if (cause != null && cause != theme)
				a2.append(" Cause:T" + cause[0]);
			a2.append("\n");
		}
		return a2.toString();
	}

	/** The index of the head's line that a token line refers to, or null for none. */
	static Integer head(Akane.Line line) {
		if (line != null)
			for (Map.Entry<String, String> attribute : line.attributes.entrySet())
				if (attribute.getValue().matches("u\\d+"))
					return Integer.valueOf(attribute.getValue().substring(1));
		return null;
	}

	/** A regulation takes the nearest protein after it as Theme, where there is one; other events the nearest. */
	static boolean closer(int[] protein, int[] theme, Akane.Line trigger, boolean regulation) {
		if (regulation && (protein[1] >= trigger.end) != (theme[1] >= trigger.end))
			return protein[1] >= trigger.end;
		return distance(protein, trigger) < distance(theme, trigger);
	}

	static int distance(int[] protein, Akane.Line word) {
		return protein[2] <= word.begin ? word.begin - protein[2] : protein[1] - word.end;
	}
}
