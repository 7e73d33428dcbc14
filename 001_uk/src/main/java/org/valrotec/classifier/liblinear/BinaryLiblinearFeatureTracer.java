/*
 * Extends the binary LIBLINEAR classifier, built from a jar model file, and adds a check of
 * whether the inherited features encoder drops a given feature.
 */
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

public class BinaryLiblinearFeatureTracer extends BinaryLIBLINEARClassifier {
	public BinaryLiblinearFeatureTracer(JarFile modelFile) throws IOException, ValrotecException {
		super(modelFile);
	}
	
	/**
	 * Encodes the feature on its own. An empty vector means skipped, and so does an encoding
	 * exception, whose stack trace is printed. So true means the feature adds nothing to the
	 * encoded vector.
	 */
	public boolean isSkipped(Feature feature) {
		ArrayList<Feature> l = new ArrayList<Feature>();
		l.add(feature);
		FeatureVector list = null;
		try {
			list = featuresEncoder.encodeAll(l);
		} catch (ValrotecException ce) {
			ce.printStackTrace();
			return true;
		}
		Iterator iter = list.iterator();
		if(!iter.hasNext()) return true; //empty feature
		else return false;
	}
	
	public AbstractMap.SimpleEntry<LinkedHashMap<String, double[]>,float[]> weights(List<Feature> features, int n) throws ValrotecException {
		throw new Error("Not implemented");
	}

}
