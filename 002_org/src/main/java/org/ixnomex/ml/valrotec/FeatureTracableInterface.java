/*
 * Names the configuration parameters that the sequential annotator reads for tracing, extractor
 * scripts, candidate iteration and type settings, plus two default locations. It also defines
 * WeightedFeature, which pairs a feature with a model weight and a value. The annotator's trace
 * builds one WeightedFeature per feature and outcome, sorts them so the highest score comes first,
 * and sums their scores per outcome.
 */
package org.ixnomex.ml.valrotec;

import org.valrotec.classifier.Feature;

public interface FeatureTracableInterface {
	public static final String PARAM_TRACE_FEATURES = "TraceFeatures";
	public static final String PARAM_SIMPLE_FEATURE_EXTRACTORS = "SimpleFeatureExtractors";
	public static final String PARAM_WINDOW_FEATURE_EXTRACTORS = "WindowFeatureExtractors";
	public static final String PARAM_ANNOTATION_PAIR_FEATURE_EXTRACTORS = "AnnotationPairFeatureExtractors";
	public static final String PARAM_CANDIDATE_ITERATOR = "CandidateIterator";
	public static final String PARAM_TOKEN_TYPE = "TokenType";
	public static final String DEFAULT_MODEL = "c:/valrotec/example/pos/model/model.jar";
	public static final String PARAM_WINDOW_TYPE = "WindowType";
	public static final String PARAM_OUTCOME_TYPE = "OutcomeType";
	public static final String PARAM_OUTCOME_FEATURE = "OutcomeFeature";
	public static final String DEFAULT_OUTPUT_DIRECTORY = "c:/valrotec/example/pos/model";
	public static class WeightedFeature implements Comparable<WeightedFeature> {
		private double weight;
		private double value;
		/**
		 * Fixed at construction as weight times value; setWeight and setValue leave it as it was.
		 */
		private double score;
		private Feature feature;
		
		public double getWeight() {
			return weight;
		}
		public void setWeight(double weight) {
			this.weight = weight;
		}
		public double getValue() {
			return value;
		}
		public void setValue(double value) {
			this.value = value;
		}

		public double getScore() {
			return score;
		}
		public void setScore(double score) {
			this.score = score;
		}
		public Feature getFeature() {
			return feature;
		}
		public void setFeature(Feature feature) {
			this.feature = feature;
		}
		
		public WeightedFeature(double weight, double value, Feature feature) {
			super();
			this.weight = weight;
			this.value = value;
			// For weight 0.5 and value 2.0 the score is 1.0.
			this.score = weight * value;
			this.feature = feature;
		}
		@Override
		public int compareTo(WeightedFeature o) {
			int sCompare = Double.compare(score, o.score);
			if (sCompare != 0)
				return -sCompare;
			int compare = Double.compare(weight, o.weight);
			if (compare != 0)
				return -compare;
			return hashCode() - o.hashCode();
		}		
		@Override
		public String toString() {
			return feature.getName() + "\\t" + "s: " + score + "\\tw: " + weight + "\\tv: " + value;
		}
	}
	
}
