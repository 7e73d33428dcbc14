package uk.ac.ebi.cdb.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for extCommentBean complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * <complexType name="extCommentBean">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="extComment" type="{http://cdb.ebi.ac.uk/webservice/}extComment" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extCommentBean", propOrder = {
    "extComment"
})
public class ExtCommentBean {

    // A null entry in this list is written as an element marked xsi:nil instead of being dropped.
    @XmlElement(nillable = true)
    protected List<ExtComment> extComment;

    /**
     * Gets the value of the extComment property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the extComment property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getExtComment().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ExtComment }
     *
     *
     */
    public List<ExtComment> getExtComment() {
        // The list is created on first access, so callers never get null. If it is never touched,
        // the field stays null and no extComment elements are written.
        if (extComment == null) {
            extComment = new ArrayList<ExtComment>();
        }
        return this.extComment;
    }
}
