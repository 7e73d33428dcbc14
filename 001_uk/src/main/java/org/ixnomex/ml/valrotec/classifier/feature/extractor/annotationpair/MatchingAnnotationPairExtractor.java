package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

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

	/**
	 * This is the type expected of e1, the first annotation passed to extract. The class requires
	 * both types to be given.
	 */
	private Class<? extends Annotation> leftType;
	/**
	 * This is the type expected of e2, the second annotation passed to extract.
	 */
	private Class<? extends Annotation> rightType;
	private AnnotationPairFeatureExtractor subExtractor;

	/**
	 * A call with exactly one extractor binds to this constructor, because Java prefers fixed
	 * arity over varargs.
	 */
	public MatchingAnnotationPairExtractor(Class<? extends Annotation> leftType,
			Class<? extends Annotation> rightType, AnnotationPairFeatureExtractor extractor) {
		
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature.extractor.annotationpair\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair\"\n");
	}

	
	/**
	 * This overload is chosen for zero, two or more extractors, or for an explicit array.
	 */
	public MatchingAnnotationPairExtractor(Class<? extends Annotation> leftType,
			Class<? extends Annotation> rightType, AnnotationPairFeatureExtractor ... extractors) {
		
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature.extractor.annotationpair\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair\"\n");
	}
	
	@Override
	public List<Feature> extract(JCas jCas, Annotation e1, Annotation e2)
			throws ValrotecException {
		throw new Error("Unresolved compilation problem: \n");
		
	}


	
}
