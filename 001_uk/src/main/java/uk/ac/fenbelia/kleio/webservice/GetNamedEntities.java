/*
 * JAXB request wrapper for getNamedEntities with the same shape as GetDocument: a required key and
 * a required documentId, both strings, marshalled key first.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getNamedEntities", propOrder = {
    "key",
    "documentId"
})
public class GetNamedEntities {

    // Both elements are required only in the schema; the setters store null or empty strings
    // unchanged.
    @XmlElement(required = true)
    protected String key;
    @XmlElement(required = true)
    protected String documentId;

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
     *     returns String
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setDocumentId(String value) {
        this.documentId = value;
    }

}
