// Stand-in for the outside ML framework (org.valrotec): turns features into the input form of one
// learning library.
package org.valrotec.classifier.encoder;

import java.io.Serializable;
import java.util.List;

import org.valrotec.ValrotecException;
import org.valrotec.classifier.Feature;

public interface FeaturesEncoder<E> extends Serializable {

	public E encodeAll(List<Feature> features) throws ValrotecException;
}
