/*
 * Builds a jar with JarMaker.main around JarMakerSample and runs it with java -jar in a separate
 * JVM, expecting exit code 0 and the line "5.0 true", which needs the jar to hold the classes the
 * sample refers to.
 */
package calbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarMakerTest {
	@Test
	void buildsARunnableJarFromTheClassesAMainClassRefersTo(@TempDir Path dir) throws Exception {
		File jar = dir.resolve("sample.jar").toFile();
		JarMaker.main(new String[] { "calbezo/JarMakerSample", jar.getPath() });

		// The launcher comes from java.home, the JVM running the test, and with stderr merged into
		// stdout a failure's trace becomes the message of the exit-code check.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar", jar.getPath())
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		assertEquals(0, p.waitFor(), out);
		assertEquals("5.0 true", out);
	}
}

/** The main class of the jar: it needs a class of the project and one from a library jar. */
class JarMakerSample {
	public static void main(String[] args) {
		Doublef d = new Doublef(2);
		d.add(3);
		System.out.println(d + " " + new ExtensionFilenameFilter(".jar").accept(new File("a.jar")));
	}
}
