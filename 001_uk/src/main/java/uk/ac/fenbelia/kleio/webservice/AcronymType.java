/*
 * JAXB enum whose XML values are the constant names; fromValue throws IllegalArgumentException for
 * any other string.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "acronymType")
@XmlEnum
public enum AcronymType {
    UNKNOWN,
    LOCAL,
    GLOBAL;

    public String value() {
        return name();
    }

    public static AcronymType fromValue(final String v) {
        return valueOf(v);
    }

}
