/*
 * Callback for views that react when an annotation group is toggled, or when match highlighting
 * for a derivation is switched.
 */
package org.ixnomex.comparable.gui;

import org.ixnomex.comparable.analysis_engine.StatisticalAnnotationComparator;

public abstract interface AnnotationGroupSelectionListener 
{
	void annotationGroupSelectionChanged(AnnotationComparator.TypeIdkey annotationGroup, boolean selected);

	void highlightMatchedSelectionChanged(StatisticalAnnotationComparator.DerivationID derivationID, boolean selected);
}
