/*
 * Runs a wrapped pair extractor only when the first annotation is an instance of one class and the
 * second of another, so one extractor list can hold type-specific rules; any other pair yields no
 * features.
 */
package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;

/**
 * type for e1 and e2 must be specified.
 *
 */
public class MatchingAnnotationPairExtractor implements AnnotationPairFeatureExtractor {

	private Class<? extends Annotation> leftType;
	private Class<? extends Annotation> rightType;
	private AnnotationPairFeatureExtractor subExtractor;

	public MatchingAnnotationPairExtractor(Class<? extends Annotation> leftType,
			Class<? extends Annotation> rightType, AnnotationPairFeatureExtractor extractor) {
		this.leftType = leftType;
		this.rightType = rightType;
		this.subExtractor = extractor;
	}

	
	/**
	 * Wraps the extractors so that their features come back concatenated in argument order.
	 */
	public MatchingAnnotationPairExtractor(Class<? extends Annotation> leftType,
			Class<? extends Annotation> rightType, AnnotationPairFeatureExtractor ... extractors) {
		this(leftType, rightType, new CombinedAnnotationPairFeatureExtractor(extractors));
	}
	
	@Override
	public List<Feature> extract(JCas jCas, Annotation e1, Annotation e2)
			throws ValrotecException {
		// The check is ordered: with leftType Chemical and rightType Disease, a (Disease,
		// Chemical) pair fails and gets an empty list.
		if (leftType.isInstance(e1) && rightType.isInstance(e2)) {
			return subExtractor.extract(jCas, e1, e2);
		}
		return new ArrayList<Feature>();
	}


	
}
