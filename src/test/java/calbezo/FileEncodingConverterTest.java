package calbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileEncodingConverterTest {
	@Test
	void rewritesTheMatchingFilesAsUtf8(@TempDir Path dir) throws Exception {
		String text = "\u4e2d\u6587\u6587\u672c";
		Path file = Files.createDirectories(dir.resolve("sub")).resolve("UTF-8 gb.txt");
		Files.write(file, text.getBytes(Charset.forName("GB18030")));
		Path other = Files.write(dir.resolve("other.csv"), text.getBytes(Charset.forName("GB18030")));
		FileEncodingConverter.rootDir = dir.toFile();
		SwingUtilities.invokeAndWait(() -> {
			FileEncodingConverter.main(new String[0]);
			FindComponents.button("GB18030").doClick();
			FindComponents.button("\u691c\u7d22").doClick();
		});
		assertEquals(text, Files.readString(file, StandardCharsets.UTF_8));
		assertEquals(text, new String(Files.readAllBytes(other), Charset.forName("GB18030")));
	}

	@AfterEach
	void closeWindows() {
		FindComponents.closeWindows();
	}
}
