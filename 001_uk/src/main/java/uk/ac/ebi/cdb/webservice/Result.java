package uk.ac.ebi.cdb.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for result complex type: one citation of a search result.
 *
 * <pre>
 * &lt;complexType name="result">
 *   &lt;sequence>
 *     &lt;element name="pmid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="abstractText" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "result", propOrder = {
    "pmid",
    "abstractText"
})
public class Result {

    protected String pmid;
    protected String abstractText;

    public String getPmid() {
        return pmid;
    }

    public void setPmid(String value) {
        this.pmid = value;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String value) {
        this.abstractText = value;
    }

}
