/*
 * JAXB-bound facet entry pairing a required name string with a long frequency, in the element
 * order name then freq.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "facetValue", propOrder = {
    "name",
    "freq"
})
public class FacetValue {

    @XmlElement(required = true)
    protected String name;
    // Primitive long, so it is never null and is 0 when the freq element is missing; setFreq
    // stores any value, negatives included.
    protected long freq;

    /**
     * 
     * @return
     *     returns String
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * 
     * @return
     *     returns long
     */
    public long getFreq() {
        return freq;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     long
     *     
     */
    public void setFreq(long value) {
        this.freq = value;
    }

}
