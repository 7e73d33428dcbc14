package org.ixnomex.comparable.gui;

/**
 * A table of annotations, one a row. A row's annotation is the first feature structure cell in
 * it.
 */
public class AnnotationTableModel extends ComparatorTableModel {

	public AnnotationFeatureStructure getAnnotationFeatureStructure(int row) {
		for (int column = 0; column < getColumnCount(); column++) {
			Object value = getValueAt(row, column);
			if (value instanceof AnnotationFeatureStructure) {
				return (AnnotationFeatureStructure) value;
			}
		}
		return null;
	}

	/**
	 * The first row whose annotation is the given one, or -1.
	 */
	public int indexOf(AnnotationFeatureStructure annotationFeatureStructure) {
		for (int row = 0; row < getRowCount(); row++) {
			if (annotationFeatureStructure.equals(getAnnotationFeatureStructure(row))) {
				return row;
			}
		}
		return -1;
	}
}
