/*
 * Creates five empty files and lists the directory through ExtensionFilenameFilter, used once as a
 * FileFilter and once as a FilenameFilter.
 */
package calbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtensionFilenameFilterTest {
	private static Set<String> names(File[] files) {
		Set<String> names = new TreeSet<String>();
		for (File file : files)
			names.add(file.getName());
		return names;
	}

	@Test
	void acceptsTheSuffixesAsBothFilterKinds(@TempDir Path dir) throws Exception {
		for (String name : new String[] { "a.jar", "b.xmi", "c.zip", "d.txt", "e.jar.txt" })
			Files.createFile(dir.resolve(name));

		ExtensionFilenameFilter sessionFiles = new ExtensionFilenameFilter(Arrays.asList(".xmi", ".zip"));
		// The cast picks which listFiles overload runs, since the one filter serves as both kinds.
		assertEquals(Set.of("b.xmi", "c.zip"), names(dir.toFile().listFiles((FileFilter) sessionFiles)));
		ExtensionFilenameFilter jars = new ExtensionFilenameFilter(".jar");
		// e.jar.txt is left out, so .jar must end the name, not just appear in it.
		assertEquals(Set.of("a.jar"), names(dir.toFile().listFiles((FilenameFilter) jars)));
	}
}
