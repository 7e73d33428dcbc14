/*
 * Groups features under an optional identifier and renders them as one line of name=value pairs.
 */
package org.ixnomex.ml.valrotec.classifier.feature;

import java.util.Collection;

import org.valrotec.classifier.Feature;

public class FeatureCollection
{
    
    private String identifier;
    private Collection<Feature> features;
    
    
    public FeatureCollection(String identifier, Collection<Feature> features) {
        super();
        this.identifier = identifier;
        this.features = features;
    }
    
    
    public FeatureCollection(Collection<Feature> features) {
        // Leaves the identifier null, so toString starts without a prefix.
        this(null, features);
    }
    
    
    public Collection<Feature> getFeatures()
    {
        return features;
    }
    
    
    public String getIdentifier()
    {
        return identifier;
    }
    
    @Override
    public String toString() {
        // Identifier "tok" with features a=1 and b=x gives "tok: a=1 b=x"; a null identifier gives
        // " a=1 b=x", with a leading space.
        StringBuilder string = new StringBuilder(identifier == null ? "" : identifier + ":");
        for (Feature feature : features) {
            string.append(' ').append(feature.getName()).append('=').append(feature.getValue());
        }
        return string.toString();
    }
}
