/*
 * JAXB query node of type facetNode: a Node subclass carrying a facet name and a value as two
 * required string elements, marshalled with the facet first.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "facetNode", propOrder = {
    "facet",
    "value"
})
public class FacetNode
    extends Node
{

    // required = true only makes the schema demand the element; the setters accept null and
    // perform no check.
    @XmlElement(required = true)
    protected String facet;
    @XmlElement(required = true)
    protected String value;

    /**
     * 
     * @return
     *     returns String
     */
    public String getFacet() {
        return facet;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setFacet(String value) {
        this.facet = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getValue() {
        return value;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

}
