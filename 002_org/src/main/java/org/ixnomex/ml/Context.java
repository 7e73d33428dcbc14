package org.ixnomex.ml;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.valrotec.classifier.feature.extractor.WindowExtractor;
import org.valrotec.classifier.feature.extractor.annotationpair.AnnotationPairFeatureExtractor;
import org.valrotec.classifier.feature.extractor.simple.SimpleFeatureExtractor;

/**
 * A Context is a unit over which a single classification decision will be made.
 * 
 * @see CandidateIterator
 * @see org.valrotec.classifier.Instance
 */
public abstract class Context {

	/**
	 * Gets the label for this context. This should be converted to a String label by the
	 * encodeOutcome method.
	 * @see #encodeOutcome
	 * 
	 * @return the label for this context.
	 */
	public abstract TOP getOutcome();

	
	/**
	 * Constructs an Outcome by decoding the label after reading a training datafile.
	 * @param label is a ValroTec feature string to be decoded to an Outcome.
	 * @param topView is a CAS allowing an Annotation to be created
	 */
	public abstract TOP decodeOutcome(String label, JCas topView);

	/**
	 * Gets the String label for this context. This should be converted back by the
	 * decodeOutcome method.
	 * @see #decodeOutcome
	 * @param label is the TOP that this classification aims to identify
	 * @return the label encoded as a ValroTec feature string
	 */
	public abstract String encodeOutcome(TOP label);

	/**
	 * Each getter returns the annotation that the given extractor should work on. The extractor
	 * argument lets a subclass return different annotations to different extractors from one
	 * context.
	 */
	public abstract Annotation getRightAnnotation(AnnotationPairFeatureExtractor extractor);
	
	public abstract Annotation getLeftAnnotation(AnnotationPairFeatureExtractor extractor);
	
	/**
	 * Window extractors can ask for two things: the window argument, or the plain argument below.
	 */
	public abstract Annotation getWindowArgument(WindowExtractor extractor);
	
	public abstract Annotation getArgument(WindowExtractor extractor);
	
	public abstract Annotation getArgument(SimpleFeatureExtractor extractor);

}
