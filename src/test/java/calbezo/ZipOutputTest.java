/*
 * Zips a folder that holds a file and a subfolder with one file, then reads the archive back with
 * ZipFile to check the entry names and one entry's content.
 */
package calbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipOutputTest {
	@Test
	void zipsAFolderTreeUnderItsOwnName(@TempDir Path dir) throws Exception {
		Path data = Files.createDirectories(dir.resolve("data/sub"));
		Files.writeString(data.resolve("x.txt"), "some text some text", StandardCharsets.UTF_8);
		Files.writeString(dir.resolve("data/y.txt"), "other", StandardCharsets.UTF_8);
		File zip = dir.resolve("out.zip").toFile();

		new ZipOutput().zip(dir.resolve("data").toFile(), zip);

		Set<String> names = new TreeSet<>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			for (ZipEntry entry : java.util.Collections.list(zipFile.entries()))
				names.add(entry.getName());
			assertEquals("some text some text",
					new String(zipFile.getInputStream(zipFile.getEntry("data/sub/x.txt")).readAllBytes(), StandardCharsets.UTF_8));
		}
		// Entry paths start with the zipped folder's own name, data, and the set holds only the
		// two files, so no separate entries for folders are expected.
		assertEquals(Set.of("data/sub/x.txt", "data/y.txt"), names);
	}
}
