/*
 * JAXB-bound summary of one facet: its name, a long frequency and an optional FacetValues wrapper
 * whose facetValue elements unmarshal into a lazily created list of FacetValue name and frequency
 * pairs. The elements go on the wire in propOrder: facetName, then facetFreq, then facetValues.
 */
package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "facetList", propOrder = {
    "facetName",
    "facetFreq",
    "facetValues"
})
public class FacetList {

    protected String facetName;
    // Primitive long, so an absent facetFreq element leaves 0.
    protected long facetFreq;
    // Null until set or unmarshalled, because getFacetValues never creates the wrapper; check it
    // for null before calling getFacetValue.
    protected FacetList.FacetValues facetValues;

    /**
     * 
     * @return
     *     returns String
     */
    public String getFacetName() {
        return facetName;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setFacetName(String value) {
        this.facetName = value;
    }

    /**
     * 
     * @return
     *     returns long
     */
    public long getFacetFreq() {
        return facetFreq;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     long
     *     
     */
    public void setFacetFreq(long value) {
        this.facetFreq = value;
    }

    /**
     * 
     * @return
     *     returns FacetValues
     */
    public FacetList.FacetValues getFacetValues() {
        return facetValues;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link FacetList.FacetValues }
     *     
     */
    public void setFacetValues(FacetList.FacetValues value) {
        this.facetValues = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "facetValue"
    })
    public static class FacetValues {

        protected List<FacetValue> facetValue;

        // Creates the list on first use and returns the live instance, so appending to it is how
        // values are added.
        public List<FacetValue> getFacetValue() {
            if (facetValue == null) {
                facetValue = new ArrayList<FacetValue>();
            }
            return this.facetValue;
        }

    }

}
