// Stand-in for the outside ML framework (org.valrotec): the features of the units (for example
// tokens) just before and after a focus annotation inside a window annotation (for example its
// sentence). The i-th unit to the left gives "<name>_L<i>_<feature>", to the right
// "<name>_R<i>_<feature>"; positions beyond the window give nothing. Without a unit class the units
// are the annotations of the focus annotation's class.
package org.valrotec.classifier.feature.extractor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.uimafit.util.JCasUtil;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.feature.extractor.simple.SimpleFeatureExtractor;

public class WindowExtractor {

	private Class<? extends Annotation> unitClass;

	private SimpleFeatureExtractor extractor;

	private int before;

	private int after;

	private String name;

	public WindowExtractor(Class<? extends Annotation> unitClass, SimpleFeatureExtractor extractor,
			int before, int after, String name) {
		this.unitClass = unitClass;
		this.extractor = extractor;
		this.before = before;
		this.after = after;
		this.name = name;
	}

	public List<Feature> extract(JCas view, Annotation focusAnnotation, Annotation windowAnnotation) {
		return new ArrayList<Feature>(extract(view, focusAnnotation, windowAnnotation,
				unitClass != null ? unitClass : focusAnnotation.getClass()).keySet());
	}

	/**
	 * The features of the window, each with the unit it was extracted from.
	 */
	protected LinkedHashMap<Feature, Annotation> extract(JCas view, Annotation focusAnnotation,
			Annotation windowAnnotation, Class<? extends Annotation> unitType) {
		List<Annotation> units = new ArrayList<Annotation>(JCasUtil.selectCovered(view, unitType,
				windowAnnotation));
		List<Annotation> left = new ArrayList<Annotation>();
		List<Annotation> right = new ArrayList<Annotation>();
		for (Annotation unit : units) {
			if (unit.getEnd() <= focusAnnotation.getBegin()) {
				left.add(0, unit);
			} else if (unit.getBegin() >= focusAnnotation.getEnd()) {
				right.add(unit);
			}
		}
		LinkedHashMap<Feature, Annotation> features = new LinkedHashMap<Feature, Annotation>();
		for (int i = 0; i < before && i < left.size(); i++) {
			for (Feature feature : extractor.extract(view, left.get(i))) {
				features.put(new Feature(name + "_L" + (i + 1) + "_" + feature.getName(), feature
						.getValue()), left.get(i));
			}
		}
		for (int i = 0; i < after && i < right.size(); i++) {
			for (Feature feature : extractor.extract(view, right.get(i))) {
				features.put(new Feature(name + "_R" + (i + 1) + "_" + feature.getName(), feature
						.getValue()), right.get(i));
			}
		}
		return features;
	}
}
