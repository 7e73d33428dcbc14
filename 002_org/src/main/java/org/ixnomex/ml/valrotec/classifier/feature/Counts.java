package org.ixnomex.ml.valrotec.classifier.feature;

import java.util.Collection;
import java.util.Map;

public class Counts
{
    
    
    private String featureName;
    private String identifier;
    /**
     * The wildcard key type accepts a count map keyed by any type. That is why getValues and
     * getCount work in terms of Object.
     */
    private Map<? extends Object, Integer> countsMap;
    
    
    /**
     * Takes an identifier in addition to the feature name and counts. The two-argument constructor
     * below takes no identifier.
     */
    public Counts(String featureName, String identifier, Map<? extends Object, Integer> countsMap) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature\"\n");
    }

    
    public Counts(String featureName, Map<? extends Object, Integer> countsMap) {
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature\"\n");
    }
    
    
    public String getFeatureName()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    
    public String getIdentifier()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    
    public Collection<? extends Object> getValues()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    
    public int getCount(Object value)
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    
    public int getTotalCount()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
}
