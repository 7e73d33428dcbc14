package org.ixnomex.ml.valrotec.classifier.feature;

import java.util.regex.Pattern;

import org.valrotec.classifier.Feature;

/**
 * A Feature that also carries a type path string alongside its name and value.
 */
public class TypePathFeature extends Feature
{
    
    
    private String typePath;
    /**
     * Package-private, so other classes in this package can read it directly.
     */
    Pattern pattern;
    
    public TypePathFeature(String name, Object value, String typePath) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"org.valrotec.classifier.feature\" does not match the expected package \"org.ixnomex.ml.valrotec.classifier.feature\"\n");
    }
    
    
    public String getTypePath()
    {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    
    private String createName(String name) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
