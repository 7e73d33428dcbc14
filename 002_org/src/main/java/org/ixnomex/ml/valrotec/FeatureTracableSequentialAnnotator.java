package org.ixnomex.ml.valrotec;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.cas.DoubleArray;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.ixnomex.ml.CandidateIterator;
import org.ixnomex.ml.Context;
import org.ixnomex.ml.valrotec.classifier.feature.extractor.WindowTraceExtractor;
import org.ixnomex.shared.FeatureTrace;
import org.ixnomex.shared.FeatureWeights;
import org.ixnomex.shared.semantic.LinkedAnnotationSet;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.Instances;
import org.valrotec.classifier.ValrotecSequentialAnnotator;
import org.valrotec.classifier.feature.extractor.WindowExtractor;
import org.valrotec.classifier.feature.extractor.annotationpair.AnnotationPairFeatureExtractor;
import org.valrotec.classifier.feature.extractor.simple.SimpleFeatureExtractor;
import org.valrotec.classifier.libsvm.LIBSVMClassifier;
import org.valrotec.classifier.libsvm.LIBSVMFeatureTracer;
import org.valrotec.classifier.opennlp.MaxentFeatureTracer;

import bsh.EvalError;
import bsh.Interpreter;

/**
 * Reads the feature-tracing and extractor settings from the UIMA context under the parameter names
 * declared in FeatureTracableInterface. Each extractor parameter holds BeanShell scripts, each
 * yielding one extractor; the CandidateIterator script yields the candidates of a CAS, which it sees
 * as jcas. The scripts see the type parameters as tokenType, windowType, outcomeType and
 * outcomeFeature.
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

	protected List<SimpleFeatureExtractor> SimpleFeatureExtractors;

	protected List<WindowExtractor> WindowExtractors;

	protected List<AnnotationPairFeatureExtractor> AnnotationPairFeatureExtractors;

	/**
	 * The candidates of the CAS in process when a subclass sets them before this class's process
	 * runs; otherwise the CandidateIterator script makes them.
	 */
	protected CandidateIterator candidates;

	private Interpreter interpreter = new Interpreter();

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
		try {
			interpreter.set("tokenType", tokenTypeString);
			interpreter.set("windowType", windowTypeString);
			interpreter.set("outcomeType", outcomeTypeString);
			interpreter.set("outcomeFeature", outcomeFeatureString);
			this.SimpleFeatureExtractors = evaluate(simpleFeatureExtractorScripts);
			this.WindowExtractors = evaluate(windowExtractorScripts);
			this.AnnotationPairFeatureExtractors = evaluate(annotationPairFeatureExtractorScripts);
			// Tracing classifies with the feature tracer of the model's back end.
			if (traceFeatures && !isTraining()) {
				JarFile jar = new JarFile(classifierJar);
				this.classifier = classifier instanceof LIBSVMClassifier ? new LIBSVMFeatureTracer(jar)
						: new MaxentFeatureTracer(jar);
				jar.close();
			}
		} catch (Exception e) {
			throw new ResourceInitializationException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <E> List<E> evaluate(String[] scripts) throws EvalError {
		List<E> objects = new ArrayList<E>();
		if (scripts != null) {
			for (String script : scripts) {
				objects.add((E) interpreter.eval(script));
			}
		}
		return objects;
	}

	/**
	 * Extracts the features of each candidate, each feature with the annotations it comes from. In
	 * training the candidate's encoded outcome and its features make an instance; otherwise the
	 * classified label is decoded into the CAS by the candidate's context and, with TraceFeatures,
	 * the weights behind the decision are recorded.
	 */
	@Override
	public void process(JCas aJCas) throws AnalysisEngineProcessException {
		try {
			CandidateIterator iterator = candidates;
			if (iterator == null) {
				interpreter.set("jcas", aJCas);
				iterator = (CandidateIterator) interpreter.eval(candidateIteratorScript);
			}
			while (iterator.hasNext()) {
				Context context = iterator.next();
				LinkedHashMap<Feature, TOP[]> features = new LinkedHashMap<Feature, TOP[]>();
				for (SimpleFeatureExtractor extractor : SimpleFeatureExtractors) {
					Annotation argument = context.getArgument(extractor);
					for (Feature feature : extractor.extract(aJCas, argument)) {
						features.put(feature, new TOP[] { argument });
					}
				}
				for (WindowExtractor extractor : WindowExtractors) {
					Annotation window = context.getWindowArgument(extractor);
					Annotation argument = context.getArgument(extractor);
					if (extractor instanceof WindowTraceExtractor) {
						for (Map.Entry<Feature, TOP> entry : ((WindowTraceExtractor) extractor)
								.extractTrace(aJCas, window, argument).entrySet()) {
							features.put(entry.getKey(), new TOP[] { entry.getValue() });
						}
					} else {
						for (Feature feature : extractor.extract(aJCas, argument, window)) {
							features.put(feature, new TOP[] { argument });
						}
					}
				}
				for (AnnotationPairFeatureExtractor extractor : AnnotationPairFeatureExtractors) {
					Annotation left = context.getLeftAnnotation(extractor);
					Annotation right = context.getRightAnnotation(extractor);
					for (Feature feature : extractor.extract(aJCas, left, right)) {
						features.put(feature, new TOP[] { left, right });
					}
				}
				List<Feature> featureList = new ArrayList<Feature>(features.keySet());
				if (isTraining()) {
					this.dataWriter.write(Instances.toInstance(context.encodeOutcome(context
							.getOutcome()), featureList));
				} else {
					context.decodeOutcome(classify(featureList), aJCas);
					if (traceFeatures) {
						trace(aJCas, features);
					}
				}
			}
		} catch (Exception e) {
			throw new AnalysisEngineProcessException(e);
		}
	}

	/**
	 * Adds a FeatureTrace whose one n-best list holds FeatureWeights for each outcome of the model,
	 * the outcome with the highest total score first. Its labels name the features as the model
	 * knows them ("Token_stem_run", or the name alone for a number), those with the highest score
	 * (weight times value) first, each with its weight, value and a LinkedAnnotationSet of the
	 * annotations it comes from.
	 */
	@SuppressWarnings("unchecked")
	private void trace(JCas jcas, LinkedHashMap<Feature, TOP[]> features) throws Exception {
		List<Feature> featureList = new ArrayList<Feature>(features.keySet());
		AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights = (AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]>) classifier
				.getClass().getMethod("weights", List.class, int.class).invoke(classifier,
						featureList, featureList.size());
		List<Map.Entry<FeatureWeights, Double>> nbest = new ArrayList<Map.Entry<FeatureWeights, Double>>();
		for (Map.Entry<String, double[]> outcome : weights.getKey().entrySet()) {
			List<WeightedFeature> weightedFeatures = new ArrayList<WeightedFeature>();
			for (int i = 0; i < featureList.size(); i++) {
				weightedFeatures.add(new WeightedFeature(outcome.getValue()[i], weights.getValue()[i],
						featureList.get(i)));
			}
			Collections.sort(weightedFeatures);
			int size = weightedFeatures.size();
			FeatureWeights featureWeights = new FeatureWeights(jcas);
			featureWeights.setOutcomeString(outcome.getKey());
			featureWeights.setLabels(new StringArray(jcas, size));
			featureWeights.setWeights(new DoubleArray(jcas, size));
			featureWeights.setValues(new DoubleArray(jcas, size));
			featureWeights.setSpans(new FSArray(jcas, size));
			double score = 0;
			for (int k = 0; k < size; k++) {
				WeightedFeature weightedFeature = weightedFeatures.get(k);
				Feature feature = weightedFeature.getFeature();
				featureWeights.setLabels(k, feature.getValue() instanceof Number ? feature.getName()
						: feature.getName() + "_" + feature.getValue());
				featureWeights.setWeights(k, weightedFeature.getWeight());
				featureWeights.setValues(k, weightedFeature.getValue());
				TOP[] sources = features.get(feature);
				LinkedAnnotationSet span = new LinkedAnnotationSet(jcas);
				span.setLinkedAnnotations(new FSArray(jcas, sources.length));
				span.getLinkedAnnotations().copyFromArray(sources, 0, 0, sources.length);
				featureWeights.getSpans().set(k, span);
				score += weightedFeature.getScore();
			}
			nbest.add(new AbstractMap.SimpleEntry<FeatureWeights, Double>(featureWeights, score));
		}
		Collections.sort(nbest, (a, b) -> Double.compare(b.getValue(), a.getValue()));
		FSArray nbestArray = new FSArray(jcas, nbest.size());
		for (int j = 0; j < nbest.size(); j++) {
			nbestArray.set(j, nbest.get(j).getKey());
		}
		FeatureTrace trace = new FeatureTrace(jcas);
		trace.setNbests(new FSArray(jcas, 1));
		trace.getNbests().set(0, nbestArray);
		trace.addToIndexes();
	}

}
