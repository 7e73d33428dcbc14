package uk.ac.ebi.cdb.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getCitationsResponse complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * <complexType name="getCitationsResponse">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="return" type="{http://cdb.ebi.ac.uk/webservice/}responseWrapper" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCitationsResponse", propOrder = {
    "_return"
})
public class GetCitationsResponse {

    // "return" is a Java keyword, so the field is named _return and mapped back to the element
    // name here. propOrder must list the field name, not the element name.
    @XmlElement(name = "return")
    protected ResponseWrapper _return;

    /**
     * Gets the value of the return property.
     *
     * @return possible object is {@link ResponseWrapper }
     *
     */
    public ResponseWrapper getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     *
     * @param value allowed object is {@link ResponseWrapper }
     *
     */
    public void setReturn(ResponseWrapper value) {
        // Null is accepted, since the element is optional, and leaves it out of the marshalled
        // XML.
        this._return = value;
    }
}
