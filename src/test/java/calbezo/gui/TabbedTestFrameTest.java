/*
 * Runs TabbedTestFrame.main and checks that the label whose text is label has a visible area,
 * which means its tab is shown.
 */
package calbezo.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import calbezo.FindComponents;
import org.junit.jupiter.api.Test;

class TabbedTestFrameTest {
	@Test
	void mainShowsItsTab() throws Exception {
		SwingUtilities.invokeAndWait(() -> TabbedTestFrame.main(new String[0]));
		try {
			// A second invokeAndWait lets the events that main queued run first, and get() throws
			// if no such label exists.
			SwingUtilities.invokeAndWait(() -> {
				JLabel label = FindComponents.find(JLabel.class).stream().filter(l -> "label".equals(l.getText())).findFirst().get();
				assertTrue(label.getVisibleRect().height > 0, label.getVisibleRect().toString());
			});
		} finally {
			FindComponents.closeWindows();
		}
	}
}
