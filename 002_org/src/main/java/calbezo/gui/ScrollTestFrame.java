package calbezo.gui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A TestFrame that shows each component in its own scroll pane.
 */
public class ScrollTestFrame extends TestFrame
{
	public ScrollTestFrame(JComponent c)
	{
		this("Test Frame", c);
	}

	public ScrollTestFrame(String title, JComponent... cs)
	{
		super(title, false, wrap(cs));
	}

	private static JComponent[] wrap(JComponent[] cs)
	{
		JComponent[] scrollPanes = new JComponent[cs.length];
		for (int i = 0; i < cs.length; i++) {
			scrollPanes[i] = new JScrollPane(cs[i]);
		}
		return scrollPanes;
	}

	/**
	 * Revalidates the scroll pane nearest above the component, so it takes the component's new
	 * size; does nothing outside a scroll pane.
	 */
	public static void revalidateNearestScrollPane(Component c)
	{
		Component scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
		if (scrollPane != null) {
			((JScrollPane) scrollPane).revalidate();
			scrollPane.repaint();
		}
	}
}
