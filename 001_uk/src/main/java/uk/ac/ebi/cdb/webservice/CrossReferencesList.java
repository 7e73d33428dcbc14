package uk.ac.ebi.cdb.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for crossReferencesList complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * <complexType name="crossReferencesList">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="dbName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "crossReferencesList", propOrder = {
    "dbName"
})
public class CrossReferencesList {

    // A null string in this list is written as an element marked xsi:nil instead of being dropped.
    @XmlElement(nillable = true)
    protected List<String> dbName;

    /**
     * Gets the value of the dbName property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the dbName property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getDbName().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getDbName() {
        // The list is created on first access, so callers never get null. If it is never touched,
        // the field stays null and no dbName elements are written.
        if (dbName == null) {
            dbName = new ArrayList<String>();
        }
        return this.dbName;
    }
}
