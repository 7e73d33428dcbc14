/*
 * JAXB-bound XML type acronym: it inherits every field of Annotation and adds one acronymType
 * element, which is written after the inherited elements and is read and set through a plain
 * getter and setter.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "acronym", propOrder = {
    "acronymType"
})
public class Acronym
    extends Annotation
{

    protected AcronymType acronymType;

    /**
     * 
     * @return
     *     returns AcronymType
     */
    public AcronymType getAcronymType() {
        return acronymType;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link AcronymType }
     *     
     */
    public void setAcronymType(AcronymType value) {
        this.acronymType = value;
    }

}
