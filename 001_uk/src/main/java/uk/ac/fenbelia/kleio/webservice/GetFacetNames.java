/*
 * JAXB request wrapper for getFacetNames whose only content is a required key string, set and read
 * through a plain setter and getter.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFacetNames", propOrder = {
    "key"
})
public class GetFacetNames {

    @XmlElement(required = true)
    protected String key;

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

}
