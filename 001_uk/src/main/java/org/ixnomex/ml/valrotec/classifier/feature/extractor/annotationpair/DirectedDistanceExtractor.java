package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

import java.util.Collections;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.uimafit.util.JCasUtil;
import org.valrotec.classifier.Feature;

/**
 * This implements the interface from this package. The name field labels the NUMERIC feature, and
 * unitClass is the annotation type counted as one unit.
 */
public class DirectedDistanceExtractor implements AnnotationPairFeatureExtractor {
	String name;
	Class<? extends Annotation> unitClass;

	/**
	 * Extracts a NUMERIC feature that records the directed
	 * distance between the two annotations, based on the difference between
	 * their beginnings, in the units passed in by the user. E.g., if
	 * unitClass is all chunks in the text view, and the annotation pair is
	 * (NP 1-3) and (PP 5-7), it would return 4.
	 * 
	 */
	public DirectedDistanceExtractor(String name,
			Class<? extends Annotation> unitClass) {
		// Per the javadocs, the pair (NP 1-3), (PP 5-7) gives 4 here and 3 from DistanceExtractor.
		this.name = name;
		this.unitClass = unitClass;
	}

	/**
	 * This declares no checked exception, unlike the combining, matching and naming extractors,
	 * whose extract may throw ValrotecException.
	 */
	@Override
	public List<Feature> extract(JCas jCas, Annotation e1, Annotation e2) {
		int distance = 0;
		for (Annotation unit : JCasUtil.select(jCas, unitClass)) {
			if (unit.getBegin() >= e1.getBegin() && unit.getBegin() < e2.getBegin()) {
				distance++;
			} else if (unit.getBegin() >= e2.getBegin() && unit.getBegin() < e1.getBegin()) {
				distance--;
			}
		}
		return Collections.singletonList(new Feature(name, distance));
	}
	 
}
