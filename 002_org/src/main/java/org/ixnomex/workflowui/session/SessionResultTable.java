/*
 * Shows session rows in a JTable that any column sorts and that renders File cells by folder name
 * alone. A static helper sizes the columns to their content. ByteSpace is a cell value that sorts
 * by its byte count while it displays a rounded size.
 */
package org.ixnomex.workflowui.session;

import java.awt.Component;
import java.io.File;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The table of session folders: sortable by any column, a session shown by its folder name.
 */
@SuppressWarnings("serial")
public class SessionResultTable extends JTable {

	public SessionResultTable(TableModel model) {
		super(model);
		// The row sorter compares Comparable cell values directly, which is what makes ByteSpace
		// columns sort by size rather than by their text.
		setAutoCreateRowSorter(true);
		setDefaultRenderer(File.class, new DefaultTableCellRenderer() {
			@Override
			protected void setValue(Object value) {
				// A null File cell shows as empty.
				setText(value == null ? "" : ((File) value).getName());
			}
		});
	}

	/**
	 * Makes each column as wide as its header and widest cell.
	 */
	public static void adjustColumnWidth(SessionResultTable table, TableColumnModel columnModel) {
		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn tableColumn = columnModel.getColumn(column);
			TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
			if (headerRenderer == null) {
				headerRenderer = table.getTableHeader().getDefaultRenderer();
			}
			// Row -1 asks the renderer for the header. The header's width is the minimum for the
			// column.
			int width = headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false,
					-1, column).getPreferredSize().width;
			for (int row = 0; row < table.getRowCount(); row++) {
				// prepareRenderer returns the component configured as it is painted, so its
				// preferred width matches the shown text.
				Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
				width = Math.max(width, cell.getPreferredSize().width);
			}
			// The added 8 pixels are padding so the widest text is not clipped at the cell edge.
			tableColumn.setPreferredWidth(width + table.getIntercellSpacing().width + 8);
		}
	}

	/**
	 * A size in bytes, sorted by its value and shown in the largest fitting unit, e.g. "1.5 MB".
	 */
	public static class ByteSpace implements Comparable<ByteSpace> {

		private static final String[] UNITS = { "bytes", "KB", "MB", "GB", "TB" };

		private final long bytes;

		public ByteSpace(long bytes) {
			this.bytes = bytes;
		}

		public int compareTo(ByteSpace other) {
			// Long.compare avoids the overflow that subtracting two large byte counts could cause.
			return Long.compare(bytes, other.bytes);
		}

		@Override
		public String toString() {
			if (bytes < 1024) {
				return bytes + " " + UNITS[0];
			}
			double value = bytes;
			int unit = 0;
			// Divides by 1024 until the value drops below 1024 or the unit reaches TB. For
			// example, 1,572,864 bytes becomes 1536.0 and then 1.5, which shows as "1.5 MB".
			// Values past 1024 TB stay in TB.
			while (value >= 1024 && unit < UNITS.length - 1) {
				value /= 1024;
				unit++;
			}
			// String.format uses the default locale, so the decimal separator follows it.
			return String.format("%.1f %s", value, UNITS[unit]);
		}
	}
}
