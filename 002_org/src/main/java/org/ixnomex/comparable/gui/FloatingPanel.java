/*
 * Shows an annotation's component in a movable floating panel with a title bar that holds the span
 * range, an edit button and a close button. Dragging starts with a press on the title bar and ends
 * with the release, while intermediate moves come from a motion listener on the navigation glass
 * pane that is created lazily during painting. A paint listener registered with the container
 * draws a line from the panel's nearest edge to the middle of the annotation's underline in the
 * viewer. Closing reverses the setup: it deselects the annotation, removes the glass-pane
 * listener, detaches the panel, drops highlight tags and unregisters the painter.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import calbezo.gui.Box;
import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.PaintGraphicsListener;

import org.ixnomex.workflowui.Resources;

public class FloatingPanel extends JPanel {
	/**
	 * Gray with alpha 30, so the title bar is mostly see-through.
	 */
	private static final Color BACKGROUND_COLOR = new Color(130, 130, 130, 30);

	/**
	 * All four icons are scaled once to 12 by 12 pixels and are shared by every panel.
	 */
	private final static ImageIcon editIcon8x8 = new ImageIcon(Resources.editButtonIcon.getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH));
	private final static ImageIcon editIcon8x8rollover = new ImageIcon(Resources.editSelectedButtonIcon.getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH));
	private final static ImageIcon closeIcon8x8 = new ImageIcon(Resources.removeButtonIcon.getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH));
	private final static ImageIcon closeIcon8x8rollover = new ImageIcon(Resources.removeSelectedButtonIcon.getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH));

	/**
	 * for dragging
	 */
	private Point pressedPoint;

	/**
	 * for dragging
	 */
	private Point baseLocation;

	/**
	 * for handling mouse motions in GlassPane.
	 */
	private NavigationMenuPanel navigationMenuPanel;

	private AnnotationViewer annotationViewer;

	private JComponent component;

	private AnnotationFeatureStructure annotationFeatureStructure;

	/**
	 * Null until the first paint callback creates it and adds it to the glass pane;
	 * removeEverything takes it off again.
	 */
	private MouseAdapter mouseMotionAdapter;

	private FloatingPanelContainer container;
	/**
	 * Highlight handles that removeHighlightTags passes to the viewer and then discards.
	 */
	private ArrayList<Object> tags = new ArrayList<Object>();
	private PaintGraphicsListener graphicsListener;

	private boolean transparent = false;

	/**
	 * Hides the wrapped component and drops opacity, leaving only the title bar drawn; passing
	 * false restores both.
	 */
	public void setTransparent(boolean t) {
		transparent = t;
		if(transparent){
			setOpaque(false);
			component.setVisible(false);
		} else {
			setOpaque(true);
			component.setVisible(true);
		}
	}

	public AnnotationFeatureStructure getAnnotationFeatureStructure() {
		return annotationFeatureStructure;
	}

	public FloatingPanel(FloatingPanelContainer container,
			JComponent component,
			AnnotationFeatureStructure annotationFeatureStructure,
			NavigationMenuPanel navigationMenuPanel,
			final AnnotationViewer annotationViewer) {
		super(new BorderLayout());

		this.container = container;
		this.annotationFeatureStructure = annotationFeatureStructure;
		this.component = component;
		this.annotationViewer = annotationViewer;
		this.navigationMenuPanel = navigationMenuPanel;

		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.LINE_AXIS));
		// Width 0 with height 16: BorderLayout.NORTH stretches the width and keeps the 16-pixel
		// height.
		titlePanel.setMinimumSize(new Dimension(0, 16));
		titlePanel.setPreferredSize(new Dimension(0, 16));
		titlePanel.setBackground(BACKGROUND_COLOR);
		titlePanel.setBorder(BorderFactory.createRaisedBevelBorder());

		JButton closeLabel = new JButton(closeIcon8x8);
		closeLabel.setRolloverIcon(closeIcon8x8rollover);
		closeLabel.setToolTipText("close this floating window");
		closeLabel.setBorder(BorderFactory.createEmptyBorder());

		// Closing uses the viewer given to the constructor, the same one whose highlights were
		// tagged.
		closeLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				removeEverything(annotationViewer);
			}
		});

		JButton editLabel = new JButton(editIcon8x8);
		editLabel.setRolloverIcon(editIcon8x8rollover);
		editLabel.setToolTipText("show and edit details in the table");
		editLabel.setBorder(BorderFactory.createEmptyBorder());

		editLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				AnnotationTableTabbedPane annotationTableTabbedPane = annotationViewer.getAnnotationTableTabbedPane();
				annotationTableTabbedPane.jumpTo(FloatingPanel.this.annotationFeatureStructure);
			}
		});

		String spanText = "";
		// Only spanned annotations show a range; for example, begin 10 and end 25 display "10-25"
		// in blue italics, and any other annotation gets an empty label.
		if (annotationFeatureStructure.isSpannedAnnotation()) {
			spanText = "<html><font color=blue><i>" + annotationFeatureStructure.getBegin() + "-"
					+ annotationFeatureStructure.getEnd() + "</i></font></html>";
		}

		JLabel spanLabel = new JLabel(spanText);
		titlePanel.add(spanLabel);

		// Glue to align the right
		Component glue = Box.createHorizontalGlue();
		titlePanel.add(glue);
		titlePanel.add(editLabel);
		titlePanel.add(closeLabel);
		add(titlePanel, BorderLayout.NORTH);

		add(component, BorderLayout.CENTER);

        setBackground(AnnotationViewer.BACKGROUND);

		// A press records the screen point and the panel location, and the release moves the panel
		// by the mouse offset. Example: base (100,50), press at (400,300), release at (430,280)
		// give a new location of (130,30).
		MouseAdapter simpleDragMouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);

	            pressedPoint = e.getLocationOnScreen();
				baseLocation = getLocation();
				if(D.d) System.out.println("pressedPoint = " + pressedPoint + " " + Thread.currentThread().getStackTrace()[1]);
			}

            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(e);
                Point location = e.getLocationOnScreen();
				setLocation(new Point(baseLocation.x + location.x - pressedPoint.x,
                baseLocation.y + location.y - pressedPoint.y));

				navigationMenuPanel.repaint();
				pressedPoint = null;
				baseLocation = null;

            }

		};

		// Attached to the title bar, its glue and the span label, so a press on any of them starts
		// a drag.
		titlePanel.addMouseListener(simpleDragMouseListener);
		glue.addMouseListener(simpleDragMouseListener);
		spanLabel.addMouseListener(simpleDragMouseListener);

		annotationViewer.getAncestorScrollPane();

		graphicsListener =

        new PaintGraphicsListener() {
			BasicStroke basicStroke;

			{
				// Stroke width is read once from the viewer's underline thickness at construction.
				basicStroke = new BasicStroke(annotationViewer.getUnderlineThickness());
			}

			@Override
			public Point graphicsPainting(Graphics g) {
				Point point = null;
				if(isShowing()){
					AnnotationFeatureStructure afs = FloatingPanel.this.annotationViewer.getAnnotationFeatureStructure(component);
					if(afs != null) {
						point = getUnderlineMiddleLocation(null);
						int x = point.x;
						int y = point.y;

						Color underlineColor = afs.getUnderlineColor();

						Graphics2D g2d = (Graphics2D) g;

						Color color = g2d.getColor();
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
						g2d.setColor(underlineColor);
						g2d.setStroke(basicStroke);
						boolean x1Smaller = getX() < x;
						boolean y1Bigger = getY() > y;
						boolean yInBetween = getY() < y && y < getY() + getHeight();
						// start the connecting line at the panel edge facing the underline
						int x1 = getX();
						int y1 = getY();
						// If the underline's y lies strictly inside the panel's vertical range,
						// the line starts at the middle of the left edge, or of the right edge
						// when the underline is further right. Otherwise it starts at the middle
						// of the top edge when the panel is below, else the bottom edge. Example:
						// panel at (100,200), size 80x40, underline at (300,210) gives a start of
						// (180,220).
						if(yInBetween) {
							y1 += getHeight() / 2;
							if(x1Smaller) {
								x1 += getWidth();
							}
						} else {
							x1 += getWidth() / 2;
							if(!y1Bigger) {
								y1 += getHeight();
							}
						}
						g2d.draw(new Line2D.Float(x1, y1, x, y));
						// Restores the caller's color after drawing.
						g2d.setColor(color);
					}
				}

				// Created at most once, on the first paint callback, so glass-pane drag tracking
				// begins only after the panel has been painted.
				if (FloatingPanel.this.mouseMotionAdapter == null) {
					FloatingPanel.this.mouseMotionAdapter = new MouseAdapter() {
						@Override
						public void mouseDragged(MouseEvent e) {
							super.mouseDragged(e);
	                        // baseLocation is non-null only between press and release, so motion
	                        // outside a drag is ignored.
	                        if(baseLocation != null) {

	                        e.getPoint();
							Point location = e.getLocationOnScreen();
							if(D.d) System.out.println("e.getPoint() = " + e.getPoint() + " " + Thread.currentThread().getStackTrace()[1]);

							setLocation(new Point(baseLocation.x + location.x - pressedPoint.x,
		                                        baseLocation.y + location.y - pressedPoint.y));

							navigationMenuPanel.repaint();
							}
						}
					};
					navigationMenuPanel.getGlassPane().addMouseMotionListener(FloatingPanel.this.mouseMotionAdapter);
				}

				return point;
			}

			@Override
			public void graphicsPainted(Graphics g) {
			}

		};

		// Starts the per-paint callback; removeEverything unregisters the same listener.
		container.addPaintGraphicsListener(graphicsListener);
	}

	/**
	 * Recursively clears opacity on every opaque descendant, leaving the parent itself unchanged.
	 * Any opaque descendant that is not a JComponent fails the cast with a ClassCastException.
	 */
	public static void dumpOpaqueComponents(Container parent) {
		if(D.d) System.out.println("parent = " + parent + " " + Thread.currentThread().getStackTrace()[1]);
		for(Component component : parent.getComponents()){
			if(component.isOpaque()){
				JComponent jc = (JComponent) component;
				jc.setOpaque(false);
				if(D.d) System.out.println("opaque component = " + component + " " + Thread.currentThread().getStackTrace()[1]);
			}

			if(component instanceof Container){
				dumpOpaqueComponents((Container) component);
			}
		}
		if(D.d) System.out.println("returned " + Thread.currentThread().getStackTrace()[1]);
	}

	/**
	 * Example: begin 10 and end 21 give a middle offset of 15. The point sits at the horizontal
	 * center of that offset's rectangle and below its bottom by viewIndex*thickness minus the
	 * underline bias, so view index 2, thickness 3 and bias 1 add 5 pixels. Returns null when the
	 * viewer has no annotation for the component, and the painter passes a null cache.
	 */
	public Point getUnderlineMiddleLocation(Map<Integer, Rectangle> rectangleCacheMap) {
		AnnotationFeatureStructure afs = annotationViewer.getAnnotationFeatureStructure(component);
		if(afs == null){
			return null;
		}
		int average = (afs.getBegin() + afs.getEnd()) / 2;
		Rectangle location = annotationViewer.getLocationOf(average, rectangleCacheMap);
		int viewIndex = annotationViewer.getViewIndex(afs);
		int bias = viewIndex * annotationViewer.getUnderlineThickness() - annotationViewer.getUnderlineBias();
		if(D.d) System.out.println("bias = " + bias + " " + Thread.currentThread().getStackTrace()[1]);
		int xx = location.x + location.width / 2;
		int yy = location.y + location.height + bias;

		Point point = new Point(xx, yy);
		return point;
	}

	public boolean addTag(Object tag) {
		return tags.add(tag);
	}

	/**
	 * Clearing after removal makes a second call iterate nothing.
	 */
	public void removeHighlightTags(AnnotationViewer annotationViewer) {
		for(int i = 0; i < tags.size(); i++) {
			if(D.d) System.out.println("tag = " + tags.get(i) + " " + Thread.currentThread().getStackTrace()[1]);
			annotationViewer.removeHighlight(tags.get(i));
		}
		tags.clear();
	}

	/**
	 * The panel must still have a parent, because getParent() is dereferenced, so a second call
	 * fails. If no paint ever happened the adapter is null, which AWT's remove call ignores.
	 */
	public void removeEverything(AnnotationViewer annotationViewer) {
		annotationFeatureStructure.setSelected(false); // remove selected state
		navigationMenuPanel.getGlassPane().removeMouseMotionListener(mouseMotionAdapter);
		FloatingPanel.this.getParent().remove(FloatingPanel.this);
		removeHighlightTags(annotationViewer);
		container.removePaintGraphicsListener(graphicsListener);
	}
}
