/*
 * Labels each token with a string class, so more than two labels are possible. For every sentence,
 * each covered token gets features from four type-path extractors over its pos, stem, phrase and
 * chunk values. In training mode the token's class text is written unchanged as the label of one
 * instance. Otherwise the classifier's string result replaces the token's class. initialize must
 * run first to build the extractor lists, and collectionProcessComplete builds the model after the
 * superclass has finished its own end-of-collection work.
 */
package org.ixnomex.ml.valrotec;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.ValrotecAnnotator;
import org.valrotec.classifier.Instances;
import org.valrotec.classifier.feature.extractor.simple.SimpleFeatureExtractor;
import org.valrotec.classifier.feature.extractor.simple.TypePathExtractor;
import org.ixnomex.ml.valrotec.classifier.feature.extractor.WindowExtractor;
import org.ixnomex.shared.syntactic.Sentence;
import org.ixnomex.shared.syntactic.Token;
import org.uimafit.util.JCasUtil;

/**
 * Classifies tokens using part-of-speech, stem, phrase and chunk features.
 */

public class ExampleUCompareSVMlinear extends ValrotecAnnotator<String> {

	private List<SimpleFeatureExtractor> tokenFeatureExtractors;
	
	private List<WindowExtractor> tokenSentenceFeatureExtractors;
	
	public static final String PARAM_TRACE_FEATURES = "TraceFeatures";

	private boolean traceFeatures;

	public static final String DEFAULT_OUTPUT_DIRECTORY = "c:/valrotec/example/liblinear/model";


	/**
	 * Always returns true; the traceFeatures field is not consulted.
	 */
	public boolean traceFeature(){
		  return true;
	}
	
	public void initialize(UimaContext context) throws ResourceInitializationException {
		super.initialize(context);
		// A token's features come out in the fixed order pos, stem, phrase, chunk, one extractor
		// per attribute.
		this.tokenFeatureExtractors = new ArrayList<SimpleFeatureExtractor>();
		this.tokenFeatureExtractors.add(new TypePathExtractor(Token.class, "pos"));
		this.tokenFeatureExtractors.add(new TypePathExtractor(Token.class, "stem"));
		this.tokenFeatureExtractors.add(new TypePathExtractor(Token.class, "phrase"));
		this.tokenFeatureExtractors.add(new TypePathExtractor(Token.class, "chunk"));
		this.tokenSentenceFeatureExtractors = new ArrayList<WindowExtractor>();
		// The window extractor reads token pos values within a sentence; its counts and name go
		// directly to that extractor class.
		this.tokenSentenceFeatureExtractors.add(new WindowExtractor(new TypePathExtractor(Token.class, "pos"), 3, 3, "_context_"));
	}

	public void process(JCas jCas) throws AnalysisEngineProcessException {
		String outcome = null;
		for (Sentence sentence : JCasUtil.select(jCas, Sentence.class)) {
			List<Feature> sentenceFeatures = new ArrayList<Feature>();
			for (SimpleFeatureExtractor extractor : this.tokenFeatureExtractors) {
				sentenceFeatures.addAll(extractor.extract(jCas, sentence));
			}
			for (WindowExtractor extractor : this.tokenSentenceFeatureExtractors) {
				sentenceFeatures.addAll(extractor.extractWithin(jCas, sentence, Token.class));
			}
			// Each token in the sentence gets its own empty feature list, so no feature from an
			// earlier token is reused.
			for (Token token : JCasUtil.selectCovered(jCas, Token.class, sentence)) {
				List<Feature> tokenFeatures = new ArrayList<Feature>();
				for (SimpleFeatureExtractor extractor : this.tokenFeatureExtractors) {
					tokenFeatures.addAll(extractor.extract(jCas, token));
				}
				if (this.isTraining()) {
					outcome = token.getTokenClass();
					this.dataWriter.write(Instances.toInstance(outcome, tokenFeatures));
				} else {
					// The String result overwrites whatever class the token already had.
					outcome = this.classifier.classify(tokenFeatures);
					token.setTokenClass(outcome);
				}
			}
		}
	}

	public void collectionProcessComplete() throws AnalysisEngineProcessException {
		// The superclass's end-of-collection step runs first, then training mode builds the
		// multi-class model from every instance written during process.
		super.collectionProcessComplete();
		if (this.isTraining()) {
			this.trainAndPackage("org.valrotec.classifier.liblinear.MultiClassLIBLINEARClassifierBuilder");
		}
	}

	public static void main(String[] args) {
		// read in the command-line arguments
		TrainingOptions options = UCompare.parseArguments(TrainingOptions.class, args);
		// create the token-level top-level object
		UCompare ixnomex = new UCompare(options, ExampleUCompareSVMlinear.class, ExampleUCompareSVMlinear.class,
				DEFAULT_OUTPUT_DIRECTORY);

		// run training and/or test (based on the parameters)
		if (options.getTrain()) {
			// When both options are set, training is started before testing.
			ixnomex.train();
		}
		if (options.getTest()) {
			ixnomex.test();
		}
	}

}
