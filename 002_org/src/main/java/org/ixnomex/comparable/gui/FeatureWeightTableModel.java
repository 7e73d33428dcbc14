/*
 * Builds a read-only style table model from an n-best array of feature-weight entries, one row per
 * entry that has labels. Each row holds the outcome, a total score and, for every label, its
 * weight, its value and its trace span set. The column layout is taken from the first labelled
 * entry, and the total score is the sum of weight times value over the row's labels, written into
 * a placeholder cell once the label loop has finished.
 */
package org.ixnomex.comparable.gui;

import java.util.Vector;

import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.StringArray;
import org.ixnomex.shared.DiscontinuousAnnotation;
import org.ixnomex.shared.FeatureWeights;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;

public class FeatureWeightTableModel extends AnnotationTableModel {
	public final static String columnNameSeparatorRegex = "\\s";
	public final static String columnNameSeparator = " ";

	public FeatureWeightTableModel(FSArray nbest) {
        boolean columnsAdded = false;
        for (int j = 0; j < nbest.size(); j++) {
			FeatureWeights featureWeights = (FeatureWeights) nbest.get(j);
			String outcomeString = featureWeights.getOutcomeString();

			StringArray labels = featureWeights.getLabels();
			FSArray spans = featureWeights.getSpans();
			// Entries with null labels add no row; if the first entries lack labels, the columns
			// come from the first entry that has them.
			if(labels == null) {
				continue;
			} else {
                Vector row = new Vector();

                // Column headers come from the first entry with labels only, so later entries are expected to
                // carry the same labels in the same order.
                if(!columnsAdded) {
                    addColumn("outcome", String.class);
                    addColumn("total score", Double.class);
                }
                row.add(outcomeString);
                // placeholder for the total score, filled in after the loop
                row.add("");
                // Index of the total-score placeholder, which is always 1 because only the outcome
                // precedes it.
                int ii = row.size()-1;
                double sumValues = 0;

                for (int k = 0; k < labels.size(); k++) {
                    String label = labels.get(k);

                    double weight = featureWeights.getWeights(k);
                    double value = featureWeights.getValues(k);
                    // Spans must be non-null and hold at least as many elements as labels, since
                    // it is indexed in step with the labels.
                    LinkedAnnotationSet spanSet = (LinkedAnnotationSet) spans.get(k);

                    // Example: weights 0.5 and 2 with values 4 and 1 give a total of 0.5*4 + 2*1 =
                    // 4.0.
                    sumValues += weight * value;
                    if (!columnsAdded) {
                        addColumn("weight "+label, Double.class);
                        addColumn("value "+label, Double.class);
                        addColumn("traces "+label, DiscontinuousAnnotation.class);
                    }

                    row.add(weight);
                    row.add(value);
                    row.add(spanSet);
                }
                // Set only after a full labelled row, so the per-label columns are added exactly
                // once.
                columnsAdded = true;
                row.set(ii, sumValues);

                addRow(row);
			}
		}
	}

	/**
	 * Returns null for every row, so rows of this model map to no annotation feature structure.
	 */
	@Override
	public AnnotationFeatureStructure getAnnotationFeatureStructure(int row) {
		return null;
	}
}
