/*
 * Holds one search string for the web service; with field access, JAXB binds the value field
 * directly as the stringNode type's single element.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A subclass of Node holding a plain search string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringNode", propOrder = {
    "value"
})
public class StringNode
    extends Node
{

    // required = true makes the generated schema demand this element (minOccurs 1) rather than
    // leave it optional.
    @XmlElement(required = true)
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
