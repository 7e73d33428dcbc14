/*
 * Adds viewer-linked behaviour to a table of annotation feature structures. Selection changes are
 * turned into sorted model rows and compared with the previous selection: newly selected rows get
 * a highlight in the viewer, with scrolling to it, and dropped rows have their highlight removed
 * through stored tags. A mouse release on a feature-structure cell jumps to that structure in the
 * enclosing tabbed pane, and one on a FeatureTrace cell opens a feature-weight pane. A custom
 * header renderer shortens column names and draws the sort icon, and cell tooltips show the
 * structure's text.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import calbezo.gui.NavigationMenuPanel;

import org.ixnomex.shared.FeatureTrace;

public class AnnotationTable extends AnnotationViewerLinkedTable
{

	public AnnotationTable(final AnnotationTableModel annotationTableModel, final AnnotationViewer annotationViewer, final NavigationMenuPanel navigationMenuPanel, final NavigationMenuPanel.OuterPanel outerPanel,
		final AnnotationPool annotationPool)
	{
		super(annotationTableModel, annotationViewer, navigationMenuPanel, outerPanel, annotationPool);
		super.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			// Model rows from the previous event, diffed against the current ones. binarySearch
			// needs both arrays in ascending order, so the converted rows are sorted.
			private int[] previousSelectedRows;

			// Keeps the tag returned by addHighlight for each structure, so that the same
			// highlight can be removed when its row is deselected.
			private HashMap<AnnotationFeatureStructure, Object> annotationFeatureStructureToTagMap = new HashMap<AnnotationFeatureStructure, Object>();

			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				int selectedRow = AnnotationTable.this.getSelectedRow();
				int[] selectedRows = AnnotationTable.this.getSelectedRows();
				for (int i = 0; i < selectedRows.length; i++)
				{
					// Rows are converted to model indices in place, because view indices change
					// when the table is re-sorted while model indices do not.
					selectedRows[i] = AnnotationTable.this.convertRowIndexToModel(selectedRows[i]);
				}
				// For example, view rows [5, 2] that map to model rows [7, 3] become [3, 7].
				Arrays.sort(selectedRows);

				for (int i = 0; i < selectedRows.length; i++)
				{
					int row = selectedRows[i];
					// A row counts as new when the previous selection lacks it. With previous [3,
					// 7] and current [3, 9], only row 9 is highlighted here, and row 7 is removed
					// in the loop below.
					if (previousSelectedRows == null || Arrays.binarySearch(previousSelectedRows, row) < 0)
					{
						AnnotationTableModel annotationTableModel = (AnnotationTableModel) AnnotationTable.this.getModel();
						AnnotationFeatureStructure annotationFeatureStructure = annotationTableModel.getAnnotationFeatureStructure(row);
						if (D.d)
						{
							System.out.println("annotationFeatureStructure = " + annotationFeatureStructure + " " + Thread.currentThread().getStackTrace()[1]);
						}

						Object tag = annotationViewer.addHighlight(annotationFeatureStructure.getBegin(), annotationFeatureStructure.getEnd(), AnnotationViewer.selectionHighlightPainter);
						annotationFeatureStructureToTagMap.put(annotationFeatureStructure, tag);

						// Structures with a negative begin are still highlighted, but the view
						// does not scroll to them.
						if (annotationFeatureStructure.getBegin() >= 0)
						{
							JScrollPane scrollPane = outerPanel.getScrollPane();
							Rectangle locationOf = annotationViewer.editorPaneModelToView(annotationFeatureStructure.getBegin());
							if (D.d)
							{
								System.out.println("locationOf = " + locationOf + " " + Thread.currentThread().getStackTrace()[1]);
							}

							Rectangle visibleRect = scrollPane.getViewport().getVisibleRect();

							if (locationOf != null)
							{
								// The target is compared with the viewport's visible rectangle. If
								// it lies below that rectangle, the view is positioned 20 pixels
								// past the target's top; otherwise its top is aligned with the
								// target.
								if (locationOf.y > visibleRect.y + visibleRect.height)
								{
									scrollPane.getViewport().setViewPosition(new Point(0, locationOf.y + 20));
								}
								else
								{
									scrollPane.getViewport().setViewPosition(new Point(0, locationOf.y));
								}
							}
						}
					}
				}
				// Rows present before but absent now have their stored highlight removed, and
				// their map entry is dropped.
				if (previousSelectedRows != null)
				{
					for (int i = 0; i < previousSelectedRows.length; i++)
					{
						int row = previousSelectedRows[i];
						if (selectedRows == null || Arrays.binarySearch(selectedRows, row) < 0)
						{
							AnnotationTableModel annotationTableModel = (AnnotationTableModel) AnnotationTable.this.getModel();
							AnnotationFeatureStructure annotationFeatureStructure = annotationTableModel.getAnnotationFeatureStructure(row);
							Object tag = annotationFeatureStructureToTagMap.get(annotationFeatureStructure);
							annotationViewer.removeHighlight(tag);
							annotationFeatureStructureToTagMap.remove(annotationFeatureStructure);
						}
					}
				}

				// The navigation panel repaint is queued to run after the current event has been
				// handled.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						navigationMenuPanel.repaint();
					}
				});

				// The stored array is already sorted, which the binary searches on the next event
				// need.
				previousSelectedRows = selectedRows;

				if (D.d)
				{
					System.out.println("selectedRow = " + selectedRow + " " + Thread.currentThread().getStackTrace()[1]);
				}

				if (D.d)
				{
					System.out.println("x = " + Arrays.toString(selectedRows) + " " + Thread.currentThread().getStackTrace()[1]);
				}
			}
		});

		super.addMouseListener(new MouseAdapter()
		{
			// Holds the model row of the last press on a feature-structure cell; it is reset on
			// every release.
			private int targetRow = -1;

			public void mousePressed(MouseEvent e)
			{
				Point pt = e.getPoint();
				int mcol = convertColumnIndexToModel(columnAtPoint(pt));
				int vrow = rowAtPoint(e.getPoint());
				int mrow = vrow >= 0 ? convertRowIndexToModel(vrow) : -1;
				Class<?> columnClass = getModel().getColumnClass(mcol);

				if (mrow >= 0)
				{
					if (columnClass.equals(AnnotationFeatureStructure.class))
					{
						targetRow = mrow;
					}
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				AnnotationTable table = AnnotationTable.this;
				Point pt = e.getPoint();
				int mcol = table.convertColumnIndexToModel(table.columnAtPoint(pt));
				int vrow = table.rowAtPoint(e.getPoint());
				int mrow = vrow >= 0 ? table.convertRowIndexToModel(vrow) : -1;
				Class<?> columnClass = table.getModel().getColumnClass(mcol);
				if (mrow >= 0)
				{
					if (columnClass.equals(AnnotationFeatureStructure.class))
					{
						// Walks up the container chain (viewport, then scroll pane, then tabbed
						// pane). The casts need the table to sit inside an
						// AnnotationTableTabbedPane.
						JViewport viewport = (JViewport) table.getParent();
						JScrollPane scrollPane = (JScrollPane) viewport.getParent();
						AnnotationTableTabbedPane tabbedPane = (AnnotationTableTabbedPane) scrollPane.getParent();

						AnnotationFeatureStructure valueAt = (AnnotationFeatureStructure) ((AnnotationTableModel) table.getModel()).getValueAt(mrow, mcol);
						
						if(valueAt != null)
						{
							tabbedPane.jumpTo(valueAt);
						}
					}
					else if (columnClass.equals(FeatureTrace.class))
					{
						FeatureTrace featureTrace = (FeatureTrace) ((AnnotationTableModel) table.getModel()).getValueAt(mrow, mcol);
						// Builds a feature-weight pane for the clicked trace that shares this
						// table's viewer, navigation panel, outer panel and pool; no reference to
						// it is kept here.
						new FeatureWeightTabbedPane(featureTrace, annotationViewer, navigationMenuPanel, outerPanel, annotationPool);
					}
				}
				targetRow = -1;
			}
		});

		super.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer()
		{
			// Set by the most recent render call, so the header tooltip shows the name of the last
			// column rendered, with each whitespace turned into a line break.
			private int columnIndex;

			public String getToolTipText(MouseEvent event)
			{
				String columnName = getColumnName(this.columnIndex);
				columnName = columnName.replaceAll("\\s", "<br>");
				return "<html>" + columnName + "</html>";
			}

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,

			int row, int column)
			{
				this.columnIndex = column;
				if (value instanceof String)
				{
					String columnName = (String) value;
					// Each whitespace-separated word is cut to the text after its last colon,
					// unless the colon comes first, and the words are joined with HTML breaks. For
					// example, "type:Token count" renders as "Token<br>count".
					String[] split = columnName.split("\\s");
					if (split.length > 0)
					{
						columnName = "";
						for (int i = 0; i < split.length; i++)
						{
							String string = split[i];
							int lastIndexOf = string.lastIndexOf(":");
							if (lastIndexOf > 0)
							{
								string = string.substring(lastIndexOf + 1);
							}
							columnName += string;
							if (i < split.length - 1)
							{
								columnName += "<br>";
							}
						}

					}

					value = "<html>" + columnName + "</html>";
				}

				// The cast holds because DefaultTableCellRenderer returns itself, which is a
				// JLabel.
				JLabel tableCellRendererComponent = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				if (table != null)
				{
					JTableHeader header = table.getTableHeader();
					if (header != null)
					{
						Icon sortIcon = null;
						if (table.getRowSorter() != null)
						{
							List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();
							// Only the first three sort keys are checked. If several of them
							// matched this column, the last one checked would set the icon.
							sortIcon = setSortIcon(table, column, sortIcon, sortKeys, 0);
							sortIcon = setSortIcon(table, column, sortIcon, sortKeys, 1);
							sortIcon = setSortIcon(table, column, sortIcon, sortKeys, 2);
						}
						tableCellRendererComponent.setIcon(sortIcon);
					}

					Border border = null;
					// The header border falls back from the focus border, to the normal cell
					// border, to a plain black line.
					if (hasFocus)
					{
						border = UIManager.getBorder("TableHeader.focusCellBorder");
					}
					if (border == null)
					{
						border = UIManager.getBorder("TableHeader.cellBorder");
					}
					if (border == null)
					{
						border = BorderFactory.createLineBorder(Color.black);
					}

					setBorder(border);

				}
				return tableCellRendererComponent;
			}

			// Returns the icon passed in unchanged unless a sort key exists at sortIndex and it
			// refers to this column's model index.
			private Icon setSortIcon(JTable table, int column, Icon sortIcon, List<? extends RowSorter.SortKey> sortKeys, int sortIndex)
			{
				if (sortKeys.size() > sortIndex && sortKeys.get(sortIndex).getColumn() == table.convertColumnIndexToModel(column))
				{
					switch (sortKeys.get(sortIndex).getSortOrder())
					{
						case ASCENDING:
							sortIcon = UIManager.getIcon("Table.ascendingSortIcon");
							break;
						case DESCENDING:
							sortIcon = UIManager.getIcon("Table.descendingSortIcon");
							break;
						case UNSORTED:
							sortIcon = UIManager.getIcon("Table.naturalSortIcon");
							break;
						default:
							break;
					}
				}
				return sortIcon;
			}
		});
	}

	/**
	 * Over a non-null feature-structure cell the tooltip is that structure's toString; everywhere
	 * else the default table tooltip is used.
	 */
	public String getToolTipText(MouseEvent e)
	{
		AnnotationTable table = this;
		Point pt = e.getPoint();
		int mcol = table.convertColumnIndexToModel(table.columnAtPoint(pt));
		int vrow = table.rowAtPoint(e.getPoint());
		int mrow = vrow >= 0 ? table.convertRowIndexToModel(vrow) : -1;
		Class<?> columnClass = table.getModel().getColumnClass(mcol);

		if (mrow >= 0)
		{
			if (columnClass.equals(AnnotationFeatureStructure.class))
			{
				AnnotationFeatureStructure annotationFeatureStructure = (AnnotationFeatureStructure) ((AnnotationTableModel) table.getModel()).getValueAt(mrow, mcol);
				if (annotationFeatureStructure != null)
				{
					return annotationFeatureStructure.toString();
				}
			}
		}

		return super.getToolTipText(e);
	}

	/**
	 * Returns a model index. If the table is sorted, callers must convert it to a view row before
	 * selecting or scrolling to it.
	 */
	public int findRowOf(AnnotationFeatureStructure annotationFeatureStructure)
	{
		AnnotationTableModel model = (AnnotationTableModel) getModel();
		int row = model.indexOf(annotationFeatureStructure);
		return row;
	}
}
