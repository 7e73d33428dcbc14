package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for namedEntity.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="namedEntity">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DISEASE"/>
 *     &lt;enumeration value="GENE"/>
 *     &lt;enumeration value="METABOLITE"/>
 *     &lt;enumeration value="DRUG"/>
 *     &lt;enumeration value="ORGAN"/>
 *     &lt;enumeration value="PROTEIN"/>
 *     &lt;enumeration value="SYMPTOM"/>
 *     &lt;enumeration value="HUMAN_PHENOM"/>
 *     &lt;enumeration value="NATURAL_PHENOM"/>
 *     &lt;enumeration value="GENERAL_PHENOM"/>
 *     &lt;enumeration value="DIAG_PROC"/>
 *     &lt;enumeration value="THERAPEUTIC_PROC"/>
 *     &lt;enumeration value="INDICATOR"/>
 *     &lt;enumeration value="PATHOLOGIC_FUNC"/>
 *     &lt;enumeration value="BACTERIA"/>
 *     &lt;enumeration value="GENE_OR_PROTEIN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "namedEntity")
@XmlEnum
public enum NamedEntity {

    /**
     * Constant names are the XML values themselves. Renaming a constant changes what goes over the
     * wire.
     */
    DISEASE,
    GENE,
    METABOLITE,
    DRUG,
    ORGAN,
    PROTEIN,
    SYMPTOM,
    HUMAN_PHENOM,
    NATURAL_PHENOM,
    GENERAL_PHENOM,
    DIAG_PROC,
    THERAPEUTIC_PROC,
    INDICATOR,
    PATHOLOGIC_FUNC,
    BACTERIA,
    GENE_OR_PROTEIN;

    /**
     * This returns the constant name, which matches the schema enumeration exactly.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any string that is not a constant name,
     * including a different case, and NullPointerException for null.
     */
    public static NamedEntity fromValue(String v) {
        return valueOf(v);
    }

}
