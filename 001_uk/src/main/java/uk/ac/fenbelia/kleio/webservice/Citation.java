package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field is optional and null values are left out of the XML; propOrder fixes the element
 * order on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "citation", propOrder = {
    "authors",
    "dateString",
    "docSnippet",
    "journalCite",
    "pmid",
    "title",
    "url"
})
public class Citation {

    // Wrapper element for the author names; when this is null, no authors element is written.
    protected Citation.Authors authors;
    // Kept as free text; no date parsing happens here.
    protected String dateString;
    protected String docSnippet;
    protected String journalCite;
    // Held as a string, so the value passes through unchanged, with no numeric parsing or range
    // limit.
    protected String pmid;
    protected String title;
    protected String url;

    /**
     * 
     * @return
     *     returns Authors
     */
    public Citation.Authors getAuthors() {
        return authors;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Citation.Authors }
     *     
     */
    public void setAuthors(Citation.Authors value) {
        this.authors = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getDateString() {
        return dateString;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setDateString(String value) {
        this.dateString = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getDocSnippet() {
        return docSnippet;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setDocSnippet(String value) {
        this.docSnippet = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getJournalCite() {
        return journalCite;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setJournalCite(String value) {
        this.journalCite = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getPmid() {
        return pmid;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setPmid(String value) {
        this.pmid = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

    // Holds repeated author strings in document order and is reachable only through the list
    // getter.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "author"
    })
    public static class Authors {

        protected List<String> author;

        // Never returns null: the list is created on first call and callers add names to it
        // directly.
        public List<String> getAuthor() {
            if (author == null) {
                author = new ArrayList<String>();
            }
            return this.author;
        }

    }

}
