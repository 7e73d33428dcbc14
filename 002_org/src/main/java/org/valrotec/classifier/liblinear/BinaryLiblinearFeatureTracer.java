package org.valrotec.classifier.liblinear;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.jar.JarFile;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;
import org.valrotec.classifier.util.featurevector.FeatureVector;

/**
 * Gives access to the loaded binary model's encoder to check how single features are encoded.
 */
public class BinaryLiblinearFeatureTracer extends BinaryLIBLINEARClassifier {

  public BinaryLiblinearFeatureTracer(JarFile modelSubDirectory) throws IOException,
      ValrotecException {
    super(modelSubDirectory);
  }

  /**
   * Tells whether the feature is dropped by the encoder, i.e. encodes to an empty vector.
   */
  public boolean isSkipped(Feature feature){
    List<Feature> features = new ArrayList<Feature>();
    features.add(feature);
    // work directly with the FeatureVector
    FeatureVector fv = null;
    // An encoding failure prints its trace and counts as skipped, so the caller gets true rather
    // than an exception.
    try {
      fv = this.featuresEncoder.encodeAll(features);
    } catch (ValrotecException e) {
      e.printStackTrace();
      return true;
    }
    // Any single entry in the vector is enough for false; its value is not looked at.
    Iterator<?> iter = fv.iterator();
    if(!iter.hasNext()){
      return true;
    }
    return false;
  }
  
  /**
   * Maps each outcome to the model weight of each feature, paired with the features' encoded
   * values; a feature the encoder drops has weight and value 0. The binary model holds one weight
   * vector, for its first label, and the other label gets its negation.
   */
  public AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights(
      List<Feature> features,int maxResults) throws ValrotecException {
    double[] modelWeights = this.model.getFeatureWeights();
    double[] weights = new double[features.size()];
    double[] negatedWeights = new double[features.size()];
    float[] values = new float[features.size()];
    for (int i = 0; i < features.size(); i++) {
      for (FeatureVector.Entry entry : this.featuresEncoder.encodeAll(features.subList(i, i + 1))) {
        if (entry.index <= this.model.getNrFeature()) {
          weights[i] = modelWeights[entry.index - 1];
          negatedWeights[i] = -weights[i];
        }
        values[i] = (float) entry.value;
      }
    }
    int[] labels = this.model.getLabels();
    LinkedHashMap<String, double[]> returnMap = new LinkedHashMap<String, double[]>();
    returnMap.put(String.valueOf(this.outcomeEncoder.decode(String.valueOf(labels[0]))), weights);
    returnMap.put(String.valueOf(this.outcomeEncoder.decode(String.valueOf(labels[1]))),
        negatedWeights);
    return new AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]>(returnMap, values);
  }
}
