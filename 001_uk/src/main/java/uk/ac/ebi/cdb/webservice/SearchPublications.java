package uk.ac.ebi.cdb.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for searchPublications complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="searchPublications">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="queryString" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dataSet" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="resultType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="offSet" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="synonym" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="email" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "searchPublications", propOrder = {
    "queryString",
    "dataSet",
    "resultType",
    "offSet",
    "synonym",
    "email"
})
public class SearchPublications {

    // Every field is a string or a boxed type because each element is optional. A null field is
    // left out of the request rather than sent empty. The propOrder above, not the field order,
    // sets element order on the wire.
    protected String queryString;
    protected String dataSet;
    protected String resultType;
    // Boxed so that an unset offset differs from zero.
    protected Integer offSet;
    protected Boolean synonym;
    protected String email;

    /**
     * Gets the value of the queryString property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getQueryString() {
        return queryString;
    }

    /**
     * Sets the value of the queryString property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setQueryString(String value) {
        this.queryString = value;
    }

    /**
     * Gets the value of the dataSet property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDataSet(String value) {
        this.dataSet = value;
    }

    /**
     * Gets the value of the resultType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getResultType() {
        return resultType;
    }

    /**
     * Sets the value of the resultType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setResultType(String value) {
        this.resultType = value;
    }

    /**
     * Gets the value of the offSet property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getOffSet() {
        // Returns null when offSet was never set; unboxing that straight into an int throws
        // NullPointerException.
        return offSet;
    }

    /**
     * Sets the value of the offSet property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setOffSet(Integer value) {
        this.offSet = value;
    }

    /**
     * Gets the value of the synonym property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isSynonym() {
        // The getter uses the is prefix even though the type is Boolean. It returns null, not
        // false, when unset, so unboxing without a check throws.
        return synonym;
    }

    /**
     * Sets the value of the synonym property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setSynonym(Boolean value) {
        this.synonym = value;
    }

    /**
     * Gets the value of the email property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEmail(String value) {
        this.email = value;
    }

}
