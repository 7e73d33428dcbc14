/*
 * Prefixes the name of every feature a wrapped pair extractor produces and keeps the values, so
 * the same extractor used in different places yields distinguishable feature names.
 */
package org.ixnomex.ml.valrotec.classifier.feature.extractor.annotationpair;

import java.util.ArrayList;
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

	private String name;
	private AnnotationPairFeatureExtractor subExtractor;
	
	public NamingAnnotationPairFeatureExtractor(String name, AnnotationPairFeatureExtractor subExtractor){
		this.name = name;
		this.subExtractor = subExtractor;
	}
	
	/**
	 * Several extractors are merged first, so all their features share one prefix.
	 */
	public NamingAnnotationPairFeatureExtractor(String name, AnnotationPairFeatureExtractor... subExtractors){
		this(name, new CombinedAnnotationPairFeatureExtractor(subExtractors));
	}
	
	@Override
	public List<Feature> extract(JCas view, Annotation e1, Annotation e2)
			throws ValrotecException {
		List<Feature> features = new ArrayList<Feature>();
		for (Feature feature : subExtractor.extract(view, e1, e2)) {
			// A new Feature is built instead of renaming in place: a feature "distance" under name
			// "chem" becomes "chem_distance" with its value unchanged.
			features.add(new Feature(name + "_" + feature.getName(), feature.getValue()));
		}
		return features;
	}

	

}
