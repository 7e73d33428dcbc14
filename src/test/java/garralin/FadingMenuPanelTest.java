/*
 * Runs FadingMenuPanel.main, finds its showing JFrame by the FadingMenuPanel in the content pane,
 * sends a MOUSE_ENTERED event, expects the fading component to be on screen 1.5 seconds later, and
 * disposes the window at the end.
 */
package garralin;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FadingMenuPanelTest {

	@Test
	void mainShowsTheButtonOneSecondAfterTheMouseEnters() throws Exception {
		FadingMenuPanel.main(new String[0]);
		FadingMenuPanel[] panel = new FadingMenuPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing() && frame instanceof JFrame
						&& ((JFrame) frame).getContentPane().getComponent(0) instanceof FadingMenuPanel)
					panel[0] = (FadingMenuPanel) ((JFrame) frame).getContentPane().getComponent(0);
			}
			assertNotNull(panel[0]);
			panel[0].dispatchEvent(new MouseEvent(panel[0], MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 200, 200, 0, false));
		});
		try {
			// A 1.5 s wait, set against the one-second delay in the test's name, gives the menu
			// time to appear.
			Thread.sleep(1500);
			SwingUtilities.invokeAndWait(() -> assertTrue(panel[0].getFadingComponent().isShowing()));
		} finally {
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(panel[0]).dispose());
		}
	}
}
