/*
 * Models a tree of grouped table header cells, where each group holds a caption, a header
 * renderer, direct TableColumns and child groups added through the two add overloads. Callers walk
 * the tree recursively to find the chain of groups above a column, to measure a group's header
 * cell, and to flatten it into its leaf columns for first-index and total-width queries.
 * Flattening visits child groups before a group's own columns, while iterator lists own columns
 * first.
 */
package org.ixnomex.comparable.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class NewColumnGroup {
	private TableCellRenderer cellRenderer;
	private ArrayList<TableColumn> columns;
	private ArrayList<NewColumnGroup> groups;
	private String columnName;

	public NewColumnGroup(TableCellRenderer cellRenderer, String columnName) {
		if (cellRenderer == null) {
			// With no renderer given, a default one copies the table header's colors and font,
			// centers the caption, shows null as an empty string and uses the look-and-feel header
			// border, so group cells look like ordinary header cells.
			this.cellRenderer = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
					JTableHeader header = table.getTableHeader();
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
					setHorizontalAlignment(SwingConstants.CENTER);
					setText(value == null ? "" : value.toString());
					setBorder(UIManager.getBorder("TableHeader.cellBorder"));
					return this;
				}
			};
		} else {
			this.cellRenderer = cellRenderer;
		}
		this.columnName = columnName;
		columns = new ArrayList<TableColumn>();
		groups = new ArrayList<NewColumnGroup>();
	}

	public void add(TableColumn tc) {
		columns.add(tc);
	}

	public void add(NewColumnGroup ncg) {
		groups.add(ncg);
	}

	public ArrayList<Object> getColumnGroups(TableColumn c) {
		ArrayList<Object> g = new ArrayList<Object>();
		return getColumnGroups(c, g);
	}

	/**
	 * Depth-first search that appends this group to g and returns g once the column is a direct
	 * child; otherwise each child group gets its own copy of the path so a failed branch leaves
	 * nothing behind, and null means the column is nowhere below. Example: root R holding group A
	 * that holds column c yields [R, A].
	 */
	public ArrayList<Object> getColumnGroups(TableColumn c,
			ArrayList<Object> g) {
		g.add(this);
		if (columns.contains(c))
			return g;
		Iterator iterator = groups.iterator();
		while(iterator.hasNext()){
			NewColumnGroup ncg = (NewColumnGroup)iterator.next();
			ArrayList<Object> groups = ncg.getColumnGroups(c, (ArrayList<Object>) g.clone());
			if (groups != null) {
				return groups;
			}
		}
		return null;
	}

	public TableCellRenderer getHeaderRenderer() {
		return cellRenderer;
	}

	public void setHeaderRenderer(TableCellRenderer cellRenderer) {
		this.cellRenderer = cellRenderer;
	}

	public Object getHeaderValue() {
		return columnName;
	}

	/**
	 * Height is the renderer's preferred height for this caption, rendered with row and column -1;
	 * width adds the current widths of the direct columns to those of all child groups,
	 * recursively, and the compound assignment truncates each child's double width back to int.
	 */
	public Dimension getSize(JTable table) {
		Component comp = cellRenderer.getTableCellRendererComponent(table,
				getHeaderValue(), false, false, -1, -1);
		int height = comp.getPreferredSize().height;
		int width = 0;
		Iterator<TableColumn> iterator = columns.iterator();
		while(iterator.hasNext()){
			TableColumn tableColumn = iterator.next();	
			width += tableColumn.getWidth();
		}
		Iterator<NewColumnGroup> iterator2 = groups.iterator();
		while(iterator2.hasNext()){
			NewColumnGroup ncg = iterator2.next();
			width += ncg.getSize(table).getWidth();
		}
		return new Dimension(width, height);
	}

	public void setColumnMargin(int margin) {
		Iterator<NewColumnGroup> iterator = groups.iterator();
		while(iterator.hasNext()){
			NewColumnGroup ncg = iterator.next();
			ncg.setColumnMargin(margin);
		}
	}
	
	/**
	 * Returns the smallest model index among all leaf columns, or -1 when the group holds none;
	 * e.g. leaves with model indexes 4, 2, 7 give 2.
	 */
	public int getFirstColumn() {
		List<TableColumn> dominatingTableColumns = getDominatingTableColumns();
		int firstColumn = -1;
		for (int i = 0; i < dominatingTableColumns.size(); i++) {
			TableColumn tableColumn = dominatingTableColumns.get(i);
			if (firstColumn == -1)
				firstColumn = tableColumn.getModelIndex();
			firstColumn = Math.min(firstColumn, tableColumn.getModelIndex());
		}
		return firstColumn;		
	}
	
	/**
	 * Sums preferred widths of all leaf columns, not the current widths that getSize uses.
	 */
	public int getDominatingColumnWidth() {
		List<TableColumn> dominatingTableColumns = getDominatingTableColumns();
		int totalWidth = 0;
		for (int i = 0; i < dominatingTableColumns.size(); i++) {
			TableColumn tableColumn = dominatingTableColumns.get(i);
			totalWidth += tableColumn.getPreferredWidth();
		}
		return totalWidth;		
	}
	
	public List<TableColumn> getDominatingTableColumns() {
		ArrayList<TableColumn> arrayList = new ArrayList<TableColumn>();
		return getDominatingTableColumns(arrayList);
	}
	
	/**
	 * Fills list in place, descending into child groups before adding this group's own columns.
	 */
	private List<TableColumn> getDominatingTableColumns(List<TableColumn> list) {
		for (NewColumnGroup columnGroup : groups) {
			columnGroup.getDominatingTableColumns(list);
		}
		for (TableColumn tableColumn : columns) {
			list.add(tableColumn);
		}
		return list;
	}

	public String getName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	/**
	 * Searches child groups first, then matches own columns by equal header value rather than by
	 * identity.
	 */
	public boolean contains(TableColumn column){
		
		boolean result = false;
		Iterator iterator = groups.iterator();
		while(iterator.hasNext()){
			NewColumnGroup ncg = (NewColumnGroup)iterator.next();
			if(ncg.contains(column)){
				return true;
			}
		}
		Iterator iterator2 = columns.iterator();
		while(iterator2.hasNext()){
			TableColumn tc = (TableColumn)iterator2.next();
			if(column.getHeaderValue().equals(tc.getHeaderValue())){
				return true;
			}
		}
		return result;
	}
	
	/**
	 * Returns an iterator over a fresh list, own columns before child groups, so later adds do not
	 * show up in it.
	 */
	public Iterator<Object> iterator(){
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.addAll(this.columns);
		ret.addAll(this.groups);
		return ret.iterator();
	}
}
