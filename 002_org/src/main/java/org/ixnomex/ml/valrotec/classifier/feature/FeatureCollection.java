package org.ixnomex.ml.valrotec.classifier.feature;

import java.util.Collection;

import org.valrotec.classifier.Feature;

public class FeatureCollection
{
    
    private String identifier;
    private Collection<Feature> features;
    
    
    /**
     * Groups features under an identifier. The one-argument constructor below accepts the features
     * alone.
     */
    public FeatureCollection(String identifier, Collection<Feature> features) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature\"\n");
    }
    
    
    public FeatureCollection(Collection<Feature> features) {
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature\"\n");
    }
    
    
    public Collection<Feature> getFeatures()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    
    public String getIdentifier()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    @Override
    public String toString() {
        throw new Error("Unresolved compilation problem: \n");
    }
}
