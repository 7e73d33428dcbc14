/*
 * Stand-in for the event extraction tool's metaserver (not served), started through
 * stubs/thebeast/bin/metaserver-script.sh by org.ixnomex.analysis_engine.TheBeastBioNLPEventService as
 * "sh bin/metaserver-script.sh <folder> <basename> <model>". It reads <folder>/<basename>.txt and the proteins
 * of <folder>/<basename>.a1, finds the events as stubs.tools.BioNLPEventExtractor does (trigger words with
 * nearby proteins; its word list stands in for the model, which is not read) and writes them to
 * /tmp/thebeast-metaserver-Kim/result/<basename>.a2, where the tool leaves its results.
 */
package stubs.tools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class TheBeast {

	public static void main(String[] args) throws IOException {
		File folder = new File(args[0]);
		String text = new String(Files.readAllBytes(new File(folder, args[1] + ".txt").toPath()), Charset.defaultCharset());
		List<int[]> proteins = new ArrayList<int[]>();
		int lastId = 0;
		for (String a1Line : Files.readAllLines(new File(folder, args[1] + ".a1").toPath(), Charset.defaultCharset())) {
			Matcher matcher = BioNLPEventExtractor.A1_LINE.matcher(a1Line);
			if (matcher.matches()) {
				int id = Integer.parseInt(matcher.group(1));
				proteins.add(new int[] { id, Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)) });
				lastId = Math.max(lastId, id);
			}
		}
		File results = new File("/tmp/thebeast-metaserver-Kim/result");
		results.mkdirs();
		Files.write(new File(results, args[1] + ".a2").toPath(),
				BioNLPEventExtractor.extract(text, proteins, lastId).getBytes(StandardCharsets.UTF_8));
	}
}
