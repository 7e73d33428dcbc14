/*
 * Builds one tab for each n-best list in a FeatureTrace and shows the tabs in a new window. Each
 * element of the nbests array is cast to an FSArray, given a FeatureWeightTableModel and shown by
 * a FeatureWeightTable in a scroll pane. Constructing the pane opens its own visible JFrame; with
 * no nbests the frame holds an empty tabbed pane.
 */
package org.ixnomex.comparable.gui;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import calbezo.gui.NavigationMenuPanel;

import org.apache.uima.jcas.cas.FSArray;
import org.ixnomex.shared.FeatureTrace;

public class FeatureWeightTabbedPane extends JTabbedPane {

	public FeatureWeightTabbedPane(FeatureTrace featureTrace, AnnotationViewer annotationViewer, NavigationMenuPanel navigationMenuPanel, NavigationMenuPanel.OuterPanel outerPanel, AnnotationPool annotationPool) {
		FSArray nbests = featureTrace.getNbests();
		if (nbests != null) {
			for (int p = 0; p < nbests.size(); p++) {
				FSArray nbest = (FSArray)nbests.get(p);
				FeatureWeightTableModel featureWeightTableModel = new FeatureWeightTableModel(nbest);
				FeatureWeightTable featureWeightTable = new FeatureWeightTable(featureWeightTableModel, annotationViewer, navigationMenuPanel, outerPanel, annotationPool);
				JScrollPane scrollPane = new JScrollPane(featureWeightTable, javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
				featureWeightTable.adjustColumnWidth();
				// Each title is the tab count before adding, so tabs read 0, 1, 2 in nbest order.
				addTab("" + this.getTabCount(), scrollPane);
			}
		}
		
		JFrame frame = new JFrame();
		frame.getContentPane().add(this);
		frame.pack();
		frame.setVisible(true);
	}
}
