package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;

/**
 * AnnotationPairFeatureExtractor here is the interface in this same package, not the valrotec
 * interface of that name imported by the Beanshell annotators.
 */
public class CombinedAnnotationPairFeatureExtractor implements
		AnnotationPairFeatureExtractor {

	private AnnotationPairFeatureExtractor[] subExtractors;
	
	/**
	 * Varargs lets callers pass zero extractors, several extractors, or an existing array as is.
	 */
	public CombinedAnnotationPairFeatureExtractor(AnnotationPairFeatureExtractor ... extractors){
		this.subExtractors = extractors;
	}

	@Override
	public List<Feature> extract(JCas jCas, Annotation e1, Annotation e2)
			throws ValrotecException {
		List<Feature> features = new ArrayList<Feature>();
		for (AnnotationPairFeatureExtractor extractor : subExtractors) {
			features.addAll(extractor.extract(jCas, e1, e2));
		}
		return features;
	}

}
