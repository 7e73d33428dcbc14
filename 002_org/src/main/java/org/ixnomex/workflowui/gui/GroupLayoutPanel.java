package org.ixnomex.workflowui.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import org.apache.uima.tools.util.gui.FormPanel;

/**
 * A form of rows, each a caption and its field, laid out by UIMA's FormPanel. nrColumns counts
 * captions and fields together, so 2 gives one caption and one field a row.
 */
@SuppressWarnings("serial")
public class GroupLayoutPanel extends FormPanel {

	public GroupLayoutPanel(int nrColumns) {
		super(nrColumns);
	}

	/**
	 * Starts the form again, empty; called after removeAll().
	 */
	public void init() {
		gridBagPanel.removeAll();
		componentIndex = 0;
		if (gridBagPanel.getParent() != this) {
			add(gridBagPanel, BorderLayout.NORTH);
		}
		revalidate();
		repaint();
	}

	public void addRow(JComponent label, JComponent field) {
		add(label);
		add(field);
	}
}
