/*
 * Drives RegexFileSearcher's window on the event thread: with the static rootDir pointed at a
 * temporary folder, it picks utf-8, searches for apple, and checks the hit list, the pane a
 * clicked hit opens, and the HTML list that the save button writes to the working directory.
 */
package calbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static calbezo.FindComponents.button;
import static calbezo.FindComponents.find;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegexFileSearcherTest {
	@Test
	void listsTheHitsOfTheFilesThatPassTheFilterOpensOneAndSavesTheList(@TempDir Path dir) throws Exception {
		// the default path filter takes the .txt files of a root whose path holds UTF-8
		Path root = Files.createDirectories(dir.resolve("UTF-8"));
		Files.writeString(root.resolve("a.txt"), "caf\u00e9: one apple, two apples", StandardCharsets.UTF_8);
		Files.writeString(root.resolve("b.html"), "apple", StandardCharsets.UTF_8);
		// Set before main, so the search runs over this folder.
		RegexFileSearcher.rootDir = root.toFile();
		SwingUtilities.invokeAndWait(() -> {
			RegexFileSearcher.main(new String[0]);
			button("utf-8").doClick();
			AbstractButton search = button("\u691c\u7d22");
			((JTextField) search.getParent().getComponent(0)).setText("apple");
			search.doClick();
		});
		assertEquals("text/html", URLConnection.getFileNameMap().getContentTypeFor("a.TXT"));
		assertEquals("image/png", URLConnection.getFileNameMap().getContentTypeFor("a.png"));
		List<RegexFileSearcher.LinkButton> hits = find(RegexFileSearcher.LinkButton.class);
		// a.txt matches twice, once for apple and once for the apple inside apples, and b.html is
		// left out by the filter.
		assertEquals(2, hits.size());
		// the list opens at the size of its hits
		assertTrue(hits.get(1).getVisibleRect().height > 0);
		// 21-26 are character offsets of the second match in "café: one apple, two apples": é
		// counts as one character, so the match starts at 21 and ends before 26, whereas decoding
		// the two UTF-8 bytes of é as two characters would give 22-27.
		assertTrue(hits.get(1).getText().endsWith("a.txt</b></font>&nbsp;21-26&nbsp;caf\u00e9: one apple, two <font color=red>apple</font>s</html>"), hits.get(1).getText());

		SwingUtilities.invokeAndWait(() -> hits.get(1).dispatchEvent(new MouseEvent(hits.get(1), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		assertEquals(1, find(JEditorPane.class).size());
		JEditorPane shown = find(JEditorPane.class).get(0);
		assertTrue(shown.getText().contains("one apple, two apples"));
		// the clicked hit, the second, is the one shown
		String text = shown.getDocument().getText(0, shown.getDocument().getLength());
		// The caret is expected at the start of the last apple, where the clicked second hit
		// points.
		assertEquals(text.lastIndexOf("apple"), shown.getCaretPosition());

		// The list is written under a fixed name in the working directory, so the finally block
		// deletes it even when the check fails.
		File list = new File("\u691c\u7d22\u7d50\u679c\u30ea\u30b9\u30c8.html");
		try {
			SwingUtilities.invokeAndWait(() -> button("\u4fdd\u5b58").doClick());
			assertTrue(Files.readString(list.toPath()).contains("<font color=red>apple</font>s"));
		} finally {
			list.delete();
		}
	}

	@AfterEach
	void closeWindows() {
		FindComponents.closeWindows();
	}
}
