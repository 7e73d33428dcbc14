package uk.ac.ebi.cdb.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for citationList complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * <complexType name="citationList">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="citation" type="{http://cdb.ebi.ac.uk/webservice/}citationData" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "citationList", propOrder = {
    "citation"
})
public class CitationList {

    // A null entry in this list is written as an element marked xsi:nil instead of being dropped.
    @XmlElement(nillable = true)
    protected List<CitationData> citation;

    /**
     * Gets the value of the citation property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the citation property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getCitation().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CitationData }
     *
     *
     */
    public List<CitationData> getCitation() {
        // The list is created on first access, so callers never get null. If it is never touched,
        // the field stays null and no citation elements are written.
        if (citation == null) {
            citation = new ArrayList<CitationData>();
        }
        return this.citation;
    }
}
