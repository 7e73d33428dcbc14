/*
 * JAXB-bound pair of namespace and id strings, marshalled in that order as the XML type
 * externalReference; both are optional and stay null when their element is absent.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "externalReference", propOrder = {
    "namespace",
    "id"
})
public class ExternalReference {

    // Neither field is checked, and each setter stores any value, null included.
    protected String namespace;
    protected String id;

    /**
     * 
     * @return
     *     returns String
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setNamespace(String value) {
        this.namespace = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
