package uk.ac.ebi.cdb.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for responseWrapper complex type: the answer of a search, with the number of hits
 * of the whole query and the results of the requested page.
 *
 * <pre>
 * &lt;complexType name="responseWrapper">
 *   &lt;sequence>
 *     &lt;element name="hitCount" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *     &lt;element name="resultList" minOccurs="0">
 *       &lt;sequence>
 *         &lt;element name="result" type="{http://webservice.cdb.ebi.ac.uk/}result" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/element>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "responseWrapper", propOrder = {
    "hitCount",
    "resultList"
})
public class ResponseWrapper {

    // Boxed so that an absent count is null rather than zero.
    protected Integer hitCount;
    @XmlElementWrapper(name = "resultList")
    @XmlElement(name = "result", nillable = true)
    protected List<Result> resultList;

    public Integer getHitCount() {
        return hitCount;
    }

    public void setHitCount(Integer value) {
        this.hitCount = value;
    }

    /**
     * The results of the page; created on first access, so a response without results reads as
     * an empty list.
     */
    public List<Result> getResultList() {
        if (resultList == null) {
            resultList = new ArrayList<Result>();
        }
        return this.resultList;
    }

}
