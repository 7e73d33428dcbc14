package org.ixnomex.ml.valrotec;

import java.util.List;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.valrotec.classifier.feature.extractor.WindowExtractor;
import org.valrotec.classifier.feature.extractor.annotationpair.AnnotationPairFeatureExtractor;
import org.valrotec.classifier.feature.extractor.simple.SimpleFeatureExtractor;
import org.ixnomex.ml.CandidateIterator;

/**
 * An abstract class that can be specialized easily to create
 * a new UIMA ValrotecSequentialAnnotator component that includes
 * a derived classifier and a set of feature extractors. 
 * In particular, it is useful for optimizing different models differing on the way how features are extracted for optimal parameter search.
 * 
 */
public abstract class BeanshellFeatureExtractorSequentialAnnotator extends FeatureTracableSequentialAnnotator {

	
	/**
	 * A list of simple feature extractors to be used
	 * to extract features that will be used for determining classification.
	 */
	private List<SimpleFeatureExtractor> simpleFeatureExtractors;
	
	/**
	 * A list of window feature extractors used to extract features from span
	 * data (e.g. covered tokens).
	 */
	private List<WindowExtractor> windowExtractors;
	
	/**
	 * A list of annotation pair feature extractors used to extract features
	 * from annotation pairs
	 */
	private List<AnnotationPairFeatureExtractor> annotationPairFeatureExtractors;
	
	/**
	 * A CandidateIterator instance used to obtain
	 * individual Annotation candidate instances to be
	 * classified as either positive or negative instances.
	 */
	private CandidateIterator candidateIterator;
	
	/**
	 * The extractor lists here use valrotec's WindowExtractor and AnnotationPairFeatureExtractor
	 * types. They are not the same-named types under
	 * org.ixnomex.ml.valrotec.classifier.feature.extractor, so check the package before adding
	 * extractors from that tree.
	 */
	public BeanshellFeatureExtractorSequentialAnnotator() {
		throw new Error("Unresolved compilation problem: \n\tThe import org.ixnomex.ml.valrotec.FeatureTracableSequentialAnnotator.WeightedFeature cannot be resolved\n");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(UimaContext context)	throws ResourceInitializationException {    
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * Obtain CandidateIterator instance for the given jCas object 
	 * to iterate over individual Annotation candidates.
	 * @param jCas the jCas object for which to obtain the CandidateIterator instance.
	 * @return a CandidateIterator instance for the given jCas object to iterate over individual Annotation candidates.
	 */
	public abstract CandidateIterator getCandidateIterator(JCas jCas);
	 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process(JCas jCas) throws AnalysisEngineProcessException {
		throw new Error("Unresolved compilation problem: \n");
		
	}
}
