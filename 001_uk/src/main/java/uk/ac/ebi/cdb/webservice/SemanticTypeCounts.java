package uk.ac.ebi.cdb.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for semanticTypeCounts complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="semanticTypeCounts">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="semanticType" type="{http://webservice.cdb.ebi.ac.uk/}semanticCounts" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "semanticTypeCounts", propOrder = {
    "semanticType"
})
public class SemanticTypeCounts {

    // The element is named semanticType although its items are SemanticCounts. Nil elements arrive
    // as null items, so loops over this list need a null check.
    @XmlElement(nillable = true)
    protected List<SemanticCounts> semanticType;

    /**
     * Gets the value of the semanticType property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the semanticType property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSemanticType().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SemanticCounts }
     *
     *
     */
    public List<SemanticCounts> getSemanticType() {
        // Created lazily: a response without entries yields an empty list rather than null, and
        // the same mutable list backs every later call.
        if (semanticType == null) {
            semanticType = new ArrayList<SemanticCounts>();
        }
        return this.semanticType;
    }

}
