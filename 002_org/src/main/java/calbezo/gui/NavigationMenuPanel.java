package calbezo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

/**
 * Holds one main component in its content pane (main component, content pane, layered pane, this
 * panel) and fades in a navigation menu with a font size spinner at its top-left corner. A scroll
 * lock keeps the menu at the visible corner on that axis while the panel scrolls. Put it in an
 * OuterPanel to get a scroll pane and a buttons panel around it.
 */
public class NavigationMenuPanel extends FadingMenuPane {

	// No initializers: createFadingComponent sets the spinner from the super constructor.
	private JSpinner fontSizeSpinner;
	private boolean xScrollLock;
	private boolean yScrollLock;
	private boolean paintLocked;
	private NavigationMenuPanel interlockedNavigationMenuPanel;
	private boolean interlockedX;
	private boolean interlockedY;

	public NavigationMenuPanel(JComponent mainComponent) {
		super(mainComponent, null, true);
		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				locateFadingComponent();
			}
			public void componentResized(ComponentEvent e) {
				locateFadingComponent();
			}
		});
	}

	public JComponent createFadingComponent() {
		int size = getMainComponent().getFont() != null ? getMainComponent().getFont().getSize() : 12;
		fontSizeSpinner = new JSpinner(new SpinnerNumberModel(size, 1, 200, 1));
		fontSizeSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				GraphicsUtilities.setDerivedFontToAllChildren(getMainComponent(), getSpinnerFontSize());
				getMainComponent().revalidate();
				repaint();
			}
		});
		JPanel menu = new JPanel();
		menu.setBorder(BorderFactory.createEtchedBorder());
		menu.add(new JLabel("font size"));
		menu.add(fontSizeSpinner);
		return menu;
	}

	public int getSpinnerFontSize() {
		return ((Number) fontSizeSpinner.getValue()).intValue();
	}

	/**
	 * While locked the panel does not paint, so fonts can be changed and put back unseen.
	 */
	public void setPaintLocked(boolean paintLocked) {
		this.paintLocked = paintLocked;
	}

	public void paint(Graphics g) {
		if (!paintLocked) super.paint(g);
	}

	public void setXScrollLock(boolean xScrollLock) {
		this.xScrollLock = xScrollLock;
		locateFadingComponent();
	}

	public void setYScrollLock(boolean yScrollLock) {
		this.yScrollLock = yScrollLock;
		locateFadingComponent();
	}

	protected Point getFadingComponentLocation() {
		Rectangle visible = getVisibleRect();
		return new Point(xScrollLock ? visible.x : 0, yScrollLock ? visible.y : 0);
	}

	/**
	 * This panel takes the other panel's preferred width (x) and height (y), so both scroll
	 * alike, and is revalidated whenever the other one is resized.
	 */
	public void setInterlockedNavigationMenuPanel(NavigationMenuPanel other, boolean x, boolean y) {
		interlockedNavigationMenuPanel = other;
		interlockedX = x;
		interlockedY = y;
		other.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				revalidate();
			}
		});
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (interlockedNavigationMenuPanel != null) {
			Dimension other = interlockedNavigationMenuPanel.getPreferredSize();
			if (interlockedX) d.width = other.width;
			if (interlockedY) d.height = other.height;
		}
		return d;
	}

	/**
	 * Not a validate root, unlike other root panes, so a revalidate inside reaches the
	 * enclosing scroll pane.
	 */
	public boolean isValidateRoot() {
		return false;
	}

	public static NavigationMenuPanel getAnscestorNavigationMenuPanel(Component c) {
		return (NavigationMenuPanel) SwingUtilities.getAncestorOfClass(NavigationMenuPanel.class, c);
	}

	/**
	 * Scrolls the nearest enclosing viewport so that the component is in its centre, as far as
	 * the view reaches.
	 */
	public static void moveViewToCenterOfScrollPane(Component c) {
		moveViewToCenterOfScrollPane(c, new Rectangle(c.getSize()));
	}

	/**
	 * Scrolls the nearest enclosing viewport so that the given document offset is in its centre.
	 * The caret goes there too, so that it does not scroll the view back to where it was.
	 */
	public static void moveViewToCenterOfScrollPane(int offset, JEditorPane pane) {
		try {
			pane.setCaretPosition(offset);
			moveViewToCenterOfScrollPane(pane, pane.modelToView2D(offset).getBounds());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	private static void moveViewToCenterOfScrollPane(Component c, Rectangle rect) {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, c);
		if (viewport == null) return;
		Component view = viewport.getView();
		Rectangle r = SwingUtilities.convertRectangle(c, rect, view);
		Dimension extent = viewport.getExtentSize();
		int x = r.x + r.width / 2 - extent.width / 2;
		int y = r.y + r.height / 2 - extent.height / 2;
		x = Math.max(0, Math.min(x, view.getWidth() - extent.width));
		y = Math.max(0, Math.min(y, view.getHeight() - extent.height));
		viewport.setViewPosition(new Point(x, y));
	}

	/**
	 * Writes the component as it is painted now: an image flavor (image/png) through ImageIO, any
	 * other flavor (application/postscript) through a stream print service, on one page, scaled
	 * down to fit.
	 */
	public static void printAs(DocFlavor flavor, final JComponent component, File file) throws IOException {
		String mimeType = flavor.getMimeType();
		if (mimeType.startsWith("image/")) {
			BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			component.printAll(g);
			g.dispose();
			if (!ImageIO.write(image, mimeType.substring("image/".length()), file)) {
				throw new IOException("no image writer for " + mimeType);
			}
			return;
		}
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PRINTABLE, mimeType);
		if (factories.length == 0) {
			throw new IOException("no print service for " + mimeType);
		}
		Printable printable = new Printable() {
			public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
				if (pageIndex > 0) return NO_SUCH_PAGE;
				Graphics2D g2 = (Graphics2D) g;
				g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
				double scale = Math.min(1, Math.min(pageFormat.getImageableWidth() / component.getWidth(),
						pageFormat.getImageableHeight() / component.getHeight()));
				g2.scale(scale, scale);
				component.printAll(g2);
				return PAGE_EXISTS;
			}
		};
		OutputStream out = new FileOutputStream(file);
		try {
			StreamPrintService service = factories[0].getPrintService(out);
			service.createPrintJob().print(new SimpleDoc(printable, DocFlavor.SERVICE_FORMATTED.PRINTABLE, null),
					new HashPrintRequestAttributeSet());
		} catch (PrintException e) {
			throw new IOException(e);
		} finally {
			out.close();
		}
	}

	/**
	 * The panel in a scroll pane, with a buttons panel above it.
	 */
	public static class OuterPanel extends JPanel {
		private JScrollPane scrollPane;
		private ButtonsPanel buttonsPanel;

		public OuterPanel(NavigationMenuPanel navigationMenuPanel) {
			this(navigationMenuPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		public OuterPanel(NavigationMenuPanel navigationMenuPanel, int vsbPolicy, int hsbPolicy) {
			super(new BorderLayout());
			scrollPane = new JScrollPane(navigationMenuPanel, vsbPolicy, hsbPolicy);
			buttonsPanel = new ButtonsPanel(navigationMenuPanel);
			add(buttonsPanel, BorderLayout.NORTH);
			add(scrollPane, BorderLayout.CENTER);
		}

		public JScrollPane getScrollPane() {
			return scrollPane;
		}

		public ButtonsPanel getButtonsPanel() {
			return buttonsPanel;
		}
	}

	/**
	 * Border layout: a north panel for callers' buttons, the show/hide panel for the navigation
	 * menu on the east, and the centre left to callers.
	 */
	public static class ButtonsPanel extends JPanel {
		private JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		private JPanel showHidePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		public ButtonsPanel(final NavigationMenuPanel navigationMenuPanel) {
			super(new BorderLayout());
			JButton showButton = new JButton("show menu");
			showButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					navigationMenuPanel.fade(false);
				}
			});
			JButton hideButton = new JButton("hide menu");
			hideButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					navigationMenuPanel.fade(true);
				}
			});
			showHidePanel.add(showButton);
			showHidePanel.add(hideButton);
			add(northPanel, BorderLayout.NORTH);
			add(showHidePanel, BorderLayout.EAST);
		}

		public JComponent getShowHidePanel() {
			return showHidePanel;
		}

		public JPanel getNorthPanel() {
			return northPanel;
		}
	}
}
