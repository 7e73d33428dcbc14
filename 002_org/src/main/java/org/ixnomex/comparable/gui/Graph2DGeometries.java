/*
 * Draws a precision/recall scatter plot of F1ScoreResult values, one marker per gold and test
 * derivation pair, inside a gridded box, mapping unit coordinates to pixels through an affine
 * transform. paintGraph reads the nested gold-to-test map directly, so setResults must be called
 * first. Marker shapes come from a static list of last-ID pairs shared by every instance, so a
 * pair looks the same in every graph. main loads saved result maps from a file and opens one
 * window per tab type, each with PostScript and PNG export in its popup menu.
 */
package org.ixnomex.comparable.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.print.DocFlavor;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import calbezo.data.CrawlScheduler;
import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.TestFrame;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;

public class Graph2DGeometries {
	/**
	 * Origin offsets and axis scale factors are folded into bias and scale, and both transforms
	 * are rebuilt on every paintGraph call.
	 */
	private double xOriginBias, yOriginBias, xScale = 1F, yScale = 1F;
	private AffineTransform bias, scale;

	public Graph2DGeometries(double xOriginBias, double yOriginBias) {
	}

	/**
	 * Key for idPairs; equality needs both last IDs to match, so indexOf finds a pair first seen
	 * in an earlier graph or paint.
	 */
	private static class IDPair {
		private StatisticalAnnotationComparator.ID goldID, testID;

		public IDPair(StatisticalAnnotationComparator.ID goldID, StatisticalAnnotationComparator.ID testID) {
			this.goldID = goldID;
			this.testID = testID;
		}

		/**
		 * Any object that is not an IDPair falls back to identity equality.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof IDPair) {
				IDPair counter = (IDPair) o;
				if (goldID.equals(counter.goldID) && testID.equals(counter.testID))
					return true;
				else
					return false;
			} else
				return super.equals(o);
		}
	}

	/**
	 * Thin stroke for the grid lines; the 1-pixel stroke is used for the border and the markers.
	 */
	private Stroke stroke01 = new BasicStroke(1F);
	private Stroke stroke03 = new BasicStroke(0.3F);

	/**
	 * The outer key is the gold derivation and the inner key the test derivation it was scored
	 * against.
	 */
	private Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>> resultsMap;

	/**
	 * Shape ids by the pair of last IDs of a gold and a test derivation, so one pair keeps its
	 * shape in every graph.
	 */
	private static ArrayList<IDPair> idPairs = new ArrayList<IDPair>();

	/**
	 * Plots each gold and test pair at its precision (x) and recall (y, upwards) in a box of width
	 * by height at the origin, over a grid every 0.1. A pair's shape follows the last IDs of its
	 * derivations, and its label is the test's last ID.
	 */
	public void paintGraph(Graphics2D g2, double width, double height, double shapeSize) {
		// A margin of four marker sizes insets the plot box on every side and is reused as the
		// label font size.
		double margin = 4 * shapeSize;
		// Moves the unit origin to the box's bottom-left corner.
		bias = AffineTransform.getTranslateInstance(xOriginBias + margin, yOriginBias + height - margin);
		// The y factor is negative, so recall grows upward on screen.
		scale = AffineTransform.getScaleInstance(xScale * (width - 2 * margin), -yScale * (height - 2 * margin));
		// concatenate makes the scale act first, then the translation. Example with width 500,
		// height 400 and shapeSize 3: the margin is 12, and precision 0.5 with recall 0.25 lands
		// at (12 + 0.5 * 476, 388 - 0.25 * 376) = (250, 294), plus the origin offsets.
		AffineTransform toGraph = new AffineTransform(bias);
		toGraph.concatenate(scale);
		// Colour, stroke and font are saved here and restored at the end, so the caller's Graphics
		// state is left as it was.
		Color color = g2.getColor();
		Stroke stroke = g2.getStroke();
		Font font = g2.getFont();
		// The unit square in pixels: filled white first, then the grid lines, then outlined last
		// so the border lies over the ends of the grid lines.
		Shape box = toGraph.createTransformedShape(new Rectangle2D.Double(0, 0, 1, 1));
		g2.setColor(Color.white);
		g2.fill(box);
		g2.setColor(Color.lightGray);
		g2.setStroke(stroke03);
		// Nine inner lines per axis at each tenth; 0 and 1 are covered by the border.
		for (int i = 1; i < 10; i++) {
			g2.draw(toGraph.createTransformedShape(new Line2D.Double(i / 10.0, 0, i / 10.0, 1)));
			g2.draw(toGraph.createTransformedShape(new Line2D.Double(0, i / 10.0, 1, i / 10.0)));
		}
		g2.setColor(Color.black);
		g2.setStroke(stroke01);
		g2.draw(box);
		g2.setFont(font.deriveFont((float) margin));
		for (StatisticalAnnotationComparator.DerivationID gold : resultsMap.keySet()) {
			Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult> testMap = resultsMap.get(gold);
			for (StatisticalAnnotationComparator.DerivationID test : testMap.keySet()) {
				StatisticalAnnotationComparator.F1ScoreResult result = testMap.get(test);
				IDPair idPair = new IDPair(gold.getLastID(), test.getLastID());
				// The pair's position in the static list is its shape id; a pair not seen before
				// is appended and takes the next id.
				int shapeId = idPairs.indexOf(idPair);
				if (shapeId == -1) {
					idPairs.add(idPair);
					shapeId = idPairs.size() - 1;
				}
				// Precision on x and recall on y, mapped through the same transform as the grid.
				Point2D point = toGraph.transform(new Point2D.Double(result.getPrecision(), result.getRecall()), null);
				g2.draw(createShape(point.getX(), point.getY(), shapeSize, shapeId));
				// The label's baseline sits at the marker centre and starts two marker sizes to
				// the right, past the marker's right edge.
				g2.drawString(test.getLastID().toString(), (float) (point.getX() + 2 * shapeSize), (float) point.getY());
			}
		}
		g2.setColor(color);
		g2.setStroke(stroke);
		g2.setFont(font);
	}

	// cycles through square, rounded square and circle, centred at (x, y)
	private static Shape createShape(double x, double y, double shapeSize, int shapeId) {
		// Example: shape id 4 gives 1, a rounded square, while ids 0, 3 and 6 all give plain
		// squares.
		int id = shapeId % 3;
		if(id == 0)
			return new Rectangle2D.Double(x - shapeSize, y - shapeSize, 2F * shapeSize, 2F * shapeSize);
		else if(id == 1)
			return new RoundRectangle2D.Double(x - shapeSize, y - shapeSize, 2F * shapeSize, 2F * shapeSize, shapeSize * 0.5, shapeSize * 0.5);
		else{
			return new Ellipse2D.Double(x - shapeSize, y - shapeSize, 2F * shapeSize, 2F * shapeSize);
		}
	}

	/**
	 * Keeps a reference to the map; paintGraph reads it on every paint, so later changes to the
	 * map show on the next repaint.
	 */
	public void setResults(Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>> resultsMap) {
		this.resultsMap = resultsMap;
	}

	public void addXYSeries(double[] xSeries, double[] ySeries) {
	}

	public static void main(String[] args) {
		// The default input is a fixed file two directories up; a first argument replaces it.
		File results = new File(new File("../../"), "totalResults62308.srl");
		if(args.length > 0)
			results = new File(args[0]);

		// Whatever CrawlScheduler.loadObject returns is cast to a map from tab type to results
		// map; any other stored type fails at this cast or when its entries are used.
		HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>>> totalResults = (HashMap) CrawlScheduler.loadObject(results, false);
		Iterator<String> resultIt = totalResults.keySet().iterator();
		while(resultIt.hasNext())
		{
			String tabType = resultIt.next();
			Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>> resultMap = totalResults.get(tabType);

			// Each tab type gets its own graph and window, while shape ids stay shared through the
			// static list.
			final Graph2DGeometries graph2DGeometries = new Graph2DGeometries(0, 0);
			graph2DGeometries.setResults(resultMap);
			final JPanel panel = new JPanel() {

				@Override
				protected void paintComponent(Graphics g) {
					// Width and height come from the panel, so the graph always fills the
					// whole panel.
					graph2DGeometries.paintGraph((Graphics2D) g, getWidth(), getHeight(), 3.0);
				}
			};

			// Right-click menu that exports the panel as PostScript or PNG to a new temporary file
			// two directories up; an IOException is only printed.
			JPopupMenu menu = new JPopupMenu("Print Table...");
			JMenuItem menuItem = new JMenuItem("PS");
			menuItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						NavigationMenuPanel.printAs(DocFlavor.BYTE_ARRAY.POSTSCRIPT, panel, File.createTempFile("table", ".ps", new File("../..")));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			});
			menu.add(menuItem);
			JMenuItem menuItemPNG = new JMenuItem("PNG");
			menuItemPNG.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						NavigationMenuPanel.printAs(DocFlavor.BYTE_ARRAY.PNG, panel, File.createTempFile("table", ".png", new File("../..")));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			});
			menu.add(menuItemPNG);
			panel.setComponentPopupMenu(menu);
			TestFrame frame = new TestFrame(panel);
			frame.setSize(500, 400);
		}
	}
}
