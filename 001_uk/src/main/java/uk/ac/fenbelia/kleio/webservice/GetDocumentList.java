package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every mapped field must be listed in propOrder, or JAXB rejects the class when it builds the
 * context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDocumentList", propOrder = {
    "key",
    "query",
    "sortBy",
    "noNullAbstract",
    "startAt",
    "hitsPerPage"
})
public class GetDocumentList {

    @XmlElement(required = true)
    protected String key;
    @XmlElement(required = true)
    protected Query query;
    // defaultValue applies only when unmarshalling an empty element. An unset field stays null and
    // is left out of the request.
    @XmlElement(defaultValue = "RELEVANCE")
    protected SortBy sortBy;
    @XmlElement(defaultValue = "false")
    protected Boolean noNullAbstract;
    // When startAt and hitsPerPage are null they are not sent, and no default is filled in on this
    // side.
    @XmlElement(defaultValue = "0")
    protected Integer startAt;
    @XmlElement(defaultValue = "10")
    protected Integer hitsPerPage;

    /**
     * 
     * @return
     *     returns String
     */
    public String getKey() {
        return key;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * 
     * @return
     *     returns Query
     */
    public Query getQuery() {
        return query;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Query }
     *     
     */
    public void setQuery(Query value) {
        this.query = value;
    }

    /**
     * 
     * @return
     *     returns SortBy
     */
    public SortBy getSortBy() {
        return sortBy;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link SortBy }
     *     
     */
    public void setSortBy(SortBy value) {
        this.sortBy = value;
    }

    /**
     * 
     * @return
     *     returns Boolean
     */
    public Boolean isNoNullAbstract() {
        // Returns the wrapper Boolean, so the result can be null; unboxing it directly would throw
        // NullPointerException.
        return noNullAbstract;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     Boolean
     *     
     */
    public void setNoNullAbstract(Boolean value) {
        this.noNullAbstract = value;
    }

    /**
     * 
     * @return
     *     returns Integer
     */
    public Integer getStartAt() {
        return startAt;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     Integer
     *     
     */
    public void setStartAt(Integer value) {
        this.startAt = value;
    }

    /**
     * 
     * @return
     *     returns Integer
     */
    public Integer getHitsPerPage() {
        return hitsPerPage;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     Integer
     *     
     */
    public void setHitsPerPage(Integer value) {
        this.hitsPerPage = value;
    }

}
