/*
 * Labels each token with a true/false class. In process, every sentence is walked and each token
 * inside it gets a fresh feature list filled by four type-path extractors reading the token's pos,
 * stem, phrase and chunk values. In training mode the token's current class, parsed as a Boolean,
 * is written with those features as one instance. Otherwise the classifier's prediction is written
 * back into the token. initialize must run before process because it builds the extractor lists,
 * and collectionProcessComplete builds the model only after all instances are written.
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

public class ExampleUCompareBinarySVMlinear extends ValrotecAnnotator<Boolean> {
	
	private List<SimpleFeatureExtractor> tokenFeatureExtractors;
	
	private List<WindowExtractor> tokenSentenceFeatureExtractors;
	
	public static final String PARAM_TRACE_FEATURES = "TraceFeatures";

	private boolean traceFeatures;
	
	public static final String DEFAULT_OUTPUT_DIRECTORY = "c:/valrotec/example/liblinear/model";

	/**
	 * Always returns true; the traceFeatures field is not read here.
	 */
	public boolean traceFeature(){
		  return true;
	}

	public void initialize(UimaContext context) throws ResourceInitializationException {
		
		super.initialize(context);
		// Each extractor reads one attribute of a Token, so a token's features come out in the
		// order pos, stem, phrase, chunk.
		this.tokenFeatureExtractors = new ArrayList<SimpleFeatureExtractor>();
		this.tokenFeatureExtractors.add(new TypePathExtractor(Token.class, "pos"));
		this.tokenFeatureExtractors.add(new TypePathExtractor(Token.class, "stem"));
		this.tokenFeatureExtractors.add(new TypePathExtractor(Token.class, "phrase"));
		this.tokenFeatureExtractors.add(new TypePathExtractor(Token.class, "chunk"));
		this.tokenSentenceFeatureExtractors = new ArrayList<WindowExtractor>();
		// The single window extractor works on token pos values inside a sentence; the two counts
		// and the name are passed straight to that extractor class.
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
			
			// Only tokens covered by the current sentence are visited, and each token starts with
			// an empty list, so features never carry over from one token to the next.
			for (Token token : JCasUtil.selectCovered(jCas, Token.class, sentence)) {
				List<Feature> tokenFeatures = new ArrayList<Feature>();
				for (SimpleFeatureExtractor extractor : this.tokenFeatureExtractors) {
					tokenFeatures.addAll(extractor.extract(jCas, token));
				}
				if (this.isTraining()) {
					// Boolean.valueOf yields true only for the text true in any letter case; any
					// other class, null included, becomes false, e.g. TRUE gives true and B gives
					// false.
					outcome = token.getTokenClass();
					
					this.dataWriter.write(Instances.toInstance(Boolean.valueOf(outcome), tokenFeatures));
				} else {
					// The Boolean prediction is stored as the text true or false, which
					// Boolean.valueOf reads back correctly if these tokens are later used for
					// training.
					outcome = this.classify(tokenFeatures).toString();
					
					token.setTokenClass(outcome);
				}
			}
		}
	}

	public void collectionProcessComplete() throws AnalysisEngineProcessException {
		if (this.isTraining()) {
			// The builder is named by its class name and runs once per collection, only in
			// training mode.
			this.trainAndPackage("org.valrotec.classifier.liblinear.BinaryLIBLINEARClassifierBuilder");
		}
	}

	public static void main(String[] args) {
		// read in the command-line arguments
		TrainingOptions options = UCompare.parseArguments(TrainingOptions.class, args);
		// create the token-level top-level object
		UCompare ixnomex = new UCompare(options, ExampleUCompareBinarySVMlinear.class, ExampleUCompareBinarySVMlinear.class,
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
