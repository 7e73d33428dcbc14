package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

import java.util.Collections;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.uimafit.util.JCasUtil;
import org.valrotec.classifier.Feature;

/**
 * The fields and constructor shape match DirectedDistanceExtractor. For the pair (NP 1-3), (PP
 * 5-7), the javadoc gives 3 here against 4 there.
 */
public class DistanceExtractor implements AnnotationPairFeatureExtractor {
	String name;
	Class<? extends Annotation> unitClass;

	/**
	 * Extracts a NUMERIC feature that records the number of units between the two
	 * annotations, based on the difference between their beginnings, in the units passed in by the user. E.g., if
	 * unitClass is all chunks in the text view, and the annotation pair is
	 * (NP 1-3) and (PP 5-7), it would return 3.
	 * 
	 */
	public DistanceExtractor(String name,
			Class<? extends Annotation> unitClass) {
		this.name = name;
		this.unitClass = unitClass;
	}

	/**
	 * No checked exception is declared, so callers need not handle ValrotecException from this
	 * extractor.
	 */
	@Override
	public List<Feature> extract(JCas jCas, Annotation e1, Annotation e2) {
		int distance = 0;
		for (Annotation unit : JCasUtil.select(jCas, unitClass)) {
			if (unit.getBegin() > Math.min(e1.getBegin(), e2.getBegin())
					&& unit.getBegin() < Math.max(e1.getBegin(), e2.getBegin())) {
				distance++;
			}
		}
		return Collections.singletonList(new Feature(name, distance));
	}
	 
}
