/*
 * Shows a feature-weight table whose linked annotation cells highlight text in an AnnotationViewer
 * as the user selects them. The constructor installs a "[Select]" renderer, replaces the column
 * model and header so that consecutive columns sharing a last name word sit under one group
 * header, and wires mouse and selection listeners. On each selection change the listener diffs the
 * selected rows and columns against previousSelectedRows and previousSelectedColumns with
 * getNewlySelectedIndexes. It removes highlights for cells that left the selection, adds them for
 * cells that entered it, and keeps each highlight tag per annotation for later removal.
 */
package org.ixnomex.comparable.gui;

import d.D;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import calbezo.gui.NavigationMenuPanel;

import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.shared.DiscontinuousAnnotation;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;

import treebank.DerivationNode;

public class FeatureWeightTable extends AnnotationViewerLinkedTable {
	
	public FeatureWeightTable(final FeatureWeightTableModel annotationTableModel, final AnnotationViewer annotationViewer, final NavigationMenuPanel navigationMenuPanel, final NavigationMenuPanel.OuterPanel outerPanel, final AnnotationPool annotationPool) {
		super(annotationTableModel, annotationViewer, navigationMenuPanel, outerPanel, annotationPool);
		
		// The table picks this renderer by the model's column class, so every
		// DiscontinuousAnnotation column shows "[Select]" for a non-null cell and stays blank for
		// null.
		super.setDefaultRenderer(DiscontinuousAnnotation.class, new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				if (value == null) {
					label.setText("");
				} else {
					label.setText("[Select]");
				}
				return label;
			}			});
		// The new column model starts empty; the loop below adds one TableColumn per model column
		// by hand, so columns exist only after that loop.
		NewGroupableTableColumnModel tableColumnModel = new NewGroupableTableColumnModel();
		super.setColumnModel(tableColumnModel);

		// Maps the UI class ID "NewGroupableTableHeaderUI" to its delegate class in the UIManager
		// defaults, ahead of creating the header below.
		UIManager.put("NewGroupableTableHeaderUI","org.ixnomex.comparable.gui.NewGroupableTableHeaderUI");
		NewGroupableTableHeader groupableTableHeader = new NewGroupableTableHeader(tableColumnModel){
			@Override
			public boolean getResizingAllowed() {
				return true;
			}

			@Override
			public String getToolTipText(MouseEvent e) {
				java.awt.Point p = e.getPoint();
				final int c = columnAtPoint(p);
				getTable().getColumnName(c);
				return super.getToolTipText(e);
			}
		};
		groupableTableHeader.setResizingAllowed(true);
		TableCellRenderer headerRenderer = new org.ixnomex.comparable.gui.CasURLHeaderRenderer(" ");
		groupableTableHeader.setDefaultRenderer(headerRenderer);
		super.setTableHeader(groupableTableHeader);

		if (D.d) System.out.println("this.getColumnCount() = " + this.getColumnCount() + " " + Thread.currentThread().getStackTrace()[1]);

		// Columns whose names share the same last word are grouped under one header
		String previousPrefix = null;
		// Only consecutive runs share a group: the names "w1 lm", "w2 lm", "w3 tm", "w4 lm" give
		// the groups lm{w1,w2}, tm{w3} and lm{w4}. A name with no whitespace gets no group and
		// leaves previousPrefix unchanged, so "a lm", "b", "c lm" puts a and c in one group.
		NewColumnGroup thisColumn = null;
		for (int i = 0; i < annotationTableModel.getColumnCount(); i++) {
			String columnName = annotationTableModel.getColumnName(i);
			if (D.d) System.out.println("columnName = " + columnName + " " + Thread.currentThread().getStackTrace()[1]);
			TableColumn addTableColumn = new TableColumn(i);
			// addColumn fills the header value from the model's column name, and getColumn below
			// uses that value as the identifier; with two equal names it returns the first match.
			super.addColumn(addTableColumn);
			TableCellRenderer renderer = new org.ixnomex.comparable.gui.CasURLHeaderRenderer(" ");
			addTableColumn.setHeaderRenderer(renderer);
			String[] split = columnName.split("\\s");
			TableColumn column = getColumn(columnName);
			if (split.length > 1) {
				String prefix = split[split.length - 1];
				if (previousPrefix == null) {
					previousPrefix = prefix;
					thisColumn = new NewColumnGroup(tableHeader.getDefaultRenderer(), previousPrefix);
					groupableTableHeader.addGroup(thisColumn);
					thisColumn.add(column);
				} else if (!previousPrefix.equals(prefix)) {
					previousPrefix = prefix;
					thisColumn = new NewColumnGroup(tableHeader.getDefaultRenderer(), previousPrefix);
					groupableTableHeader.addGroup(thisColumn);
					thisColumn.add(column);
				} else {
					thisColumn.add(column);
				}
			}
		}
		super.setColumnSelectionAllowed(true);
		super.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		super.addMouseListener(new MouseAdapter() {
			// Model row of the last press on an AnnotationFeatureStructure column, or -1; every
			// release resets it.
			int targetRow = -1;

			@Override
			public void mousePressed(MouseEvent e) {
				java.awt.Point p = e.getPoint();
				int mcol = FeatureWeightTable.this.convertColumnIndexToModel( columnAtPoint(p) );
				int vrow = rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 below the last row; the -1 is kept rather than converted,
				// and the mrow >= 0 test skips such clicks.
				int mrow = vrow >= 0 ? convertRowIndexToModel(vrow) : -1;
				Class<?> columnClass = FeatureWeightTable.this.getModel().getColumnClass(mcol);
				if (mrow >= 0 && columnClass.equals(AnnotationFeatureStructure.class)) {
					targetRow = mrow;
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				JTable targetTable = FeatureWeightTable.this;

				java.awt.Point p = e.getPoint();
				int mcol = targetTable.convertColumnIndexToModel( targetTable.columnAtPoint(p) );
				int vrow = targetTable.rowAtPoint(e.getPoint());
				int mrow = vrow >= 0 ? targetTable.convertRowIndexToModel(vrow) : -1;
				Class<?> columnClass = FeatureWeightTable.this.getModel().getColumnClass(mcol);
				if (mrow >= 0 && columnClass.equals(DiscontinuousAnnotation.class)) {
					// The parent walk expects the layout FeatureWeightTabbedPane builds, with the
					// table in a viewport inside a scroll pane added as a tab; in any other layout
					// the casts throw ClassCastException.
					JViewport viewport = (JViewport)targetTable.getParent();
					JScrollPane scrollPane = (JScrollPane)viewport.getParent();
					FeatureWeightTabbedPane tabbedPane = (FeatureWeightTabbedPane)scrollPane.getParent();

					LinkedAnnotationSet valueAt = (LinkedAnnotationSet)((FeatureWeightTableModel)targetTable.getModel()).getValueAt(mrow, mcol);
					if (D.d) System.out.println("valueAt = " + valueAt + " " + Thread.currentThread().getStackTrace()[1]);
					if (valueAt != null) {
						System.out.println("valueAt = " + valueAt + " " + Thread.currentThread().getStackTrace()[1]);
					}
				}
				targetRow = -1;
			}
		});

		super.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			// Holds the tag addHighlight returned for each annotation fragment, so
			// removeHighlights can hand the same tag back to the viewer; an entry is removed
			// together with its highlight.
			private HashMap<Annotation, Object> annotationFeatureStructureToTagMap = new HashMap<Annotation, Object>();

			/**
			 * Event handler for a selection by user on the table.
			 * This is needed to display highlight annotations in the viewer corresponding the selected table cells.
			 * @param e The event parameters.
			 */
			public void valueChanged(ListSelectionEvent e) {
				getSelectedRow();
				int[] newSelectedRows = getSelectedRows();
				getSelectedColumn();
				int[] newSelectedColumns = getSelectedColumns();
				
				ArrayList<Integer> newlySelectedRows = new ArrayList<Integer>();
				ArrayList<Integer> newlyNonSelectedRows = new ArrayList<Integer>();
				// Both diffs compare view indexes with the arrays saved at the previous event. On
				// the first event those arrays are null, so every index counts as new and both
				// removal lists stay empty, and the removal loops never read a null array's
				// length.
				getNewlySelectedIndexes(newSelectedRows, previousSelectedRows, newlySelectedRows, newlyNonSelectedRows);
				
				ArrayList<Integer> newlySelectedColumns = new ArrayList<Integer>();
				ArrayList<Integer> newlyNonSelectedColumns = new ArrayList<Integer>();
				getNewlySelectedIndexes(newSelectedColumns, previousSelectedColumns, newlySelectedColumns, newlyNonSelectedColumns);
				
				// Removals run first, over the old selection. Example: previous rows {1,2} and
				// columns {0,3}, new rows {2} and columns {0}. Column 3 clears cells (1,3) and
				// (2,3), then row 1 clears (1,0) and skips column 3, so each cell leaving the
				// rectangle is cleared once and (2,0) keeps its highlight.
				for (Integer column : newlyNonSelectedColumns) {
					for (int i = 0; i < previousSelectedRows.length; i++) {
						int row = previousSelectedRows[i];
						removeHighlights(annotationViewer, column, row);
					}
				}
				for (Integer row : newlyNonSelectedRows) {
					for (int i = 0; i < previousSelectedColumns.length; i++) {
						int column = previousSelectedColumns[i];
						if (newlyNonSelectedColumns.contains(column)) {
							continue;
						}
						removeHighlights(annotationViewer, column, row);
					}
				}
				// Additions mirror the removals over the new selection: newly selected columns
				// across all new rows, then newly selected rows across the remaining columns, so
				// no cell is highlighted twice.
				for (Integer column : newlySelectedColumns) {
					for (int i = 0; i < newSelectedRows.length; i++) {
						int row = newSelectedRows[i];
						addHighlights(annotationViewer, column, row);
					}
				}
				for (Integer row : newlySelectedRows) {
					for (int i = 0; i < newSelectedColumns.length; i++) {
						int column = newSelectedColumns[i];
						if (newlySelectedColumns.contains(column)) {
							continue;
						}
						addHighlights(annotationViewer, column, row);
					}
				}

				previousSelectedColumns = newSelectedColumns;
				previousSelectedRows = newSelectedRows;
				SwingUtilities.invokeLater(new Runnable(){
					
					public void run() {
						navigationMenuPanel.repaint();
					}
				});
			}
			
			// Takes view indexes and converts them to model indexes; for each Annotation fragment
			// in the cell's linked set it removes the highlight whose tag the map holds, and it
			// skips empty cells and sets without linked annotations.
			private void removeHighlights(AnnotationViewer annotationViewer, Integer column, int row) {
				AnnotationTableModel annotationTableModel = (AnnotationTableModel)getModel();
				LinkedAnnotationSet linkedAnnotationSet = (LinkedAnnotationSet)annotationTableModel.getValueAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
				if (linkedAnnotationSet == null || linkedAnnotationSet.getLinkedAnnotations() == null) {
					return;
				}
				FSArray fragments = linkedAnnotationSet.getLinkedAnnotations();
				for (int j = 0; j < fragments.size(); j++) {
					Object fs = fragments.get(j);
					// only annotations were highlighted in addHighlights
					if (!(fs instanceof Annotation)) {
						continue;
					}
					Annotation fragment = (Annotation)fs;
					Object tag = annotationFeatureStructureToTagMap.get(fragment);
					annotationViewer.removeHighlight(tag);
					annotationFeatureStructureToTagMap.remove(fragment);
				}
			}

			// Highlights each Annotation fragment of the cell's linked set from its begin to its
			// end offset with the selection painter and stores the tag; other feature structures
			// are only looked up in the pool, printed when D.d is true, and get no highlight.
			private void addHighlights(AnnotationViewer annotationViewer, Integer column, int row) {
				AnnotationTableModel annotationTableModel = (AnnotationTableModel)getModel();
				LinkedAnnotationSet linkedAnnotationSet = (LinkedAnnotationSet)annotationTableModel.getValueAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
				if (D.d) System.out.println("column = " + column + " " + Thread.currentThread().getStackTrace()[1]);
				if (D.d) System.out.println("row = " + row + " " + Thread.currentThread().getStackTrace()[1]);
				if (linkedAnnotationSet == null || linkedAnnotationSet.getLinkedAnnotations() == null) {
					return;
				}
				FSArray fragments = linkedAnnotationSet.getLinkedAnnotations();
				for (int j = 0; j < fragments.size(); j++) {
					Object fs = fragments.get(j);
					if (fs instanceof Annotation) {
						Annotation fragment = (Annotation)fs;
						if (D.d) System.out.println("fragment = " + fragment + " " + Thread.currentThread().getStackTrace()[1]);
						Object tag = annotationViewer.addHighlight(fragment.getBegin(), fragment.getEnd(), AnnotationViewer.selectionHighlightPainter);
						annotationFeatureStructureToTagMap.put(fragment, tag);
					} else {
						AnnotationFeatureStructure annotationFeatureStructure = annotationPool.getAnnotationFeatureStructure(fs);
						DerivationNode outerSkeletonDerivationNode = annotationFeatureStructure.getOuterSkeletonDerivationNode();
						if (D.d) System.out.println("annotationFeatureStructure = " + annotationFeatureStructure + " " + Thread.currentThread().getStackTrace()[1]);
						if (D.d) System.out.println("outerSkeletonDerivationNode = " + outerSkeletonDerivationNode + " " + Thread.currentThread().getStackTrace()[1]);
					}
				}
			}
		});
	}

	/**
	 * Splits two index arrays into additions and removals by binary search, which needs both
	 * arrays in ascending order, as JTable.getSelectedRows returns them. Example: selected {2,5}
	 * and previous {1,2} add 5 to the first list and 1 to the second; a null previous array makes
	 * every selected index new.
	 */
	private static void getNewlySelectedIndexes(int[] selectedRows,	int[] previousSelectedRows, ArrayList<Integer> newlySelectedIndexes, ArrayList<Integer> newlyRemovedIndexes) {
		for (int i = 0; i < selectedRows.length; i++) {
			int row = selectedRows[i];
			if (previousSelectedRows == null || Arrays.binarySearch(previousSelectedRows, row) < 0) {
				newlySelectedIndexes.add(row);
			}
		}
		if (previousSelectedRows != null) {
			for (int i = 0; i < previousSelectedRows.length; i++) {
				int row = previousSelectedRows[i];
				if (selectedRows == null || Arrays.binarySearch(selectedRows, row) < 0) {
					newlyRemovedIndexes.add(row);
				}
			}
		}
	}
	
	/**
	 * View indexes selected at the last selection event, null until the first event; only the
	 * selection listener writes or reads them.
	 */
	private int[] previousSelectedRows;
	private int[] previousSelectedColumns;
}
