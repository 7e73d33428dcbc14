package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;

/**
 * Extracts the features of a pair of annotations. It is a valrotec annotation pair extractor too,
 * so the extractors of this package serve wherever those are taken.
 */
public interface AnnotationPairFeatureExtractor extends
		org.valrotec.classifier.feature.extractor.annotationpair.AnnotationPairFeatureExtractor {

	public List<Feature> extract(JCas jCas, Annotation e1, Annotation e2) throws ValrotecException;
}
