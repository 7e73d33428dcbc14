/*
 * Stacks several Graph2DGeometries plots in one panel, each drawn small, shifted further down and
 * sheared sideways for a layered look. add collects the graphs, and paintComponent draws them in
 * insertion order on one Graphics, undoing each shear but keeping the downward shifts so they add
 * up. main builds one graph per selected tab type from a saved results file and shows them all in
 * a single window with PostScript and PNG export.
 */
package org.ixnomex.comparable.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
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

public class Graph3DPanel extends JPanel {
	
	private ArrayList<Graph2DGeometries> geometries = new ArrayList<Graph2DGeometries>();
	
	private AffineTransform bias, scale;
	/**
	 * x' = x - 7y: points lower on the screen are pulled further left, 7 pixels for each pixel
	 * down.
	 */
	private AffineTransform shear = AffineTransform.getShearInstance(-7, 0);
	
	private AffineTransform shearInverse;

	public Graph3DPanel() {
		try {
			// A shear has determinant 1, so for this value the inverse exists and the catch is not
			// reached.
			shearInverse = shear.createInverse();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a graph, which is drawn below every graph added before it.
	 */
	public boolean add(Graph2DGeometries geometry)
	{
		return geometries.add(geometry);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Shifts everything right by a quarter of the height, giving the leftward shear room.
		g2.translate(getHeight() / 4.0, 0.0);
		// each graph is shifted down and sheared to give a stacked 3D look
		for(int i = 0; i < geometries.size(); i++)
		{
			// Example for a 500 by 900 panel: each graph gets (500 + 7 * 900) / 30 ≈ 227 by 30
			// pixels and marker size 1, so its margin and font size are 4.
			Graph2DGeometries graph2DGeometries = geometries.get(i);
			// These translations are never undone, so graph i (counting from 0) starts at (i + 1)
			// * height / (n + 1); with height 900 and four graphs the origins lie at 180, 360, 540
			// and 720.
			g2.translate(0, (double) getHeight() / (geometries.size() + 1));
			g2.transform(shear);
			// g is the same object as g2, so the shear and translations apply here. The width is
			// that of the whole panel seen through the shear: its width plus 7 times its height.
			graph2DGeometries.paintGraph((Graphics2D) g, (getWidth() - shear.getShearX() * getHeight()) / 30.0, getHeight() / 30.0, 1F);
			// Undoing only the shear leaves the accumulated translation in place for the next
			// graph.
			g2.transform(shearInverse);
		}
	}
	
	public static void main(String[] args) {
		File results54093 = new File(new File("../../"), "totalResults54093.srl");
		if(args.length > 0)
			results54093 = new File(args[0]);

			// The results come from a fixed default file or the first argument, and are cast as in
			// Graph2DGeometries.main.
			HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>>> totalResults = (HashMap) CrawlScheduler.loadObject(results54093, false);
			final Graph3DPanel panel = new Graph3DPanel();
			Iterator<String> resultIt = totalResults.keySet().iterator();
			while(resultIt.hasNext())
			{
				String tabType = resultIt.next();
				Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, StatisticalAnnotationComparator.F1ScoreResult>> resultMap = totalResults.get(tabType);
				// skip POS results other than POSToken, and Enju results
				if((tabType.contains("POS") && !tabType.contains("POSToken") || tabType.contains("Enju"))) {
					continue;
				}
				final Graph2DGeometries graph2DGeometries = new Graph2DGeometries(0, 0);
				graph2DGeometries.setResults(resultMap);
				// Graphs are stacked in the iteration order of the HashMap's keys, which Java
				// leaves unspecified.
				panel.add(graph2DGeometries);
			}
	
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
			// Same export menu as in Graph2DGeometries.main, but it prints the whole stacked
			// panel.
			panel.setComponentPopupMenu(menu);
			TestFrame frame = new TestFrame(panel);
			frame.setSize(500, 900);
		
	}
	
}
