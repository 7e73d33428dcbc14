/*
 * JAXB response wrapper for getDocument holding one ShownAbstract, which stays null if the
 * response carries no return element.
 */
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDocumentResponse", propOrder = {
    "_return"
})
public class GetDocumentResponse {

    // The leading underscore avoids the reserved word return, and the name attribute restores that
    // name on the wire.
    @XmlElement(name = "return")
    protected ShownAbstract _return;

    /**
     * 
     * @return
     *     returns ShownAbstract
     */
    public ShownAbstract getReturn() {
        return _return;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link ShownAbstract }
     *     
     */
    public void setReturn(ShownAbstract value) {
        this._return = value;
    }

}
