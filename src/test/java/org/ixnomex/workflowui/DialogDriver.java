package org.ixnomex.workflowui;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import calbezo.FindComponents;

/**
 * Answers, from the test's thread, the modal dialogs that an action started on the event thread
 * opens one after another.
 */
public class DialogDriver {

	/**
	 * Makes the next use of the custom class loader read the user folder of user.home anew.
	 */
	public static void useUserFolder(String home) throws Exception {
		new File(home).mkdirs();
		System.setProperty("user.home", home);
		Field loader = Resources.class.getDeclaredField("customClassLoader");
		loader.setAccessible(true);
		loader.set(null, null);
	}

	/**
	 * The first component of that type (or the window itself) in a showing window, waiting up to
	 * 30 s for one to appear.
	 */
	public static <T extends Component> T find(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing()) {
					List<T> found = FindComponents.collect(window, type, new ArrayList<T>());
					if (!found.isEmpty()) {
						return found.get(0);
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window with a " + type.getSimpleName() + " appeared");
	}

	/**
	 * Clicks the button of that text inside the component; later, when the click opens a modal
	 * dialog that the test then answers.
	 */
	public static void click(final Component in, final String text, boolean later) throws Exception {
		Runnable click = new Runnable() {
			public void run() {
				for (AbstractButton button : FindComponents.collect(in, AbstractButton.class, new ArrayList<AbstractButton>())) {
					if (text.equals(button.getText())) {
						button.doClick();
						return;
					}
				}
				throw new AssertionError("no button " + text);
			}
		};
		if (later) {
			SwingUtilities.invokeLater(click);
		} else {
			SwingUtilities.invokeAndWait(click);
		}
	}

	/**
	 * Answers the next option pane with OK, giving input (null for none), and waits until it closes.
	 */
	public static String answer(final String input) throws Exception {
		final JOptionPane pane = find(JOptionPane.class);
		final String message = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (input != null) {
					pane.setInputValue(input);
				}
				pane.setValue(JOptionPane.OK_OPTION);
			}
		});
		waitUntilClosed(pane);
		return message;
	}

	public static void waitUntilClosed(Component component) throws InterruptedException {
		for (int i = 0; i < 300 && component.isShowing(); i++) {
			Thread.sleep(100);
		}
	}
}
