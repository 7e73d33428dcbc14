/*
 * Stand-in for the CaboCha chunker and dependency parser (not served), run by
 * org.ixnomex.analysis_engine.japanese.CabochaWrapper over stdin and stdout. It reads morpheme lines
 * ("surface TAB reading TAB base form TAB part of speech"), "EOS" after each sentence and "EOD" after the
 * document. It groups each sentence's morphemes into chunks (a content word after a function word opens a
 * chunk), lets each chunk depend on the next one and the last on none, and prints CaboCha's lattice format:
 * "* index headD head/function score" before each chunk's morpheme lines, "EOS" after each sentence and
 * "EOD" after the document.
 */
package stubs.tools;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class Cabocha {

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		List<String> sentence = new ArrayList<String>();
		String line;
		while ((line = in.readLine()) != null) {
			if (line.equals("EOS") || line.equals("EOD")) {
				if (line.equals("EOS") || !sentence.isEmpty())
					printSentence(sentence, out);
				sentence.clear();
				if (line.equals("EOD"))
					out.println("EOD");
			} else {
				sentence.add(line);
			}
		}
	}

	static boolean isFunctionWord(String morphemeLine) {
		String[] fields = morphemeLine.split("\t");
		String pos = fields.length > 3 ? fields[3] : "";
		return pos.startsWith("助詞") || pos.startsWith("助動詞") || pos.startsWith("記号")
				|| pos.contains("非自立") || pos.contains("接尾");
	}

	static void printSentence(List<String> morphemes, PrintStream out) {
		List<List<String>> chunks = new ArrayList<List<String>>();
		for (int i = 0; i < morphemes.size(); i++) {
			String morpheme = morphemes.get(i);
			if (chunks.isEmpty() || !isFunctionWord(morpheme) && isFunctionWord(morphemes.get(i - 1)))
				chunks.add(new ArrayList<String>());
			chunks.get(chunks.size() - 1).add(morpheme);
		}
		for (int c = 0; c < chunks.size(); c++) {
			List<String> chunk = chunks.get(c);
			int head = 0;
			int function = -1;
			for (int i = 0; i < chunk.size(); i++) {
				if (isFunctionWord(chunk.get(i)))
					function = i;
				else
					head = i;
			}
			int target = c + 1 < chunks.size() ? c + 1 : -1;
			out.println("* " + c + " " + target + "D " + head + "/" + (function < 0 ? head : function) + " 0.000000");
			for (String morpheme : chunk)
				out.println(morpheme);
		}
		out.println("EOS");
	}
}
