package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for shownAbstract complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="shownAbstract">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="authors" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="author" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="abstract" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="title" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="journalCite" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="meshHeadings" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="meshHeading" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="pmid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pubMedFilename" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shownAbstract", propOrder = {
    "authors",
    "_abstract",
    "title",
    "journalCite",
    "meshHeadings",
    "pmid",
    "pubMedFilename"
})
public class ShownAbstract {

    // Every field is optional in the schema, so any getter may return null after unmarshalling.
    // With FIELD access JAXB reads and writes the fields directly. Setters are not called during
    // unmarshalling, so any logic added to them would be bypassed.
    protected Authors authors;
    // abstract is a reserved word in Java, hence the leading underscore; the annotation restores
    // the XML name. propOrder refers to this field name, not the element name, so a rename must
    // update both.
    @XmlElement(name = "abstract")
    protected String _abstract;
    protected String title;
    protected String journalCite;
    // A null MeshHeadings omits the element entirely, while an empty one writes an empty
    // meshHeadings element. The schema allows both, so readers may see either form.
    protected MeshHeadings meshHeadings;
    // The pmid is kept as text, not as a number. No format or length is checked here.
    protected String pmid;
    protected String pubMedFilename;

    /**
     * Gets the value of the authors property.
     * 
     * @return
     *     possible object is
     *     {@link ShownAbstract.Authors }
     *     
     */
    public Authors getAuthors() {
        return authors;
    }

    /**
     * Sets the value of the authors property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShownAbstract.Authors }
     *     
     */
    public void setAuthors(Authors value) {
        // Passing null drops the authors element from the output. An Authors holding an empty list
        // still writes the wrapper element.
        this.authors = value;
    }

    /**
     * Gets the value of the abstract property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAbstract() {
        return _abstract;
    }

    /**
     * Sets the value of the abstract property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAbstract(String value) {
        this._abstract = value;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the journalCite property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJournalCite() {
        return journalCite;
    }

    /**
     * Sets the value of the journalCite property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJournalCite(String value) {
        this.journalCite = value;
    }

    /**
     * Gets the value of the meshHeadings property.
     * 
     * @return
     *     possible object is
     *     {@link ShownAbstract.MeshHeadings }
     *     
     */
    public MeshHeadings getMeshHeadings() {
        return meshHeadings;
    }

    /**
     * Sets the value of the meshHeadings property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShownAbstract.MeshHeadings }
     *     
     */
    public void setMeshHeadings(MeshHeadings value) {
        this.meshHeadings = value;
    }

    /**
     * Gets the value of the pmid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPmid() {
        return pmid;
    }

    /**
     * Sets the value of the pmid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPmid(String value) {
        this.pmid = value;
    }

    /**
     * Gets the value of the pubMedFilename property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPubMedFilename() {
        return pubMedFilename;
    }

    /**
     * Sets the value of the pubMedFilename property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPubMedFilename(String value) {
        this.pubMedFilename = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="author" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "author"
    })
    public static class Authors {

        // The list keeps document order. Duplicates and null entries are not rejected here.
        protected List<String> author;

        /**
         * Gets the value of the author property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the author property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAuthor().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getAuthor() {
            // The list is created on first access so callers can add to it without a null check. A
            // freshly built Authors writes no author elements until items are added.
            if (author == null) {
                author = new ArrayList<String>();
            }
            return this.author;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="meshHeading" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "meshHeading"
    })
    public static class MeshHeadings {

        // This follows the same rules as Authors: order is kept, and duplicates are not rejected.
        protected List<String> meshHeading;

        /**
         * Gets the value of the meshHeading property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the meshHeading property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getMeshHeading().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getMeshHeading() {
            // The list is created lazily, like the author list, so this getter never returns null.
            if (meshHeading == null) {
                meshHeading = new ArrayList<String>();
            }
            return this.meshHeading;
        }

    }

}
