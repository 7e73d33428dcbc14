package uk.ac.ebi.cdb.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for subSetList complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="subSetList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="subset" type="{http://webservice.cdb.ebi.ac.uk/}subSet" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subSetList", propOrder = {
    "subset"
})
public class SubSetList {

    // Each subset element maps to one SubSet entry. Nil elements become null entries, and the
    // schema's minimum of one is not enforced here.
    @XmlElement(nillable = true)
    protected List<SubSet> subset;

    /**
     * Gets the value of the subset property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the subset property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSubset().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubSet }
     *
     *
     */
    public List<SubSet> getSubset() {
        // Returns the live list, creating it empty if unmarshalling found no subset elements.
        if (subset == null) {
            subset = new ArrayList<SubSet>();
        }
        return this.subset;
    }

}
