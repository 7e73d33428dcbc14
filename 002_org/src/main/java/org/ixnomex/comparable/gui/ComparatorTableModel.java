package org.ixnomex.comparable.gui;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose columns are added with their class, so each column renders and sorts by
 * it.
 */
public class ComparatorTableModel extends DefaultTableModel {
	private ArrayList<Class> columnClasses = new ArrayList<Class>();

	public void addColumn(String columnName, Class columnClass) {
		columnClasses.add(columnClass);
		super.addColumn(columnName);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex < columnClasses.size()) {
			return columnClasses.get(columnIndex);
		}
		return super.getColumnClass(columnIndex);
	}
}
