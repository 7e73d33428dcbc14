package org.ixnomex.ml.valrotec;

import java.util.List;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.valrotec.classifier.ValrotecAnnotator;
import org.valrotec.classifier.feature.extractor.simple.SimpleFeatureExtractor;
import org.ixnomex.ml.valrotec.classifier.feature.extractor.WindowExtractor;

/**
 * The type parameter is Boolean, so each instance gets a true or false outcome rather than the
 * String labels of ExampleUCompareSVMlinear.
 */
public class ExampleUCompareBinarySVMlinear extends ValrotecAnnotator<Boolean> {
	private List<SimpleFeatureExtractor> tokenFeatureExtractors;

	/**
	 * This WindowExtractor is the org.ixnomex.ml.valrotec.classifier.feature.extractor type. It
	 * is not valrotec's WindowExtractor, which the Beanshell annotators hold.
	 */
	private List<WindowExtractor> tokenSentenceFeatureExtractors;
	
	/**
	 * Trace the features of the CAS instances
	 */
	
	public static final String PARAM_TRACE_FEATURES = "TraceFeatures";
	
	private boolean traceFeatures;
	
	public ExampleUCompareBinarySVMlinear() {
		throw new Error("Unresolved compilation problems: \n" +
				"\tThe import org.ixnomex.ml.valrotec.FeatureTracableSequentialAnnotator.WeightedFeature cannot be resolved\n" +
				"\tDuplicate local variable outcome\n" +
				"\tWeightedFeature cannot be resolved to a type\n" +
				"\tWeightedFeature cannot be resolved to a type\n" +
				"\tmaxentFeatureTracer cannot be resolved\n" +
				"\tWeightedFeature cannot be resolved to a type\n" +
				"\tWeightedFeature cannot be resolved to a type\n" +
				"\tSyntax error on tokens, delete these tokens\n");
	}

	public boolean traceFeature() {    
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * Default location for output of training data.
	 */
	public static final String DEFAULT_OUTPUT_DIRECTORY = "c:/valrotec/example/liblinear/model";
	
	public void initialize(UimaContext context)	throws ResourceInitializationException {    
		throw new Error("Unresolved compilation problem: \n");	
	}

	public void process(JCas jCas) throws AnalysisEngineProcessException {
		throw new Error("Unresolved compilation problems: \n" +
				"\tDuplicate local variable outcome\n" +
				"\tWeightedFeature cannot be resolved to a type\n" +
				"\tWeightedFeature cannot be resolved to a type\n" +
				"\tmaxentFeatureTracer cannot be resolved\n" +
				"\tWeightedFeature cannot be resolved to a type\n" +
				"\tWeightedFeature cannot be resolved to a type\n" +
				"\tSyntax error on tokens, delete these tokens\n");
	}
	
	public void collectionProcessComplete() throws AnalysisEngineProcessException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * This program will train a ValrotecAnnotator to detect a chemical disease relation
	 * from PubMed abstracts annotated for chemicals, diseases, and the relations between them.
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
}
