/*
 * Keeps, for one feature name and an optional identifier, how many times each value occurred, and
 * answers single counts and their sum.
 */
package org.ixnomex.ml.valrotec.classifier.feature;

import java.util.Collection;
import java.util.Map;

public class Counts
{
    
    
    private String featureName;
    private String identifier;
    private Map<? extends Object, Integer> countsMap;
    
    
    public Counts(String featureName, String identifier, Map<? extends Object, Integer> countsMap) {
        super();
        this.featureName = featureName;
        this.identifier = identifier;
        this.countsMap = countsMap;
    }

    
    /**
     * Leaves the identifier null.
     */
    public Counts(String featureName, Map<? extends Object, Integer> countsMap) {
        this(featureName, null, countsMap);
    }
    
    
    public String getFeatureName()
    {
        return featureName;
    }
    
    
    public String getIdentifier()
    {
        return identifier;
    }
    
    
    public Collection<? extends Object> getValues()
    {
        return countsMap.keySet();
    }
    
    
    public int getCount(Object value)
    {
        Integer count = countsMap.get(value);
        // A value absent from the map counts as 0 rather than unboxing a null.
        return count == null ? 0 : count;
    }
    
    
    public int getTotalCount()
    {
        // Sums every value's count, so an empty map yields 0 and {a=2, b=3} yields 5.
        int total = 0;
        for (Integer count : countsMap.values()) {
            total += count;
        }
        return total;
    }
    
}
