/*
 * Helpers and a launcher for a tabbed pane of comparison results. The pane is built from a map
 * keyed by a string, then by two DerivationID levels, then by File, ending in F1ScoreResult
 * values. findColumnIndex and addToVector fill table rows keyed by column name: the first finds a
 * column by substring, and the second adds missing columns to the model on demand. main reads such
 * a map from a serialized file and shows the pane inside a SearchFrame.
 */
package org.ixnomex.comparable.gui;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTabbedPane;

import calbezo.data.CrawlScheduler;
import calbezo.gui.SearchFrame;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;

public class ComparisonTabbedPane extends JTabbedPane {
	private final static String goldID = "gold";
	private final static String testID = "test";

	public ComparisonTabbedPane(
			HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<File, StatisticalAnnotationComparator.F1ScoreResult>>>> totalResults) {
		if (true) {
			throw new Error("Unresolved compilation problems: \n"
				+ "\tThe method getIdRoot() is undefined for the type StatisticalAnnotationComparator.DerivationID\n"
				+ "\tThe method toHtmlSuperTypeString(String) in the type StatisticalAnnotationComparator.DerivationID is not applicable for the arguments (DerivationNode<StatisticalAnnotationComparator.ID>)\n"
				+ "\tThe method getIdRoot() is undefined for the type StatisticalAnnotationComparator.DerivationID\n"
				+ "\tThe method toHtmlSuperTypeString(String) in the type StatisticalAnnotationComparator.DerivationID is not applicable for the arguments (DerivationNode<StatisticalAnnotationComparator.ID>)\n");
		}
	}
	
	/**
	 * Scans every column and keeps the shortest name that contains columnName; the strict
	 * comparison means a tie keeps the earlier column. For example, with columns "F1 gold" and
	 * "F1", a search for "F1" returns 1 because length 2 is less than 7. Returns -1 when there are
	 * no columns or none match.
	 */
	private int findColumnIndex(ComparatorTableModel tableModel, String columnName) {
	int columnIndex = -1;
						int nameLength = Integer.MAX_VALUE;
						for(int i=0; i<tableModel.getColumnCount(); i++) {
							String name = tableModel.getColumnName(i);
							if (name.contains(columnName) && nameLength > name.length()) {
								nameLength = name.length();
								columnIndex = i;
							}
						}
						return columnIndex;
	}
					

	/**
	 * Puts value into the row vector at the index of the column named columnName. A missing column
	 * is first added to the model, typed by value's runtime class, so value must be non-null. When
	 * the column exists and overwrite is false, a non-null entry already in that slot is kept.
	 */
	private void addToVector(ComparatorTableModel tableModel, Vector vector, String columnName,
			Object value, boolean overwrite) {
	int columnIndex = tableModel.findColumn(columnName);
if (columnIndex == -1) {
			tableModel.addColumn(columnName, value.getClass());
	// The index is looked up again after adding, so the position comes from the model rather than
	// being assumed.
	columnIndex = tableModel.findColumn(columnName);
} else if (overwrite == false && columnIndex < vector.size() && vector.elementAt(columnIndex) != null) {
	return; // Nothing to do.
}
// setElementAt needs the index to lie below the current size, so the vector is padded with nulls
// first. For example, index 4 with size 2 grows the vector to 5, leaving slots 2 and 3 null.
if(vector.size() < columnIndex+1) {
	vector.setSize(columnIndex+1);
}
vector.setElementAt(value, columnIndex);
}

	/**
	 * The first command-line argument, when present, replaces the default relative path.
	 */
	public static void main(String[] args) {
		File file = new File(new File("../../"), "totalResults41933.srl");
		if (args.length > 0) {
			file = new File(args[0]);
		}

		// The loaded object is cast unchecked, so the file must hold exactly this nested map type
		// or later use will fail with a ClassCastException.
		HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<File, StatisticalAnnotationComparator.F1ScoreResult>>>> totalResults = (HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<File, StatisticalAnnotationComparator.F1ScoreResult>>>>) CrawlScheduler
				.loadObject(file, false);
		JTabbedPane tabbedPane = new ComparisonTabbedPane(totalResults);
		new SearchFrame(tabbedPane);
	}
}
