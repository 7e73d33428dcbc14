/*
 * Paints a grouped table header and reports its size, working left to right across the columns in
 * model order. paint keeps a running x across the columns and a running y down each column's group
 * stack. A map from group to rectangle makes a group spanning several columns paint once, at its
 * first column, while later columns only step down by its height. getPreferredSize adds the same
 * group heights to each column's header height.
 */
package org.ixnomex.comparable.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a NewGroupableTableHeader: above each column, the labels of its groups (outermost at the
 * top, each spanning its group's columns), then the column's own header filling the rest of the
 * height.
 */
public class NewGroupableTableHeaderUI extends BasicTableHeaderUI {

	/**
	 * Swing's UIManager calls this static factory by reflection once the header's UI class ID is
	 * mapped to this class; each call makes a new instance.
	 */
	public static ComponentUI createUI(JComponent component) {
		return new NewGroupableTableHeaderUI();
	}

	@Override
	public void paint(Graphics g, JComponent component) {
		Rectangle clip = g.getClipBounds();
		TableColumnModel columnModel = header.getColumnModel();
		int headerHeight = header.getHeight();
		HashMap<Object, Rectangle> groupRectangles = new HashMap<Object, Rectangle>();
		int x = 0;
		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn tableColumn = columnModel.getColumn(column);
			int y = 0;
			List<Object> groups = ((NewGroupableTableHeader) header).getColumnGroups(tableColumn);
			if (groups != null) {
				for (Object object : groups) {
					NewColumnGroup group = (NewColumnGroup) object;
					// The first column met fixes the group's left edge, and its width is whatever
					// size the group reports rather than a sum of the columns here.
					Rectangle groupRectangle = groupRectangles.get(group);
					if (groupRectangle == null) {
						Dimension size = group.getSize(header.getTable());
						groupRectangle = new Rectangle(x, y, size.width, size.height);
						groupRectangles.put(group, groupRectangle);
						paintCell(g, clip, groupRectangle, group.getHeaderRenderer(), group.getHeaderValue(), -1);
					}
					y += groupRectangle.height;
				}
			}
			// The column's own header takes the height the group labels leave, so columns in fewer
			// groups get taller header cells.
			Rectangle cellRectangle = new Rectangle(x, y, tableColumn.getWidth(), headerHeight - y);
			paintCell(g, clip, cellRectangle, getRenderer(tableColumn), tableColumn.getHeaderValue(), column);
			x += tableColumn.getWidth();
		}
	}

	private TableCellRenderer getRenderer(TableColumn tableColumn) {
		TableCellRenderer renderer = tableColumn.getHeaderRenderer();
		return renderer != null ? renderer : header.getDefaultRenderer();
	}

	private void paintCell(Graphics g, Rectangle clip, Rectangle rectangle, TableCellRenderer renderer, Object value, int column) {
		// A null clip paints every cell; otherwise a cell or group label whose rectangle misses
		// the clip is skipped.
		if (clip != null && !rectangle.intersects(clip)) {
			return;
		}
		// Row -1 is passed for every header cell and column -1 for group labels, never selected or
		// focused.
		Component component = renderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
		rendererPane.paintComponent(g, component, header, rectangle.x, rectangle.y, rectangle.width, rectangle.height, true);
	}

	/**
	 * The height of the tallest column with its group labels; the width of all columns.
	 */
	@Override
	public Dimension getPreferredSize(JComponent component) {
		TableColumnModel columnModel = header.getColumnModel();
		int height = 0;
		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn tableColumn = columnModel.getColumn(column);
			// For example, a header preferring 20 pixels under two groups of 16 each needs 52, and
			// the tallest column sets the header height.
			int columnHeight = getRenderer(tableColumn).getTableCellRendererComponent(header.getTable(), tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().height;
			List<Object> groups = ((NewGroupableTableHeader) header).getColumnGroups(tableColumn);
			if (groups != null) {
				for (Object group : groups) {
					columnHeight += ((NewColumnGroup) group).getSize(header.getTable()).height;
				}
			}
			height = Math.max(height, columnHeight);
		}
		return new Dimension(columnModel.getTotalColumnWidth(), height);
	}
}
