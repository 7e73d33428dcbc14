package calbezo.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A toggle button that shows or hides a component. The two-argument form shows the button left of
 * the component in this panel; the four-argument form is only the controller: it puts the button
 * first in the header and the component into its holder, and this panel itself is not shown.
 */
public class ExpandablePanel extends JPanel {

	/**
	 * The toggle: "-" while expanded, "+" while collapsed.
	 */
	public static class ExpandedButton extends JButton {
		public ExpandedButton() {
			setMargin(new Insets(0, 2, 0, 2));
			setFocusable(false);
		}
	}

	private JComponent mainComponent;
	private ExpandedButton button = new ExpandedButton();
	private boolean expanded;

	public ExpandablePanel(JComponent mainComponent, boolean expanded) {
		this.mainComponent = mainComponent;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		button.setAlignmentY(TOP_ALIGNMENT);
		mainComponent.setAlignmentY(TOP_ALIGNMENT);
		add(button);
		add(mainComponent);
		init(expanded);
	}

	public ExpandablePanel(JComponent mainComponent, JComponent header, JComponent mainComponentHolder, boolean expanded) {
		this.mainComponent = mainComponent;
		header.add(button, 0);
		mainComponentHolder.add(mainComponent);
		init(expanded);
	}

	private void init(boolean expanded) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setExpanded(!ExpandablePanel.this.expanded);
			}
		});
		setExpanded(expanded);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		button.setText(expanded ? "-" : "+");
		mainComponent.setVisible(expanded);
		mainComponent.revalidate();
	}

	public Component getMainComponent() {
		return mainComponent;
	}

	public void addActionListenerToButton(ActionListener listener) {
		button.addActionListener(listener);
	}

	public void addMouseListenerToButton(MouseListener listener) {
		button.addMouseListener(listener);
	}

	/**
	 * Sets the visibility of the root and of every component under it that is of the given type.
	 */
	public static void setVisibleToAllDescestorComponents(Class<?> type, boolean visible, Component root) {
		if (type.isInstance(root)) root.setVisible(visible);
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				setVisibleToAllDescestorComponents(type, visible, child);
			}
		}
	}
}
