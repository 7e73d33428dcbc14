// Stand-in for the outside ML framework (org.valrotec): the value at the end of a path of feature
// names ("pos", or "parent/label"), followed from an annotation of the focus class. The feature is
// named after the class and the path ("Token_pos"); a path that ends at a feature structure gives
// the short name of its type (a POS label NN gives "NN"). A path that ends nowhere or at a null
// value, or an annotation of another class, gives no feature.
package org.valrotec.classifier.feature.extractor.simple;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.classifier.Feature;

public class TypePathExtractor implements SimpleFeatureExtractor {

	private Class<? extends Annotation> focusClass;

	private String typePath;

	public TypePathExtractor(Class<? extends Annotation> focusClass, String typePath) {
		this.focusClass = focusClass;
		this.typePath = typePath;
	}

	public List<Feature> extract(JCas view, Annotation focusAnnotation) {
		List<Feature> features = new ArrayList<Feature>();
		if (!focusClass.isInstance(focusAnnotation)) {
			return features;
		}
		FeatureStructure fs = focusAnnotation;
		String[] steps = typePath.split("/");
		for (int i = 0; i < steps.length; i++) {
			org.apache.uima.cas.Feature feature = fs.getType().getFeatureByBaseName(steps[i]);
			if (feature == null) {
				return features;
			}
			if (i < steps.length - 1) {
				fs = fs.getFeatureValue(feature);
				if (fs == null) {
					return features;
				}
			} else {
				String value;
				if (feature.getRange().isPrimitive()) {
					value = fs.getFeatureValueAsString(feature);
				} else {
					FeatureStructure end = fs.getFeatureValue(feature);
					value = end == null ? null : end.getType().getShortName();
				}
				if (value != null) {
					features.add(new Feature(focusClass.getSimpleName() + "_"
							+ typePath.replace('/', '_'), value));
				}
			}
		}
		return features;
	}
}
