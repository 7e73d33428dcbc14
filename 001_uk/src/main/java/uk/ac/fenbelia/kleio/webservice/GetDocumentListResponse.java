/*
 * JAXB response wrapper for getDocumentList holding a single DocumentList, or null when no return
 * element arrives.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDocumentListResponse", propOrder = {
    "_return"
})
public class GetDocumentListResponse {

    // The field is named _return because return is a Java keyword; the annotation maps it back to
    // the element name return.
    @XmlElement(name = "return")
    protected DocumentList _return;

    /**
     * 
     * @return
     *     returns DocumentList
     */
    public DocumentList getReturn() {
        return _return;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentList }
     *     
     */
    public void setReturn(DocumentList value) {
        this._return = value;
    }

}
