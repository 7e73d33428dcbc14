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
  
  public AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>, float[]> weights(
      List<Feature> features,int maxResults) throws ValrotecException {
    throw new Error("Unresolved compilation problem: \n"
        + "\tThis method must return a result of type AbstractMap.SimpleEntry<LinkedHashMap<String,double[]>,float[]>\n");
  }
}
