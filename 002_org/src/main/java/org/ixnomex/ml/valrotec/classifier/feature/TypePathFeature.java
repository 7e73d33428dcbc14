/*
 * A feature that keeps the type path it came from and, when no name is given, names itself after
 * that path.
 */
package org.ixnomex.ml.valrotec.classifier.feature;

import java.util.regex.Pattern;

import org.valrotec.classifier.Feature;

public class TypePathFeature extends Feature
{
    
    
    private String typePath;
    Pattern pattern;
    
    public TypePathFeature(String name, Object value, String typePath) {
        super();
        this.typePath = typePath;
        // Must be set before createName runs on the next line; a null name and path "Token/stem"
        // give the name "Token_stem".
        this.pattern = Pattern.compile("/");
        this.name = createName(name);
        this.value = value;
    }
    
    
    public String getTypePath()
    {
        return typePath;
    }
    
    
    private String createName(String name) {
        return name != null ? name : pattern.matcher(typePath).replaceAll("_");
    }
}
