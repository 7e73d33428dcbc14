/*
 * Tests NavigationMenuPanel on the event thread: a SearchFrame scrolling a hit to the middle of
 * the view, printAs writing PNG and PostScript files, the fading menu appearing after its delay
 * and hiding on mouse motion, and the glass pane passing a click on to the button beneath. Frames
 * are disposed in finally blocks, so a failed assertion leaves no window open.
 */
package calbezo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NavigationMenuPanelTest {

	/**
	 * invokeAndWait takes only a Runnable, so a checked exception is kept in thrown[0] and
	 * rethrown on the test thread once the task ends; an AssertionError is not an Exception, so it
	 * reaches the caller wrapped in InvocationTargetException.
	 */
	private static void onEdt(ThrowingRunnable r) throws Exception {
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		if (thrown[0] != null) throw thrown[0];
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	private static MouseEvent mouse(Component c, int id, int x, int y, int modifiers, int button) {
		return new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button);
	}

	@Test
	void searchFrameFindsAndCentresAHitInATextPane() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 300; i++) text.append("line ").append(i).append(i == 250 ? " needle" : "").append('\n');
		JTextPane pane = new JTextPane();
		NavigationMenuPanel navPanel = new NavigationMenuPanel(pane);
		NavigationMenuPanel.OuterPanel outerPanel = new NavigationMenuPanel.OuterPanel(navPanel);
		SearchFrame[] frame = new SearchFrame[1];
		onEdt(() -> {
			pane.setText(text.toString());
			frame[0] = new SearchFrame(outerPanel);
			assertTrue(frame[0].isShowing());
			// The pane sits three getParent steps below navPanel.
			assertEquals(3, ancestorDepth(pane, navPanel));
			frame[0].setText("needle");
			frame[0].searchNewText(true);
		});
		try {
			// checked after the events the search left queued, such as the caret's own scrolling
			onEdt(() -> {
				JViewport viewport = outerPanel.getScrollPane().getViewport();
				Rectangle hit = SwingUtilities.convertRectangle(pane,
						pane.modelToView2D(text.indexOf("needle")).getBounds(), navPanel);
				Rectangle view = viewport.getViewRect();
				assertTrue(view.y > 0);
				// The hit's centre must lie within the hit's own height of the view's centre.
				assertTrue(Math.abs(hit.getCenterY() - view.getCenterY()) <= hit.height);
			});
		} finally {
			onEdt(() -> frame[0].dispose());
		}
	}

	/**
	 * Counts getParent steps from c up to ancestor; if ancestor is not above c, the walk reaches
	 * null and throws NullPointerException.
	 */
	private static int ancestorDepth(Component c, Component ancestor) {
		int depth = 0;
		for (; c != ancestor; c = c.getParent()) depth++;
		return depth;
	}

	@Test
	void printAsWritesPngAndPostScript(@TempDir Path dir) throws Exception {
		File png = dir.resolve("c.png").toFile();
		File ps = dir.resolve("c.ps").toFile();
		onEdt(() -> {
			JLabel label = new JLabel("print me");
			// The label is never laid out in a window, so its size is set by hand, and the PNG is
			// expected at exactly this 120 by 40.
			label.setSize(120, 40);
			NavigationMenuPanel.printAs(DocFlavor.BYTE_ARRAY.PNG, label, png);
			NavigationMenuPanel.printAs(DocFlavor.BYTE_ARRAY.POSTSCRIPT, label, ps);
		});
		BufferedImage image = ImageIO.read(png);
		assertEquals(120, image.getWidth());
		assertEquals(40, image.getHeight());
		// ISO-8859-1 maps each byte to one char, so any binary bytes in the file still decode and
		// the ASCII markers can be searched for.
		String postScript = new String(Files.readAllBytes(ps.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(postScript.startsWith("%!PS"));
		assertTrue(postScript.contains("showpage"));
	}

	@Test
	void fadingMenuAppearsOnMouseEntryAndHidesWhileTheMouseMovesOverTheContent() throws Exception {
		NavigationMenuPanel[] navPanel = new NavigationMenuPanel[1];
		JFrame[] frame = new JFrame[1];
		onEdt(() -> {
			JLabel label = new JLabel("content");
			label.setPreferredSize(new java.awt.Dimension(400, 300));
			navPanel[0] = new NavigationMenuPanel(label);
			// A 100 ms delay, set against the 500 ms sleep below, leaves margin for the menu to
			// appear.
			navPanel[0].setDelay(100);
			frame[0] = new JFrame();
			frame[0].add(navPanel[0]);
			frame[0].pack();
			frame[0].setVisible(true);
			assertFalse(navPanel[0].getFadingComponent().isShowing());
			Component glassPane = navPanel[0].getGlassPane();
			glassPane.dispatchEvent(mouse(glassPane, MouseEvent.MOUSE_ENTERED, 200, 200, 0, 0));
		});
		try {
			// The sleep runs on the test thread, so the event thread stays free to show the menu.
			Thread.sleep(500);
			onEdt(() -> {
				assertTrue(navPanel[0].getFadingComponent().isShowing());
				Component glassPane = navPanel[0].getGlassPane();
				glassPane.dispatchEvent(mouse(glassPane, MouseEvent.MOUSE_MOVED, 300, 250, 0, 0));
				assertFalse(navPanel[0].getFadingComponent().isShowing());
			});
		} finally {
			onEdt(() -> frame[0].dispose());
		}
	}

	@Test
	void glassPaneHandsAClickOnToTheButtonBeneath() throws Exception {
		onEdt(() -> {
			JButton button = new JButton("main");
			button.setPreferredSize(new java.awt.Dimension(300, 200));
			AtomicInteger clicks = new AtomicInteger();
			button.addActionListener(e -> clicks.incrementAndGet());
			NavigationMenuPanel navPanel = new NavigationMenuPanel(button);
			JFrame frame = new JFrame();
			try {
				frame.add(navPanel);
				frame.pack();
				frame.setVisible(true);
				Component glassPane = navPanel.getGlassPane();
				// A press with button 1 down and then a release at the same point inside the 300
				// by 200 button; exactly one action event shows that the glass pane passed the
				// click on.
				glassPane.dispatchEvent(mouse(glassPane, MouseEvent.MOUSE_PRESSED, 150, 150, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1));
				glassPane.dispatchEvent(mouse(glassPane, MouseEvent.MOUSE_RELEASED, 150, 150, 0, MouseEvent.BUTTON1));
				assertEquals(1, clicks.get());
			} finally {
				frame.dispose();
			}
		});
	}
}
