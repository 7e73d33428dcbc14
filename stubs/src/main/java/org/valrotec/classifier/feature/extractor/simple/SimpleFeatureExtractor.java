// Stand-in for the outside ML framework (org.valrotec): extracts the features of one annotation.
package org.valrotec.classifier.feature.extractor.simple;

import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.classifier.Feature;

public interface SimpleFeatureExtractor {

	public List<Feature> extract(JCas view, Annotation focusAnnotation);
}
