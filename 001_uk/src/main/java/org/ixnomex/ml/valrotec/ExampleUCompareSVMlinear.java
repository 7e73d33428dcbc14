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
 * A simple example built on valrotec using U-Compare-based feature traceability.
 * 
 *
 */
public class ExampleUCompareSVMlinear extends ValrotecAnnotator<String> {
	/**
	 * The class is a ValrotecAnnotator<String>, so outcomes are String labels rather than the
	 * Boolean ones of ExampleUCompareBinarySVMlinear.
	 */
	private List<SimpleFeatureExtractor> tokenFeatureExtractors;

	/**
	 * This WindowExtractor comes from org.ixnomex.ml.valrotec.classifier.feature.extractor, not
	 * from valrotec.
	 */
	private List<WindowExtractor> tokenSentenceFeatureExtractors;

	/**
	 * Trace the features of the CAS instances
	 */
	
	public static final String PARAM_TRACE_FEATURES = "TraceFeatures";
	
	private boolean traceFeatures;
	
	public ExampleUCompareSVMlinear() {
		throw new Error("Unresolved compilation problem: \n\tThe import org.ixnomex.ml.valrotec.FeatureTracableSequentialAnnotator.WeightedFeature cannot be resolved\n");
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
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public void collectionProcessComplete() throws AnalysisEngineProcessException {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * An example built on valrotec.
	 * Modified for Annotation Comparison with U-Compare paired features.
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
}
