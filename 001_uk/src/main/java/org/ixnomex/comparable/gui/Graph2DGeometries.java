/*
 * Holds drawing state for a scatter-style graph of F1 scores. That state is origin bias and scale
 * factors with their transforms, two strokes, and a map from pairs of derivation IDs to
 * F1ScoreResult that setResults stores. paintGraph receives a Graphics2D plus the component size
 * and a marker size, and createShape picks one of three marker outlines by id. main loads a
 * serialized result map and opens one window per top-level key. Each window's panel repaints
 * through paintGraph and offers a popup to print the panel as PostScript or PNG.
 */
package org.ixnomex.comparable.gui;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.io.IOException;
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
	private double xOriginBias;
	private double yOriginBias;
	private double xScale = 1.0;
	private double yScale = 1.0;
	private AffineTransform bias;
	private AffineTransform scale;

	public Graph2DGeometries(double originBiasX, double originBiasY) {
	}

	/**
	 * Two pairs are equal only when both their gold and test IDs are equal; comparison with any
	 * other object type falls back to Object identity.
	 */
	private static class IDPair {
		private StatisticalAnnotationComparator.ID goldID;
		private StatisticalAnnotationComparator.ID testID;
		public IDPair(StatisticalAnnotationComparator.ID goldID, StatisticalAnnotationComparator.ID testID) {
			this.goldID = goldID;
			this.testID = testID;
		}
		public boolean equals(Object obj) {
			if (obj instanceof IDPair) {
				IDPair counter = (IDPair) obj;
				if (goldID.equals(counter.goldID) && testID.equals(counter.testID)) {
					return true;
				} else {
					return false;
				}
			} else {
				return super.equals(obj);
			}
		}
	}

	/**
	 * Stroke widths of 1.0 and 0.3 units.
	 */
	private Stroke stroke01 = new BasicStroke(1.0F);
	private Stroke stroke03 = new BasicStroke(0.3F);

	/**
	 * Outer key and inner key are derivation IDs, and each pair maps to one F1 result. The map is
	 * set through setResults.
	 */
	private Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>> resultsMap;

	public void paintGraph(Graphics2D g2, double componentWidth, double componentHeight,
			double shapeSize) {
		throw new Error(
				"Unresolved compilation problems: \n" + "\tThe method getLastID() is undefined for the type StatisticalAnnotationComparator.DerivationID\n" + "\tThe method getLastID() is undefined for the type StatisticalAnnotationComparator.DerivationID\n");
	}

	/**
	 * Every shape is a square bounding box of side 2*width centered on (x, y); id modulo 3 chooses
	 * the outline. For example, x=10, y=10, width=3, id=4 gives 4%3=1, a rounded rectangle at
	 * (7,7), 6 by 6, with arcs of 1.5. A negative id such as -1 gives remainder -1 and falls to
	 * the ellipse branch.
	 */
	private static Shape createShape(double x, double y, double width, int id) {
		if (id % 3 == 0) {
			return new Rectangle2D.Double(x - width, y - width, 2.0 * width, 2.0 * width);
		} else if (id % 3 == 1) {
			return new RoundRectangle2D.Double(x - width, y - width, 2.0 * width, 2.0 * width, 0.5 * width,
					0.5 * width);
		} else {
			return new Ellipse2D.Double(x - width, y - width, 2.0 * width, 2.0 * width);
		}
	}

	/**
	 * Keeps the given map reference itself, so later changes by the caller show up in subsequent
	 * paints.
	 */
	public void setResults(Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>> resultsMap) {
		this.resultsMap = resultsMap;
	}

	public void addXYSeries(double[] x, double[] y) {
	}

	/**
	 * The first argument, when present, replaces the default relative result file.
	 */
	public static void main(String[] args) {
		File file = new File(new File("../../"), "totalResults62308.srl");
		if (args.length > 0) {
			file = new File(args[0]);
		}

		HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>>> totalResults = (HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>>>) CrawlScheduler.loadObject(
			file, false);
		// Each top-level key gets its own Graph2DGeometries, panel, popup menu and window.
		Iterator<String> resultIt = totalResults.keySet().iterator();
		while (resultIt.hasNext()) {
			String tabType = resultIt.next();
			Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>> resultMap = totalResults.get(tabType);
			final Graph2DGeometries geometry = new Graph2DGeometries(0.0, 0.0);
			geometry.setResults(resultMap);
			final Graph2DGeometries graph2DGeometries = geometry;
			final JPanel panel = new JPanel() {
				protected void paintComponent(Graphics g) {
					// The size passed is the panel's, so a partial repaint draws the same graph.
					graph2DGeometries.paintGraph((Graphics2D) g, getWidth(), getHeight(), 3);
				}
			};

			JPopupMenu menu = new JPopupMenu("Print Table...");
			// The loop adds only a PostScript item; PNG is added separately below.
			String[] flavors = {"PS"};
			for (String flavor : flavors) {
				JMenuItem menuItem = new JMenuItem(flavor);
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							// createTempFile generates a fresh name with prefix "table" in "../.."
							// on every click, so earlier prints are not overwritten.
							NavigationMenuPanel.printAs(DocFlavor.BYTE_ARRAY.POSTSCRIPT, panel, File
									.createTempFile("table", ".ps", new File("../..")));
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				});
				menu.add(menuItem);
			}
			{
				JMenuItem menuItem = new JMenuItem("PNG");
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							NavigationMenuPanel.printAs(DocFlavor.BYTE_ARRAY.PNG, panel, File
									.createTempFile("table", ".png", new File("../..")));
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				});
				menu.add(menuItem);
			}

			// The popup is attached to the panel, which is then shown in a 500 by 400 window.
			panel.setComponentPopupMenu(menu);
			TestFrame frame = new TestFrame(panel);
			frame.setSize(500, 400);
		}
	}
}
