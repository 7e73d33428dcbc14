package org.ixnomex.ml.valrotec;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.resource.ResourceInitializationException;
import org.valrotec.classifier.ValrotecSequentialAnnotator;

/**
 * Reads the feature-tracing and extractor settings from the UIMA context under the parameter names
 * declared in FeatureTracableInterface.
 */
public class FeatureTracableSequentialAnnotator extends
		ValrotecSequentialAnnotator<String> implements
		FeatureTracableInterface {

	/**
	 * Shared by all instances. For example, 1.5 formats as "1.5000" by weightNumberFormat and as
	 * "1.50" by valueNumberFormat.
	 */
	public static NumberFormat weightNumberFormat = new DecimalFormat("0.0000");
	public static NumberFormat valueNumberFormat = new DecimalFormat("0.00");
	private boolean traceFeatures = false;
	protected String[] simpleFeatureExtractorScripts;
	protected String[] windowExtractorScripts;
	protected String[] annotationPairFeatureExtractorScripts;
	protected String tokenTypeString;
	protected String windowTypeString;
	protected String outcomeTypeString;
	protected String outcomeFeatureString;
	protected String candidateIteratorScript;

	public boolean traceFeature() {
		return traceFeatures;
	}
	
	@Override
	public void initialize(UimaContext context)
			throws ResourceInitializationException {
		super.initialize(context);
		
		// TraceFeatures must be configured. A missing value is null here, and unboxing it throws
		// NullPointerException.
		this.traceFeatures = ((Boolean) context
				.getConfigParameterValue(PARAM_TRACE_FEATURES))
				.booleanValue();
		// Array and string parameters are stored as returned, so an unset parameter leaves its
		// field null.
		this.simpleFeatureExtractorScripts = ((String[]) context
				.getConfigParameterValue(PARAM_SIMPLE_FEATURE_EXTRACTORS));
		this.windowExtractorScripts = ((String[]) context
				.getConfigParameterValue(PARAM_WINDOW_FEATURE_EXTRACTORS));
		this.annotationPairFeatureExtractorScripts = ((String[]) context.getConfigParameterValue(PARAM_ANNOTATION_PAIR_FEATURE_EXTRACTORS));
		
		// This literal must stay equal to PARAM_CANDIDATE_ITERATOR, or the parameter will not be
		// found.
		this.candidateIteratorScript = ((String) context.getConfigParameterValue("CandidateIterator"));
		this.tokenTypeString = ((String) context.getConfigParameterValue(PARAM_TOKEN_TYPE));
		this.windowTypeString = ((String) context.getConfigParameterValue(PARAM_WINDOW_TYPE));
		this.outcomeTypeString = ((String) context.getConfigParameterValue(PARAM_OUTCOME_TYPE));
		this.outcomeFeatureString = ((String) context.getConfigParameterValue(PARAM_OUTCOME_FEATURE));
	}

	@Override
	public void process(JCas aJCas) throws AnalysisEngineProcessException {
	}

}
