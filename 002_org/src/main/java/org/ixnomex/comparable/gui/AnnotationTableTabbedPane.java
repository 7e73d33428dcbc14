/*
 * Builds one read-only table a type key from the annotation pool's views, grouped by derivation.
 * Each table's model has the tree itself in its first column, then begin, end and covered text,
 * then one column per remaining feature of the type. A feature's range picks its column class
 * (feature trace, annotation tree or string), and that class decides what its cells show. jumpTo
 * searches the tabs in order for a structure's row and selects it. The pool's tree-to-structure
 * map must still be filled when the tables are built.
 */
package org.ixnomex.comparable.gui;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import calbezo.gui.NavigationMenuPanel;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.jcas.JCas;
import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;
import org.ixnomex.shared.FeatureTrace;

/**
 * One table of annotations a group of the pool: a row an annotation with its span, covered text
 * and features. A feature holding an annotation shows that annotation, and a click on it jumps to
 * its row; a feature trace opens its weights.
 */
public class AnnotationTableTabbedPane extends JTabbedPane {

	/**
	 * These names serve as column titles and mark the begin and end features, which the span
	 * columns already show.
	 */
	private static final String[] spanColumns = {"begin", "end", "text"};

	public AnnotationTableTabbedPane(AnnotationPool annotationPool,
			Map<StatisticalAnnotationComparator.DerivationID, ArrayList<AnnotationComparator.TypeIdkey>> typeIdKeys,
			ComparisonListTabbedPane comparisonListTabbedPane, AnnotationViewer annotationViewer,
			NavigationMenuPanel navigationMenuPanel, NavigationMenuPanel.OuterPanel outerPanel, JCas jcas) {
		for (Map.Entry<StatisticalAnnotationComparator.DerivationID, ArrayList<AnnotationComparator.TypeIdkey>> entry : typeIdKeys.entrySet()) {
			for (AnnotationComparator.TypeIdkey typeIdkey : entry.getValue()) {
				AnnotationViewer.View view = annotationPool.getAnnotations(typeIdkey);
				Type type = jcas.getTypeSystem().getType(typeIdkey.getType());
				// A key whose view is missing from the pool, or whose type name this CAS's type
				// system lacks, gets no tab.
				if (view == null || type == null) continue;
				AnnotationTable table = new AnnotationTable(createTableModel(view, type, annotationPool, jcas),
						annotationViewer, navigationMenuPanel, outerPanel, annotationPool);
				table.adjustColumnWidth();
				String title = type.getShortName();
				// Annotations that were not compared carry no derivation in the title; any other
				// derivation is appended as text, such as "Token tagger <- tokenizer".
				if (!entry.getKey().equals(StatisticalAnnotationComparator.DerivationID.getDummyId())) {
					title += " " + entry.getKey();
				}
				addTab(title, null, new JScrollPane(table), typeIdkey.getType());
			}
		}
	}

	private static AnnotationTableModel createTableModel(AnnotationViewer.View view, Type type, AnnotationPool annotationPool, JCas jcas) {
		AnnotationTableModel model = new AnnotationTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Keeping the tree in column 0 lets AnnotationTableModel find a row's annotation and
		// jumpTo find its row.
		model.addColumn(type.getShortName(), AnnotationFeatureStructure.class);
		model.addColumn(spanColumns[0], Integer.class);
		model.addColumn(spanColumns[1], Integer.class);
		model.addColumn(spanColumns[2], String.class);
		ArrayList<org.apache.uima.cas.Feature> features = new ArrayList<org.apache.uima.cas.Feature>();
		for (org.apache.uima.cas.Feature feature : type.getFeatures()) {
			String name = feature.getShortName();
			// The sofa and the span features are left out so no value appears twice.
			if (name.equals("sofa") || name.equals(spanColumns[0]) || name.equals(spanColumns[1])) continue;
			features.add(feature);
			model.addColumn(name, getColumnClass(feature, jcas));
		}
		for (AnnotationFeatureStructure structure : view) {
			Vector<Object> row = new Vector<Object>();
			FeatureStructure fs = annotationPool.getFeatureStructure(structure);
			row.add(structure);
			if (fs instanceof AnnotationFS) {
				row.add(((AnnotationFS) fs).getBegin());
				row.add(((AnnotationFS) fs).getEnd());
				row.add(((AnnotationFS) fs).getCoveredText());
			} else {
				// A structure without a span still fills all three span cells with null, keeping
				// later cells under their own columns.
				row.add(null);
				row.add(null);
				row.add(null);
			}
			for (org.apache.uima.cas.Feature feature : features) {
				row.add(getValue(fs, feature, structure, annotationPool, jcas));
			}
			model.addRow(row);
		}
		return model;
	}

	private static Class<?> getColumnClass(org.apache.uima.cas.Feature feature, JCas jcas) {
		Type range = feature.getRange();
		// A trace column is recognised by its CAS type name matching the Java class name.
		if (range.getName().equals(FeatureTrace.class.getName())) return FeatureTrace.class;
		if (jcas.getTypeSystem().subsumes(jcas.getTypeSystem().getType(CAS.TYPE_NAME_ANNOTATION), range)) return AnnotationFeatureStructure.class;
		return String.class;
	}

	/**
	 * An annotation value is shown as the structure it links to; another structure as its label or
	 * type name.
	 */
	private static Object getValue(FeatureStructure fs, org.apache.uima.cas.Feature feature, AnnotationFeatureStructure structure,
			AnnotationPool annotationPool, JCas jcas) {
		if (feature.getRange().isPrimitive()) return fs.getFeatureValueAsString(feature);
		FeatureStructure value = fs.getFeatureValue(feature);
		Class<?> columnClass = getColumnClass(feature, jcas);
		// A trace cell keeps the raw structure so its weights can be opened from it.
		if (value == null || columnClass == FeatureTrace.class) return value;
		// Only features of the root link to other trees, and only to spanned annotations, so a
		// match here is the annotation a click jumps to.
		if (structure.hasLink()) {
			for (AnnotationFeatureStructure link : structure.getLinks()) {
				if (value.equals(annotationPool.getFeatureStructure(link))) return link;
			}
		}
		// An annotation with no linked tree leaves its cell empty; other structures fall back to
		// their label or short type name.
		return columnClass == AnnotationFeatureStructure.class ? null : AnnotationPool.getValueText(value);
	}

	/**
	 * Shows the tab holding the structure and selects its row.
	 */
	public void jumpTo(AnnotationFeatureStructure annotationFeatureStructure) {
		for (int i = 0; i < getTabCount(); i++) {
			AnnotationTable table = (AnnotationTable) ((JScrollPane) getComponentAt(i)).getViewport().getView();
			int row = table.findRowOf(annotationFeatureStructure);
			if (row >= 0) {
				setSelectedIndex(i);
				// The row is converted to the table's view order, which differs from the model's
				// once the table is sorted.
				int viewRow = table.convertRowIndexToView(row);
				table.setRowSelectionInterval(viewRow, viewRow);
				table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
				return;
			}
		}
	}
}
