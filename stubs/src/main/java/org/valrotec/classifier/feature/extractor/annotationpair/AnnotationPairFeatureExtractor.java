// Stand-in for the outside ML framework (org.valrotec): extracts the features of a pair of
// annotations.
package org.valrotec.classifier.feature.extractor.annotationpair;

import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;

public interface AnnotationPairFeatureExtractor {

	public List<Feature> extract(JCas view, Annotation leftAnnotation, Annotation rightAnnotation)
			throws ValrotecException;
}
