package org.ixnomex.ml.valrotec.classifier.feature.extractor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.uimafit.util.JCasUtil;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.feature.extractor.simple.SimpleFeatureExtractor;

/**
 * A window extractor whose units are the annotations of the focus annotation's class, and which
 * can tell the unit each feature was extracted from.
 */
public class WindowExtractor extends org.valrotec.classifier.feature.extractor.WindowExtractor
		implements WindowTraceExtractor {

	public WindowExtractor(SimpleFeatureExtractor extractor, int before, int after, String name) {
		super(null, extractor, before, after, name);
	}

	/**
	 * The window features of every unit of the given class inside the window annotation, unit
	 * after unit in text order.
	 */
	public List<Feature> extractWithin(JCas view, Annotation windowAnnotation,
			Class<? extends Annotation> unitClass) {
		List<Feature> features = new ArrayList<Feature>();
		for (Annotation unit : JCasUtil.selectCovered(view, unitClass, windowAnnotation)) {
			features.addAll(extract(view, unit, windowAnnotation, unitClass).keySet());
		}
		return features;
	}

	public LinkedHashMap<Feature, TOP> extractTrace(JCas view, Annotation windowAnnotation,
			Annotation focusAnnotation) {
		return new LinkedHashMap<Feature, TOP>(extract(view, focusAnnotation, windowAnnotation,
				focusAnnotation.getClass()));
	}
}
