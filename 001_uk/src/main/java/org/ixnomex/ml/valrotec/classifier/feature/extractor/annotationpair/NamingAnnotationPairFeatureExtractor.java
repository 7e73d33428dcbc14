package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

import java.util.List;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;

/**
 * A really simple feature extractor that renames features (useful when you want
 * to specify different algorithms for different annotation types
 * 
 */
public class NamingAnnotationPairFeatureExtractor implements AnnotationPairFeatureExtractor {

	/**
	 * This is the name given to the features that the wrapped extractor produces.
	 */
	private String name;
	private AnnotationPairFeatureExtractor subExtractor;
	
	/**
	 * This overload is selected over the varargs one whenever exactly one extractor is passed.
	 */
	public NamingAnnotationPairFeatureExtractor(String name, AnnotationPairFeatureExtractor subExtractor){
		
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature.extractor.annotationpair\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair\"\n");
		
	}
	
	/**
	 * This overload is used for zero, two or more extractors, or an explicit array.
	 */
	public NamingAnnotationPairFeatureExtractor(String name, AnnotationPairFeatureExtractor... subExtractors){
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature.extractor.annotationpair\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair\"\n");
		
	}
	
	/**
	 * The first parameter is named view, but it plays the role of the JCas argument of the
	 * interface method.
	 */
	@Override
	public List<Feature> extract(JCas view, Annotation e1, Annotation e2)
			throws ValrotecException {
		throw new Error("Unresolved compilation problem: \n");
	}

	

}
