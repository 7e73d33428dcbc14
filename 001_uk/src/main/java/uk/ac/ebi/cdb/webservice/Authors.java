package uk.ac.ebi.cdb.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for authors complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * <complexType name="authors">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="collectiveName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="fullName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="initials" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="lastName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authors", propOrder = {
    "collectiveName",
    "fullName",
    "initials",
    "lastName"
})
public class Authors {

    // With field access, JAXB reads and writes these fields directly, and propOrder fixes their
    // element order. Renaming a field changes the XML element name as well. Every element is
    // optional, so each field is null when it is absent from the message.
    protected String collectiveName;
    protected String fullName;
    protected String initials;
    protected String lastName;

    /**
     * Gets the value of the collectiveName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCollectiveName() {
        return collectiveName;
    }

    /**
     * Sets the value of the collectiveName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCollectiveName(String value) {
        // Null is accepted and leaves the element out of the marshalled XML.
        this.collectiveName = value;
    }

    /**
     * Gets the value of the fullName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the initials property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getInitials() {
        return initials;
    }

    /**
     * Sets the value of the initials property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setInitials(String value) {
        this.initials = value;
    }

    /**
     * Gets the value of the lastName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLastName(String value) {
        this.lastName = value;
    }
}
