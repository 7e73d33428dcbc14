package uk.ac.ebi.cdb.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for commentCorrectionList complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * <complexType name="commentCorrectionList">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="commentCorrection" type="{http://cdb.ebi.ac.uk/webservice/}commentCorrection" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "commentCorrectionList", propOrder = {
    "commentCorrection"
})
public class CommentCorrectionList {

    // A null entry in this list is written as an element marked xsi:nil instead of being dropped.
    @XmlElement(nillable = true)
    protected List<CommentCorrection> commentCorrection;

    /**
     * Gets the value of the commentCorrection property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the commentCorrection property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getCommentCorrection().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommentCorrection }
     *
     *
     */
    public List<CommentCorrection> getCommentCorrection() {
        // The list is created on first access, so callers never get null. If it is never touched,
        // the field stays null and no commentCorrection elements are written.
        if (commentCorrection == null) {
            commentCorrection = new ArrayList<CommentCorrection>();
        }
        return this.commentCorrection;
    }
}
