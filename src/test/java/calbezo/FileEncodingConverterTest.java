/*
 * Runs FileEncodingConverter's window on the event thread against a temporary directory, pressing
 * its buttons and typing into its filter field as a user would, then checks the bytes of the
 * files: matching files are rewritten from GB18030 to UTF-8, and the others keep their bytes.
 */
package calbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextField;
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
		// rootDir is static and is set before main, which searches from it.
		FileEncodingConverter.rootDir = dir.toFile();
		SwingUtilities.invokeAndWait(() -> {
			FileEncodingConverter.main(new String[0]);
			FindComponents.button("GB18030").doClick();
			FindComponents.button("\u691c\u7d22").doClick();
		});
		// The file sits under sub, so the search descends into subdirectories, while other.csv
		// keeps its GB18030 bytes.
		assertEquals(text, Files.readString(file, StandardCharsets.UTF_8));
		assertEquals(text, new String(Files.readAllBytes(other), Charset.forName("GB18030")));
	}

	@Test
	void convertsNothingBeforeACharsetIsPicked(@TempDir Path dir) throws Exception {
		Path file = Files.write(dir.resolve("UTF-8 gb.txt"), "\u4e2d".getBytes(Charset.forName("GB18030")));
		FileEncodingConverter.rootDir = dir.toFile();
		SwingUtilities.invokeAndWait(() -> {
			FileEncodingConverter.main(new String[0]);
			FindComponents.button("\u691c\u7d22").doClick();
		});
		assertEquals("\u4e2d", new String(Files.readAllBytes(file), Charset.forName("GB18030")));
	}

	@Test
	void theFilterHoldsTheLastTypedCharacterAndSkipsAFileItCannotRead(@TempDir Path dir) throws Exception {
		Path file = Files.write(dir.resolve("a.txt"), "\u4e2d".getBytes(Charset.forName("GB18030")));
		Path backup = Files.write(dir.resolve("a.txt.bak"), "\u4e2d".getBytes(Charset.forName("GB18030")));
		Path broken = Files.createSymbolicLink(dir.resolve("b.txt"), dir.resolve("missing"));
		FileEncodingConverter.rootDir = dir.toFile();
		SwingUtilities.invokeAndWait(() -> {
			FileEncodingConverter.main(new String[0]);
			JTextField filter = FindComponents.find(JTextField.class).stream()
					.filter(field -> field.getText().startsWith("UTF-8")).findFirst().get();
			// The text is set directly, then t and $ are typed as full press, typed and release
			// events; the KEY_TYPED event carries VK_UNDEFINED, as AWT requires.
			filter.setText("\\.tx");
			for (char typed : "t$".toCharArray())
				for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED })
					filter.dispatchEvent(new KeyEvent(filter, id, 0, 0,
							id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : KeyEvent.VK_T, typed));
			FindComponents.button("GB18030").doClick();
			FindComponents.button("\u691c\u7d22").doClick();
		});
		// a.txt is converted while a.txt.bak is not, so the typed $ ended the pattern; the
		// dangling link b.txt matches but cannot be read, and the search goes on past it.
		assertEquals("\u4e2d", Files.readString(file, StandardCharsets.UTF_8));
		assertEquals("\u4e2d", new String(Files.readAllBytes(backup), Charset.forName("GB18030")));
		assertTrue(Files.isSymbolicLink(broken));
	}

	@AfterEach
	void closeWindows() {
		// Disposing every window keeps the next test's button lookup from finding this test's
		// buttons first.
		FindComponents.closeWindows();
	}
}
