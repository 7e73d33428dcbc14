/*
 * Keeps a see-through, null-layout overlay on top of a NavigationMenuPanel's content pane to hold
 * FloatingPanel children, place them under their annotation's underline and highlight the one
 * under the mouse. Clicks, presses, releases, enter/exit and plain moves on the overlay go to
 * navigationMenuPanel.redispatchEvents while the overlay is briefly detached. A separate listener
 * on the glass pane picks the hovered panel from mouse motion, raises it and asks the
 * AnnotationViewer for a highlight over its annotation's begin to end range. locatePanel sets each
 * panel's bounds by centring it below its underline, then nudging it off other panels and back
 * inside through calculateOverlapingArea and checkAndSetBounds. Registered PaintGraphicsListeners
 * draw before and after the children on each paint.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.PaintGraphicsListener;

public class FloatingPanelContainer extends JPanel {
	/**
	 * Receives the highlights that hovered panels request for their annotation span, and supplies
	 * the underline bias used by locatePanel.
	 */
	private AnnotationViewer annotationViewer;

	/**
	 * Owns the content pane this overlay sits in and the glass pane whose motion drives hovering;
	 * repainting it refreshes everything after a change.
	 */
	private NavigationMenuPanel navigationMenuPanel;

	/**
	 * Kept in a field so the glass-pane handler can re-register itself at the front of the
	 * listener list and recognise itself when the others are added back.
	 */
	private MouseAdapter mouseMotionAdapter;

	public FloatingPanelContainer(NavigationMenuPanel navigationMenuPanel, AnnotationViewer annotationViewer) {
		// Null layout, so child FloatingPanels keep exactly the bounds locatePanel gives them.
		super(null);
		this.navigationMenuPanel = navigationMenuPanel;
		this.annotationViewer = annotationViewer;

		final FloatingPanelContainer innerPanel = this;

		// Not opaque, so the content beneath shows through wherever no floating panel covers it.
		innerPanel.setOpaque(false);
		innerPanel.setBounds(navigationMenuPanel.getContentPane().getBounds());
		// mouseDragged does nothing, so drags are dropped and only plain moves are passed on.
		innerPanel.addMouseMotionListener(new MouseMotionListener() {

			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				redispatchEvent(navigationMenuPanel, innerPanel, e);
			}

		});
		// Every button and enter/exit event on the overlay is handed to the navigation panel
		// rather than handled here.
		innerPanel.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				redispatchEvent(navigationMenuPanel, innerPanel, e);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				redispatchEvent(navigationMenuPanel, innerPanel, e);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				redispatchEvent(navigationMenuPanel, innerPanel, e);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				redispatchEvent(navigationMenuPanel, innerPanel, e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				redispatchEvent(navigationMenuPanel, innerPanel, e);
			}
		});

		// keep the overlay the same size as the content pane
		navigationMenuPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				innerPanel.setBounds(navigationMenuPanel.getContentPane().getBounds());
			}
		});

		// Index 0 is the top of the Swing z-order, so the overlay is painted over the content
		// pane's other children and is the first to be hit by the mouse.
		navigationMenuPanel.getContentPane().add(innerPanel, 0);

		// On each glass-pane move, walks the overlay's FloatingPanels in child order and
		// highlights the first one whose bounds contain the pointer; every other panel gets the
		// viewer background back and its highlight tags removed.
		mouseMotionAdapter = new MouseAdapter() {

			@Override
			public void mouseMoved(MouseEvent e) {
				super.mouseMoved(e);
				// Set after the first hit, so a point inside several overlapping panels highlights
				// only one; later hits fall into the reset branch.
				boolean found = false;
				Component[] components = getComponents();
				for (int j = 0; j < components.length; j++) {
					Component component = components[j];
					if (component instanceof FloatingPanel) {
						FloatingPanel floatingPanel = (FloatingPanel) component;
						Rectangle bounds = floatingPanel.getBounds();
						if (!found && bounds.contains(e.getPoint())) {
							floatingPanel.setBackground(Color.white);
							// The hit panel moves to index 0, so it is painted on top and is
							// checked first on the next move; among overlapping panels, the one
							// already raised keeps the highlight.
							Container parent = floatingPanel.getParent();
							if (parent != null) {
								// To prevent the panel from being overriden, put it on top
								parent.add(floatingPanel, 0);
								
								//To prevent the panel from being obstructed by the glassPane, remove the listeners while adding this first
								MouseMotionListener[] mouseMotionListeners = navigationMenuPanel.getGlassPane().getMouseMotionListeners();
								// Removing every glass-pane motion listener and adding them back
								// with the adapter first makes the adapter the first one
								// registered; the equals check below stops it from being added
								// twice.
								for(int i = 0; i < mouseMotionListeners.length; i++) {
									MouseMotionListener listener = mouseMotionListeners[i];
									navigationMenuPanel.getGlassPane().removeMouseMotionListener(listener);
								}
								
								navigationMenuPanel.getGlassPane().addMouseMotionListener(mouseMotionAdapter);
								for(int i = 0; i < mouseMotionListeners.length; i++) {
									MouseMotionListener listener = mouseMotionListeners[i];
									if(!listener.equals(mouseMotionAdapter))
										navigationMenuPanel.getGlassPane().addMouseMotionListener(listener);
								}
							}
							AnnotationFeatureStructure annotationFeatureStructure = floatingPanel.getAnnotationFeatureStructure();
							// A new highlight is requested on every move while the pointer stays
							// inside this panel, and each returned tag goes to the panel's addTag.
							floatingPanel.addTag(annotationViewer.addHighlight(annotationFeatureStructure.getBegin(), annotationFeatureStructure.getEnd(), AnnotationViewer.selectionHighlightPainter));
							found = true;
						} else {
							floatingPanel.setBackground(AnnotationViewer.BACKGROUND);
							floatingPanel.removeHighlightTags(annotationViewer);
						}
						// The repaint of the whole navigation panel is queued once for each
						// FloatingPanel visited and runs after this handler has returned.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								navigationMenuPanel.repaint();
							}
						});
					}
				}
			}
		};
		// Hover detection is driven by glass-pane motion; the event point is compared as given
		// with each panel's bounds.
		navigationMenuPanel.getGlassPane().addMouseMotionListener(mouseMotionAdapter);
	}

	/**
	 * Takes the overlay out of the content pane while the navigation panel re-dispatches the
	 * event, then puts it back at index 0, revalidates and repaints it, so it is the topmost child
	 * again afterwards.
	 */
	private void redispatchEvent(NavigationMenuPanel navigationMenuPanel, FloatingPanelContainer innerPanel, MouseEvent e) {
		navigationMenuPanel.getContentPane().remove(innerPanel);
		navigationMenuPanel.redispatchEvents(e);
		navigationMenuPanel.getContentPane().add(innerPanel, 0);
		innerPanel.revalidate();
		innerPanel.repaint();
	}

	/**
	 * Highlight tags held by the container itself, apart from the tags each FloatingPanel keeps.
	 */
	private ArrayList<Object> tags= new ArrayList<Object>();

	/**
	 * Removes each stored tag from the given viewer, then empties the list; a second call with no
	 * tags added in between does nothing.
	 */
	public void removeHighlightTags(AnnotationViewer annotationViewer) {
		for(int i = 0; i < tags.size(); i++) {
			if(D.d) System.out.println("tag = " + tags.get(i) + " " + Thread.currentThread().getStackTrace()[1]);
			annotationViewer.removeHighlight(tags.get(i));
		}
		tags.clear();
	}

	public boolean addTag(Object tag) {
		return tags.add(tag);
	}

	public void clearTags() {
		tags.clear();
	}

	public Object getTag(int index) {
		return tags.get(index);
	}

	public int tagsSize() {
		return tags.size();
	}

	/**
	 * graphicsPainting is called on these before the children are drawn, graphicsPainted after.
	 */
	private ArrayList<PaintGraphicsListener> graphicsListeners = new ArrayList<PaintGraphicsListener>();

	public void addPaintGraphicsListener(PaintGraphicsListener graphicsListener) {
		graphicsListeners.add(graphicsListener);
	}

	public void removePaintGraphicsListener(PaintGraphicsListener graphicsListener) {
		graphicsListeners.remove(graphicsListener);
	}

	/**
	 * Applies the flag to FloatingPanel children only, then repaints the whole navigation panel,
	 * since this overlay is not opaque.
	 */
	public void setTransparent(boolean transparent) {
		Component[] components = this.getComponents();
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			if (component instanceof FloatingPanel) {
				FloatingPanel floatingPanel = (FloatingPanel) component;
				floatingPanel.setTransparent(transparent);
			}
		}
		navigationMenuPanel.repaint();
	}

	@Override
	public void paint(Graphics g) {
		boolean contains = false;
		for(PaintGraphicsListener paintGraphicsListener: graphicsListeners) {
			Rectangle clipBounds = g.getClipBounds();
			// Each listener gets its own Graphics copy, disposed straight after, so transforms,
			// clips or colours it sets never reach the children's painting.
			Graphics listenerGraphics = g.create();
			Point paint = paintGraphicsListener.graphicsPainting(listenerGraphics);
			listenerGraphics.dispose();
			if (paint == null || !clipBounds.contains(paint)) {
				continue;
			} else {
				contains = true;
			}
		}
		// Children are painted between the two listener passes, so anything drawn in
		// graphicsPainted lies over the floating panels.
		super.paint(g);
		for(PaintGraphicsListener paintGraphicsListener: graphicsListeners) {
			Graphics listenerGraphics = g.create();
			paintGraphicsListener.graphicsPainted(listenerGraphics);
			listenerGraphics.dispose();
		}
	}

	/**
	 * Moves rectangle off the other FloatingPanels in a single pass in child order: below each
	 * overlap, or above it once the bottom edge has been hit, then back inside the container. The
	 * caller reads the new position from rectangle itself; locatePanel ignores the returned int.
	 */
	public int calculateOverlapingArea(FloatingPanel panel, Rectangle rectangle) {
		int intersections = 0;
		int intersectArea = 0;
		// Every shift is 25 pixels; bias carries its sign from one panel to the next and starts
		// pointing right and down.
		int xBiasBasis = 25, yBiasBasis = 25;
		Point bias = new Point(xBiasBasis, yBiasBasis);
		Rectangle containerBounds = getBounds();
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			if (component instanceof FloatingPanel) {
				FloatingPanel floatingPanel = (FloatingPanel) component;
				// The panel being placed may already be a child, and it is never tested against
				// itself.
				if (floatingPanel.equals(panel))
					continue;
				Rectangle bounds = floatingPanel.getBounds();
				Rectangle intersection = bounds.intersection(rectangle);
				if(D.d) System.out.println("rectangle = " + rectangle + " " + Thread.currentThread().getStackTrace()[1]);
				// Example: rectangle (100,50,80,20) against a panel at (90,40,60,30) gives the
				// intersection (100,50,50,20), so with bias (25,25) the rectangle moves to
				// (125,70), just below the panel and 25 to the right.
				if (!intersection.isEmpty()) {
					// move the floating panel below if there is an overlapping with the last one.
					if (bias.y < 0)
						rectangle.setLocation(intersection.x + bias.x, intersection.y - rectangle.height);
					else
						rectangle.setLocation(intersection.x + bias.x, intersection.y + intersection.height);
				}
				// check if the rectangle is still inside the grid, if not, move it inside.
				checkAndSetBounds(rectangle, xBiasBasis, yBiasBasis, bias, containerBounds);
			}
			// check if the rectangle is still inside the grid
			checkAndSetBounds(rectangle, xBiasBasis, yBiasBasis, bias, containerBounds);
		}		
		return intersectArea;
	}

	/**
	 * Shifts rectangle in 25-pixel steps toward the inside of containerBounds. It also records in
	 * bias which edge was last crossed, with the right or bottom edge giving a negative component,
	 * so later overlaps in calculateOverlapingArea push away from that edge.
	 */
	private void checkAndSetBounds(Rectangle rectangle, int xBiasBasis, int yBiasBasis, Point bias, Rectangle containerBounds) {
		int loops = 0;
		// Example: x = -60 in a wide enough container starting at 0 steps to -35, then -10, then
		// 15, and the loop ends because the rectangle is now inside.
		while (!containerBounds.contains(rectangle)) {
			Rectangle prevRectangle = (Rectangle) rectangle.clone();
			if (rectangle.x < containerBounds.x) {
				bias.x = xBiasBasis;
				rectangle.setLocation(rectangle.x + bias.x, rectangle.y);
			}
			// Checked after the left-edge move, so a rectangle too wide for the container can get
			// both shifts in one round and end up where it started.
			if (rectangle.x + rectangle.width > containerBounds.width + containerBounds.x) {
				bias.x = -xBiasBasis;
				rectangle.setLocation(rectangle.x + bias.x, rectangle.y);
			}

			if (rectangle.y < containerBounds.y) {
				bias.y = yBiasBasis;
				rectangle.setLocation(rectangle.x, rectangle.y + bias.y);
			}
			if (rectangle.y + rectangle.height > containerBounds.height + containerBounds.y) {
				bias.y = -yBiasBasis;
				rectangle.setLocation(rectangle.x, rectangle.y + bias.y);
			}
			if(D.d) System.out.println("loop rectangle = " + rectangle + " " + Thread.currentThread().getStackTrace()[1]);
			if(D.d) System.out.println("containerBounds = " + containerBounds + " " + Thread.currentThread().getStackTrace()[1]);
			// Stops when a round changes nothing or after 21 rounds, so the rectangle may still
			// lie partly outside; each round moves it at most 25 pixels per axis.
			if (prevRectangle.equals(rectangle) || ++loops > 20)
				break;
		}
	}

	/**
	 * Centres the panel's preferred width on the middle of its underline and puts its top the
	 * viewer's underline bias below that point. calculateOverlapingArea may then shift it before
	 * the bounds are applied.
	 */
	public void locatePanel(FloatingPanel floatingPanel, Map<Integer, Rectangle> map) {
		Dimension preferredSize = floatingPanel.getPreferredSize();
		Point underlineMiddleLocation = floatingPanel.getUnderlineMiddleLocation(map);
		// Example: a preferred size of 80 by 20, the underline middle at (200,100) and an
		// underline bias of 5 start the rectangle at (160,105).
		int x = underlineMiddleLocation.x - preferredSize.width / 2, y = underlineMiddleLocation.y + annotationViewer.getUnderlineBias();
		Rectangle rectangle = new Rectangle(x, y, preferredSize.width, preferredSize.height);
		calculateOverlapingArea(floatingPanel, rectangle);
		floatingPanel.setBounds(rectangle);
	}
}
