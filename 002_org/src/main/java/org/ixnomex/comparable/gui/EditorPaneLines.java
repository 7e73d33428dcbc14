package org.ixnomex.comparable.gui;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;

/**
 * The visual rows of the viewer's text pane as it wraps them at its current width: for each row
 * its top and height in the pane and the text offsets it holds. The viewer paints the pane one
 * row at a time, each row shifted down by the underline strips of the rows above it.
 */
public class EditorPaneLines {

	private AnnotationViewer annotationViewer;

	/**
	 * One entry a row: top, height, first offset and last offset (both inclusive).
	 */
	private ArrayList<int[]> rows = new ArrayList<int[]>();

	private int analyzedWidth = -1;

	private int analyzedLength = -1;

	public void setLineBrokenEditorPanePanel(AnnotationViewer annotationViewer) {
		this.annotationViewer = annotationViewer;
	}

	/**
	 * Splits the text into rows by the positions modelToView gives. A pane that is not laid out
	 * yet gives no rows. The rows are kept until the pane's width or text length changes.
	 */
	public void analyzeLineHeights(JEditorPane editorPane) {
		int length = editorPane.getDocument().getLength();
		if (editorPane.getWidth() == analyzedWidth && length == analyzedLength && !rows.isEmpty()) return;
		analyzedWidth = editorPane.getWidth();
		analyzedLength = length;
		rows.clear();
		try {
			for (int begin = 0; begin <= length;) {
				Rectangle rectangle = editorPane.modelToView(begin);
				int end = Utilities.getRowEnd(editorPane, begin);
				if (rectangle == null || end < 0) {
					rows.clear();
					return;
				}
				rows.add(new int[] {rectangle.y, rectangle.height, begin, end});
				begin = Math.max(begin, end) + 1;
			}
		} catch (BadLocationException e) {
			rows.clear();
		}
	}

	public int size() {
		return rows.size();
	}

	/**
	 * The height of the painted text: the bottom of the last row plus the underline strips below
	 * all rows but the last, which the viewer adds itself.
	 */
	public int getHeight() {
		if (rows.isEmpty()) return 0;
		int[] last = rows.get(rows.size() - 1);
		return last[0] + last[1] + (rows.size() - 1) * annotationViewer.getUnderlineBias();
	}

	public int getHeight(int row) {
		return rows.get(row)[1];
	}

	public int getYPosition(int row) {
		return rows.get(row)[0];
	}

	public int getBegin(int row) {
		return rows.get(row)[2];
	}

	public int getEnd(int row) {
		return rows.get(row)[3];
	}

	/**
	 * The row holding the offset; offsets past the text fall in the last row, and 0 is returned
	 * when there are no rows.
	 */
	public int getRowOf(int textPos) {
		for (int i = 0; i < rows.size(); i++) {
			if (textPos <= rows.get(i)[3]) return i;
		}
		return Math.max(0, rows.size() - 1);
	}
}
