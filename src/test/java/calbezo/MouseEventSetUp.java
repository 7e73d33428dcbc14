package calbezo;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Runs before every test class (registered in META-INF/services, autodetection on in
 * junit-platform.properties): sets MouseEvent's class up on the test thread before a test's window
 * shows. Set up later on the event thread, it can deadlock with the X toolkit's thread over the AWT lock.
 */
public class MouseEventSetUp implements BeforeAllCallback {
	@Override
	public void beforeAll(ExtensionContext context) {
		MouseEvent.getMouseModifiersText(0);
	}
}
