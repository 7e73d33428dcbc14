package calbezo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/** Finds the components of the open windows, for the tests of the Swing programs. */
public class FindComponents {
	public static <T> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Window window : Window.getWindows())
			if (window.isDisplayable())
				collect(window, type, found);
		return found;
	}

	public static AbstractButton button(String text) {
		for (AbstractButton button : find(AbstractButton.class))
			if (text.equals(button.getText()))
				return button;
		throw new AssertionError("no button " + text);
	}

	public static void closeWindows() {
		for (Window window : Window.getWindows())
			window.dispose();
	}

	/** Adds the component and those under it that are of the type to found, and returns found. */
	public static <T> List<T> collect(Component component, Class<T> type, List<T> found) {
		if (type.isInstance(component))
			found.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				collect(child, type, found);
		return found;
	}
}
