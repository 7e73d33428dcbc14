/*
 * JAXB-bound result of a document-list call: a totalHits count stored as a long, followed by an
 * optional Citations wrapper whose repeated citation elements become a lazily created list.
 */
package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentList", propOrder = {
    "totalHits",
    "citations"
})
public class DocumentList {

    // Primitive long, so an absent totalHits element reads as 0 rather than null.
    protected long totalHits;
    // Null until set or unmarshalled, because getCitations does not create the wrapper; check it
    // before calling getCitation.
    protected DocumentList.Citations citations;

    /**
     * 
     * @return
     *     returns long
     */
    public long getTotalHits() {
        return totalHits;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     long
     *     
     */
    public void setTotalHits(long value) {
        this.totalHits = value;
    }

    /**
     * 
     * @return
     *     returns Citations
     */
    public DocumentList.Citations getCitations() {
        return citations;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentList.Citations }
     *     
     */
    public void setCitations(DocumentList.Citations value) {
        this.citations = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "citation"
    })
    public static class Citations {

        protected List<Citation> citation;

        // Creates the list on first call and returns the live list, never null, so adding to it
        // changes what is marshalled.
        public List<Citation> getCitation() {
            if (citation == null) {
                citation = new ArrayList<Citation>();
            }
            return this.citation;
        }

    }

}
