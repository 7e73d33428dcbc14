/*
 * JAXB request wrapper for getFacets carrying a required key string and a required Query,
 * marshalled in that order.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFacets", propOrder = {
    "key",
    "query"
})
public class GetFacets {

    @XmlElement(required = true)
    protected String key;
    // setQuery stores the Query by reference, so changing that object after the call changes what
    // is sent; a null is stored without complaint.
    @XmlElement(required = true)
    protected Query query;

    /**
     * 
     * @return
     *     returns String
     */
    public String getKey() {
        return key;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * 
     * @return
     *     returns Query
     */
    public Query getQuery() {
        return query;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Query }
     *     
     */
    public void setQuery(Query value) {
        this.query = value;
    }

}
