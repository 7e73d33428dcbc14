package calbezo.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Root pane that shows the main component in its content pane and overlays the fading component
 * in the palette layer, with the fading logic of garralin.FadingMenuPanel: the overlay is hidden
 * while the mouse moves where fadeInCondition is false, shows where it is true, and reappears one
 * delay after the last such move. The mouse is followed by the glass pane, which hands every
 * event on to the component under the pointer.
 */
public abstract class FadingMenuPane extends JRootPane {

	private int delay = 1000;
	private Timer timer = new Timer(delay, new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			fade(false);
		}
	});
	private boolean fading;
	private JComponent mainComponent;
	private JComponent fadingComponent;
	private Rectangle fadingComponentBounds = new Rectangle();
	/** Target of the last move, which gets the exit event when the pointer leaves it. */
	private Component entered;
	/** Target of the last press, which gets the drags and the release as in AWT. */
	private Component pressed;

	public abstract JComponent createFadingComponent();

	/**
	 * Every child of the content pane fills it, so an overlay added there covers the main
	 * component; the preferred size is the main component's.
	 */
	private class FillLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component comp) {
		}
		public void removeLayoutComponent(Component comp) {
		}
		public Dimension preferredLayoutSize(Container parent) {
			Dimension d = new Dimension(mainComponent.getPreferredSize());
			Insets insets = parent.getInsets();
			d.width += insets.left + insets.right;
			d.height += insets.top + insets.bottom;
			return d;
		}
		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}
		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			for (Component c : parent.getComponents()) {
				c.setBounds(insets.left, insets.top, parent.getWidth() - insets.left - insets.right,
						parent.getHeight() - insets.top - insets.bottom);
			}
		}
	}

	/**
	 * @param fadingComponent the overlay; null takes the one from createFadingComponent
	 * @param fadedAtStart true starts with the overlay hidden
	 */
	public FadingMenuPane(JComponent mainComponent, JComponent fadingComponent, boolean fadedAtStart) {
		this.mainComponent = mainComponent;
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new FillLayout());
		contentPane.add(mainComponent);
		setContentPane(contentPane);
		// Called from this constructor, so instance fields of a subclass are not yet assigned.
		this.fadingComponent = fadingComponent != null ? fadingComponent : createFadingComponent();
		fading = true;
		fade(fadedAtStart);

		MouseAdapter glassPaneListener = new MouseAdapter() {
			public void mouseMoved(MouseEvent me) {
				if (fadeInCondition(me)) {
					fade(false);
				} else {
					fade(true);
					timer.restart();
				}
				forward(me);
			}
			public void mouseDragged(MouseEvent me) {
				forward(me);
			}
			public void mouseEntered(MouseEvent me) {
				timer.restart();
				forward(me);
			}
			public void mouseExited(MouseEvent me) {
				// Leaving the pane freezes the overlay in its current state.
				timer.stop();
				forward(me);
			}
			public void mousePressed(MouseEvent me) {
				forward(me);
			}
			public void mouseReleased(MouseEvent me) {
				forward(me);
			}
			public void mouseClicked(MouseEvent me) {
				forward(me);
			}
		};
		getGlassPane().addMouseListener(glassPaneListener);
		getGlassPane().addMouseMotionListener(glassPaneListener);
		getGlassPane().setVisible(true);
	}

	/**
	 * True where the overlay is to show: by default over the overlay's own area.
	 */
	public boolean fadeInCondition(MouseEvent me) {
		Point p = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), this);
		return fadingComponentBounds.contains(p);
	}

	/**
	 * Updates the running timer as well as the stored value.
	 */
	public void setDelay(int delay) {
		timer.setDelay(delay);
		timer.setInitialDelay(delay);
		this.delay = delay;
	}

	public JComponent getMainComponent() {
		return mainComponent;
	}

	public JComponent getFadingComponent() {
		return fadingComponent;
	}

	/**
	 * Top-left corner of the overlay in this pane.
	 */
	protected Point getFadingComponentLocation() {
		return new Point();
	}

	/**
	 * Measures the overlay again and moves it to getFadingComponentLocation.
	 */
	protected void locateFadingComponent() {
		fadingComponentBounds = new Rectangle(getFadingComponentLocation(), fadingComponent.getPreferredSize());
		fadingComponent.setBounds(fadingComponentBounds);
	}

	/**
	 * True removes the overlay and false adds it back at its current size. The guard keeps
	 * repeated timer firings from adding it twice.
	 */
	public synchronized void fade(boolean fadeOut) {
		if (fading == fadeOut) return;
		fading = fadeOut;
		if (fadeOut) {
			getLayeredPane().remove(fadingComponent);
		} else {
			getLayeredPane().add(fadingComponent, JLayeredPane.PALETTE_LAYER);
			locateFadingComponent();
		}
		getLayeredPane().validate();
		repaint();
	}

	/**
	 * Hands a mouse event on to the deepest component under its point that listens to the mouse,
	 * in the layered pane (the glass pane is not searched). The point is read in the coordinates of
	 * the event's component, or of this pane when that component is no longer inside it.
	 */
	public void redispatchEvents(MouseEvent me) {
		Point p = layeredPanePoint(me);
		dispatch(me, me.getID(), findTarget(p), p);
	}

	private Point layeredPanePoint(MouseEvent me) {
		Component source = me.getComponent();
		if (source != null && SwingUtilities.isDescendingFrom(source, this)) {
			return SwingUtilities.convertPoint(source, me.getPoint(), getLayeredPane());
		}
		return SwingUtilities.convertPoint(this, me.getPoint(), getLayeredPane());
	}

	private Component findTarget(Point p) {
		Component c = SwingUtilities.getDeepestComponentAt(getLayeredPane(), p.x, p.y);
		while (c != null && c != getLayeredPane() && c.getMouseListeners().length == 0
				&& c.getMouseMotionListeners().length == 0) {
			c = c.getParent();
		}
		return c;
	}

	private void dispatch(MouseEvent me, int id, Component target, Point p) {
		if (target == null) return;
		Point tp = SwingUtilities.convertPoint(getLayeredPane(), p, target);
		target.dispatchEvent(new MouseEvent(target, id, me.getWhen(), me.getModifiersEx(), tp.x, tp.y,
				me.getXOnScreen(), me.getYOnScreen(), me.getClickCount(), me.isPopupTrigger(), me.getButton()));
	}

	/**
	 * Passes a glass pane event on as AWT would: enter and exit as the pointer moves from one
	 * component to another, and drags and the release to the component that got the press.
	 */
	private void forward(MouseEvent me) {
		Point p = layeredPanePoint(me);
		int id = me.getID();
		if (id == MouseEvent.MOUSE_EXITED) {
			dispatch(me, id, entered, p);
			entered = null;
			return;
		}
		if (pressed != null && (id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_RELEASED
				|| id == MouseEvent.MOUSE_CLICKED)) {
			dispatch(me, id, pressed, p);
			return;
		}
		Component target = findTarget(p);
		if (target != entered) {
			dispatch(me, MouseEvent.MOUSE_EXITED, entered, p);
			entered = target;
			dispatch(me, MouseEvent.MOUSE_ENTERED, target, p);
			if (target != null) getGlassPane().setCursor(target.getCursor());
		}
		pressed = id == MouseEvent.MOUSE_PRESSED ? target : null;
		if (id != MouseEvent.MOUSE_ENTERED) dispatch(me, id, target, p);
	}
}
