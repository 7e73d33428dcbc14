package launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the shipped BioNLP'09 workflow without a window, in a JVM of its own as UCLoader starts it:
 * the proteins of the input folder come out as standoff lines on the standard output, and the run
 * ends with status 0.
 */
class WorkflowLauncherTest {

	@Test
	void workflowRunsWithoutAWindow(@TempDir Path dir) throws Exception {
		Path input = Files.createDirectories(dir.resolve("input"));
		Files.writeString(input.resolve("9001.txt"), "IL-2 activates NF-kB.\n");
		Files.writeString(input.resolve("9001.a1"), "T1\tProtein 0 4\tIL-2\nT2\tProtein 15 20\tNF-kB\n");
		File stderr = dir.resolve("stderr.txt").toFile();
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Duser.home=" + dir,
				"-Djavaws.workflow.path=descriptors/collectionProcessingEngine/BioNLPSharedTaskVisualization.xml",
				"launcher.WorkflowLauncher").directory(dir.toFile()).redirectError(stderr).start();
		String printed = new String(process.getInputStream().readAllBytes(), "UTF-8");

		assertEquals(0, process.waitFor(), Files.readString(stderr.toPath()));
		assertEquals("0\t4\torg.ixnomex.shared.semantic.bio.Protein \n15\t20\torg.ixnomex.shared.semantic.bio.Protein \n\n",
				printed);
	}
}
