/*
 * Builds one tab per results type, each holding a ComparisonTable whose model has one row per gold
 * and test derivation pair of that type. addToVector adds a column the first time its name comes
 * up and puts each value at that column's index in the row, so rows line up even when pairs cover
 * different documents. main loads such a results map from a serialized file and shows the pane.
 */
package org.ixnomex.comparable.gui;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import calbezo.data.CrawlScheduler;
import calbezo.gui.SearchFrame;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;

public class ComparisonTabbedPane extends JTabbedPane {


	private static final String goldID = "gold";
	private static final String testID = "test";

	public ComparisonTabbedPane(HashMap<String, Map<StatisticalAnnotationComparator.DerivationID,
			Map<StatisticalAnnotationComparator.DerivationID,
					Map<File, StatisticalAnnotationComparator.F1ScoreResult>>>> totalResults) {
		super();
		// One tab a type, one row a gold and test pair, and one F1 column a document; the rows
		// sort by gold, then test.
		for (String tabType : totalResults.keySet()) {
			// A model per tab, so each tab holds only its own document columns.
			ComparatorTableModel tableModel = new ComparatorTableModel();
			Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<File, StatisticalAnnotationComparator.F1ScoreResult>>> goldMap = totalResults.get(tabType);
			for (StatisticalAnnotationComparator.DerivationID gold : goldMap.keySet()) {
				Map<StatisticalAnnotationComparator.DerivationID, Map<File, StatisticalAnnotationComparator.F1ScoreResult>> testMap = goldMap.get(gold);
				for (StatisticalAnnotationComparator.DerivationID test : testMap.keySet()) {
					Vector row = new Vector();
					// Derivations go in as HTML strings, so these columns have class String and
					// are drawn as plain text.
					addToVector(tableModel, row, goldID, gold.toHtmlSuperTypeString(tabType), true);
					addToVector(tableModel, row, testID, test.toHtmlSuperTypeString(tabType), true);
					Map<File, StatisticalAnnotationComparator.F1ScoreResult> fileResults = testMap.get(test);
					for (File file : fileResults.keySet()) {
						// The column name is the document's URI, e.g. "file:/data/a.xmi", shown by
						// the header renderer as a file name with a "show" button; documents this
						// pair lacks stay null in the row.
						addToVector(tableModel, row, file.toURI().toString(), fileResults.get(file).getF1(), true);
					}
					tableModel.addRow(row);
				}
			}
			addTab(tabType, new JScrollPane(new ComparisonTable(tableModel, this)));
		}
	}

	/**
	 * The column whose name contains headerPart and is shortest, the first on ties, or -1; for
	 * "gold" among "gold2" and "gold", "gold" wins.
	 */
	private int findColumnIndex(ComparatorTableModel tableModel, String headerPart) {
		int index = -1;
		String columnName;
		int nameLength;
		int shortestNameLength = Integer.MAX_VALUE;
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			columnName = tableModel.getColumnName(i);
			if (columnName.contains(headerPart)) {
				nameLength = columnName.length();
				if (shortestNameLength > nameLength) {
					shortestNameLength = nameLength;
					index = i;
				}
			}
		}
		return index;
	}

	/**
	 * A missing column is added with the class of object, which must then be non-null. With
	 * overwrite false an existing non-null value stays. The row grows with nulls to reach the
	 * column, e.g. size 2 and index 4 give size 5.
	 */
	private void addToVector(ComparatorTableModel tableModel, Vector vector, String headerPart, Object object, boolean overwrite) {
		int columnIndex = tableModel.findColumn(headerPart);
		if (columnIndex == -1) {
			tableModel.addColumn(headerPart, object.getClass());
			columnIndex = tableModel.findColumn(headerPart);
		} else if (!overwrite && columnIndex < vector.size() && vector.elementAt(columnIndex) != null) {
			return;
		}
		if (vector.size() < columnIndex + 1) {
			vector.setSize(columnIndex + 1);
		}
		vector.setElementAt(object, columnIndex);
	}

	public static void main(String[] args) {
		File savefile = new File(new File("../../"), "totalResults41933.srl");
		// A first argument replaces the default path; the loaded object must be this nested map
		// type.
		if (args.length > 0) {
			savefile = new File(args[0]);
		}
		HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<File, StatisticalAnnotationComparator.F1ScoreResult>>>> totalResults = (HashMap<String, Map<StatisticalAnnotationComparator.DerivationID, Map<StatisticalAnnotationComparator.DerivationID, Map<File, StatisticalAnnotationComparator.F1ScoreResult>>>>) CrawlScheduler.loadObject(savefile, false);

		JTabbedPane comparisonTabbedPane = new ComparisonTabbedPane(totalResults);
		new SearchFrame(comparisonTabbedPane);
	}
}
