/*
 * Saves result maps with CrawlScheduler.saveObject into a temp folder, runs each result window's
 * main on the saved file's path on the EDT, and inspects what opens. openedBy finds the new frames
 * by diffing Frame.getFrames before and after main, and each test disposes them in finally so
 * later tests start without them. For the graphs, paint waits until the frame's size stops
 * changing and prints the panel into an image. darkPixels then counts near-black pixels in a box,
 * which tells where something was drawn. The last test builds a groupable table header directly
 * and checks its sizes.
 */
package org.ixnomex.comparable.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.DerivationID;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.F1ScoreResult;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator.ID;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import calbezo.data.CrawlScheduler;

/** Runs the result windows' mains on maps saved as a run saves them. Needs a display (Xvfb). */
class ComparisonResultWindowsTest {
	/**
	 * One gold and one test derivation shared by all saved maps; the test's chain of tagger on
	 * tokenizer shows as "tagger &larr; tokenizer".
	 */
	static final DerivationID gold = new DerivationID(new ID("reader"));
	static final DerivationID test = new DerivationID(new ID("tagger"), new DerivationID(new ID("tokenizer")));

	/** Runs main on the EDT and returns the frames it opened. */
	static List<Frame> openedBy(Runnable main) throws Exception {
		// Frames that existed before main, including ones left from earlier tests, are subtracted
		// below.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		// invokeAndWait returns only after main has run on the EDT, so its frames exist when the
		// list is read again.
		SwingUtilities.invokeAndWait(main);
		List<Frame> opened = new ArrayList<>(Arrays.asList(Frame.getFrames()));
		opened.removeAll(before);
		return opened;
	}

	/**
	 * Searches depth-first, parent before children, and returns the first match or null.
	 */
	static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) return type.cast(component);
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) return found;
			}
		return null;
	}

	/** Paints the component as the print menu does, once its frame is laid out. */
	static BufferedImage paint(JComponent component) throws Exception {
		// the window system may still answer the frame's first show with its earlier size: wait
		// until the size holds
		java.awt.Dimension[] size = new java.awt.Dimension[1];
		// Up to 25 reads 200 ms apart, about 5 s; it stops once two reads in a row agree. The
		// first read is compared with null, so at least two reads happen.
		for (int i = 0; i < 25; i++) {
			java.awt.Dimension last = size[0];
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> size[0] = SwingUtilities.getWindowAncestor(component).getSize());
			if (size[0].equals(last)) break;
		}
		BufferedImage[] image = new BufferedImage[1];
		SwingUtilities.invokeAndWait(() -> {
			// Validating lays the frame out at its settled size before the image is sized from the
			// component.
			SwingUtilities.getWindowAncestor(component).validate();
			image[0] = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image[0].createGraphics();
			// printAll paints the component and its children into the image's graphics without
			// relying on the screen.
			component.printAll(g);
			g.dispose();
		});
		return image[0];
	}

	static int darkPixels(BufferedImage image, int x0, int y0, int x1, int y1) {
		int count = 0;
		// The box is inclusive on both ends and clipped to the image, so a box partly outside
		// still counts what lies inside.
		for (int x = Math.max(0, x0); x <= Math.min(image.getWidth() - 1, x1); x++)
			for (int y = Math.max(0, y0); y <= Math.min(image.getHeight() - 1, y1); y++) {
				int rgb = image.getRGB(x, y);
				// The shifts take red, green and blue from bits 16–23, 8–15 and 0–7; a pixel is
				// dark when all three are below 100, so black counts while a gray of 128 does not.
				if ((rgb >> 16 & 0xff) < 100 && (rgb >> 8 & 0xff) < 100 && (rgb & 0xff) < 100) count++;
			}
		return count;
	}

	/**
	 * Each type gets the same pair with 20 gold, 8 test and 6 matched annotations: precision 6/8 =
	 * 0.75 and recall 6/20 = 0.3, the point the 2D test looks for. Returns the path for main's
	 * argument.
	 */
	static String saveTotals(Path dir, String... types) {
		HashMap<String, Map<DerivationID, Map<DerivationID, F1ScoreResult>>> totals = new HashMap<>();
		for (String type : types)
			totals.put(type, Map.of(gold, Map.of(test, new F1ScoreResult(20, 8, 6))));
		File file = new File(dir.toFile(), "totals.srl");
		CrawlScheduler.saveObject(file, totals, false);
		return file.getPath();
	}

	@Test
	void comparisonTabbedPaneShowsATabPerTypeAndAnF1ColumnPerDocument(@TempDir Path dir) throws Exception {
		// This window reads File keys rather than URLs; its column names are the files' URI
		// strings.
		HashMap<String, Map<DerivationID, Map<DerivationID, Map<File, F1ScoreResult>>>> results = new HashMap<>();
		Map<File, F1ScoreResult> documents = new LinkedHashMap<>();
		documents.put(new File("doc1.xmi"), new F1ScoreResult(10, 10, 5));
		documents.put(new File("doc2.xmi"), new F1ScoreResult(4, 6, 4));
		results.put("Token", Map.of(gold, Map.of(test, documents)));
		File file = new File(dir.toFile(), "statistics.srl");
		CrawlScheduler.saveObject(file, results, false);

		List<Frame> frames = openedBy(() -> ComparisonTabbedPane.main(new String[] { file.getPath() }));
		try {
			ComparisonTabbedPane pane = find(frames.get(0), ComparisonTabbedPane.class);
			assertEquals("Token", pane.getTitleAt(0));
			JTable table = find(pane, JTable.class);
			// Two label columns, then one per document in map order, so doc2 is column 3.
			assertEquals(4, table.getColumnCount());
			assertEquals(String.class, table.getColumnClass(0));
			assertEquals(String.class, table.getColumnClass(1));
			assertEquals(Double.class, table.getColumnClass(3));
			assertEquals(new File("doc2.xmi").toURI().toString(), table.getColumnName(3));
			// doc2 has 4 gold, 6 test and 4 matched annotations, giving F1 = 2·4/(4+6) = 0.8.
			assertEquals(0.8, (Double) table.getValueAt(0, 3), 1e-9);
			assertTrue(((String) table.getValueAt(0, 1)).contains("tagger &larr; tokenizer"));
		} finally {
			for (Frame frame : frames) frame.dispose();
		}
	}

	@Test
	void graph2DPlotsEachPairAtItsPrecisionAndRecall(@TempDir Path dir) throws Exception {
		String file = saveTotals(dir, "Token");
		List<Frame> frames = openedBy(() -> Graph2DGeometries.main(new String[] { file }));
		try {
			// main opens exactly one frame.
			assertEquals(1, frames.size());
			JPanel panel = findGraphPanel(frames.get(0));
			BufferedImage image = paint(panel);
			// precision 0.75, recall 0.3 inside the 12 px margin of the default shape size 3
			double x = 12 + 0.75 * (image.getWidth() - 24), y = image.getHeight() - 12 - 0.3 * (image.getHeight() - 24);
			// There are dark pixels within 4 px of the point but none within 1 px: the shape is
			// drawn as an outline around the point, not filled.
			assertTrue(darkPixels(image, (int) x - 4, (int) y - 4, (int) x + 4, (int) y + 4) > 0);
			assertEquals(0, darkPixels(image, (int) x - 1, (int) y - 1, (int) x + 1, (int) y + 1));
			// Precision 0.25, recall 0.85 is far from the only pair, so a 17 px box there must
			// stay empty.
			double emptyX = 12 + 0.25 * (image.getWidth() - 24), emptyY = image.getHeight() - 12 - 0.85 * (image.getHeight() - 24);
			assertEquals(0, darkPixels(image, (int) emptyX - 8, (int) emptyY - 8, (int) emptyX + 8, (int) emptyY + 8));
		} finally {
			for (Frame frame : frames) frame.dispose();
		}
	}

	/** The panel that holds the popup print menu. */
	static JPanel findGraphPanel(Component component) {
		// The graph panel is the first JPanel, parent before children, that carries a popup menu.
		if (component instanceof JPanel && ((JPanel) component).getComponentPopupMenu() != null) return (JPanel) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				JPanel found = findGraphPanel(child);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	void graph3DStacksTheGraphsAndSkipsPlainPOSTypes(@TempDir Path dir) throws Exception {
		// Three types are saved, but only two graphs are expected.
		String file = saveTotals(dir, "Token", "POSToken", "POSTag");
		List<Frame> frames = openedBy(() -> Graph3DPanel.main(new String[] { file }));
		try {
			Graph3DPanel panel = find(frames.get(0), Graph3DPanel.class);
			BufferedImage image = paint(panel);
			// For a 600 px tall image the bands 200–220 and 400–420 must hold dark pixels, and
			// 270–330 must not.
			int h = image.getHeight(), w = image.getWidth();
			// two graphs, at a third and two thirds of the height; a third would stand at a half
			assertTrue(darkPixels(image, 0, h / 3, w, h / 3 + h / 30) > 0);
			assertTrue(darkPixels(image, 0, 2 * h / 3, w, 2 * h / 3 + h / 30) > 0);
			assertEquals(0, darkPixels(image, 0, h / 2 - h / 20, w, h / 2 + h / 20));
		} finally {
			for (Frame frame : frames) frame.dispose();
		}
	}

	@Test
	void groupableHeaderSpansAGroupLabelOverItsColumns() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Maps the UI key to the class name so UIManager can create that UI for the header;
			// the assertion below checks the header got it.
			UIManager.put("NewGroupableTableHeaderUI", "org.ixnomex.comparable.gui.NewGroupableTableHeaderUI");
			JTable table = new JTable(new ComparatorTableModel());
			NewGroupableTableColumnModel columnModel = new NewGroupableTableColumnModel();
			table.setColumnModel(columnModel);
			NewGroupableTableHeader header = new NewGroupableTableHeader(columnModel);
			table.setTableHeader(header);
			// Height of a plain one-row header, the base the group row adds to.
			int plainHeight = new JTable(1, 1).getTableHeader().getPreferredSize().height;
			NewColumnGroup group = new NewColumnGroup(null, "label");
			// Three 50 px columns c0, c1 and c2; the group spans only c1 and c2.
			for (int i = 0; i < 3; i++) {
				TableColumn column = new TableColumn(i, 50);
				column.setHeaderValue("c" + i);
				columnModel.addColumn(column);
				if (i > 0) group.add(column);
			}
			header.addGroup(group);
			assertTrue(header.getUI() instanceof NewGroupableTableHeaderUI);
			// 3 × 50 = 150 px.
			assertEquals(150, header.getPreferredSize().width);
			// The group label adds one row of its own height above the plain header row.
			assertEquals(plainHeight + group.getSize(table).height, header.getPreferredSize().height);
			// The group is as wide as its two columns, 2 × 50.
			assertEquals(100, group.getSize(table).width);
		});
	}
}
