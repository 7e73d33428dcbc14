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
 * Subclasses supply the candidates for each CAS through getCandidateIterator; the inherited
 * feature extractor lists are reused here.
 */
public abstract class BeanshellFeatureExtractorAnnotator extends
		FeatureTracableSequentialAnnotator {

  private List<SimpleFeatureExtractor> simpleFeatureExtractors;

  private List<WindowExtractor> windowExtractors;

  private List<AnnotationPairFeatureExtractor> annotationPairFeatureExtractors;

  private CandidateIterator candidateIterator;

  @Override
  public void initialize(UimaContext context) throws ResourceInitializationException {

    // The superclass is initialized before its extractor lists are read and copied into the fields
    // below.
    super.initialize(context);
    this.simpleFeatureExtractors = this.SimpleFeatureExtractors;
    this.windowExtractors = this.WindowExtractors;
    this.annotationPairFeatureExtractors = this.AnnotationPairFeatureExtractors;

  }

  /**
   * Called once for each process call, before the superclass handles the CAS.
   */
  public abstract CandidateIterator getCandidateIterator(JCas jcas);

  @Override
  public void process(JCas jcas) throws AnalysisEngineProcessException {

    // hand the candidates to the superclass

    // process simple features (it iterates over the candidates set by this method

    // in the calling process of the superclass)

    CandidateIterator candidate = getCandidateIterator(jcas);
    // The superclass iterates this field's candidates in its process.
    this.candidates = candidate;

    // This must come after the hand-over so the superclass sees this CAS's candidates.
    super.process(jcas);
  }

}
