package org.ixnomex.comparable.gui;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import calbezo.gui.NavigationMenuPanel;

/**
 * A table of annotations beside an annotation viewer. Its columns keep the width of their
 * content, so a wide table scrolls instead of squeezing its columns.
 */
public class AnnotationViewerLinkedTable extends JTable {

	public AnnotationViewerLinkedTable(AnnotationTableModel annotationTableModel, AnnotationViewer annotationViewer,
			NavigationMenuPanel navigationMenuPanel, NavigationMenuPanel.OuterPanel outerPanel, AnnotationPool annotationPool) {
		super(annotationTableModel);
		setAutoResizeMode(AUTO_RESIZE_OFF);
	}

	/**
	 * Sets each column as wide as its widest cell or header.
	 */
	public void adjustColumnWidth() {
		for (Enumeration<TableColumn> columns = getColumnModel().getColumns(); columns.hasMoreElements();) {
			TableColumn column = columns.nextElement();
			column.setPreferredWidth(ComparisonTable.widestCellInColumn(column, this));
		}
	}
}
