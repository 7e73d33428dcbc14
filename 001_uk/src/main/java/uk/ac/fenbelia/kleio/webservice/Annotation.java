package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order. Every mapped field must appear in it, or JAXB rejects the
 * class when it builds the context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "annotation", propOrder = {
    "externalReferences",
    "begin",
    "end",
    "expandedForm",
    "location",
    "namedEntity",
    "normalisedForm",
    "shortForm",
    "surfaceForm"
})
@XmlSeeAlso({
    // Makes Acronym known to JAXB, so a list typed as Annotation can hold Acronym instances in
    // both directions.
    Acronym.class
})
public class Annotation {

    // Wrapper element around the repeated externalReference entries; when this is null, no wrapper
    // element is written.
    protected Annotation.ExternalReferences externalReferences;
    // begin and end are primitives, so an absent element reads as 0 and both are always written; 0
    // cannot mean missing.
    protected int begin;
    protected int end;
    protected String expandedForm;
    protected String location;
    protected NamedEntity namedEntity;
    protected String normalisedForm;
    protected String shortForm;
    protected String surfaceForm;

    /**
     * 
     * @return
     *     returns ExternalReferences
     */
    public Annotation.ExternalReferences getExternalReferences() {
        return externalReferences;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Annotation.ExternalReferences }
     *     
     */
    public void setExternalReferences(Annotation.ExternalReferences value) {
        this.externalReferences = value;
    }

    /**
     * 
     * @return
     *     returns int
     */
    public int getBegin() {
        return begin;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     int
     *     
     */
    public void setBegin(int value) {
        this.begin = value;
    }

    /**
     * 
     * @return
     *     returns int
     */
    public int getEnd() {
        return end;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     int
     *     
     */
    public void setEnd(int value) {
        this.end = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getExpandedForm() {
        return expandedForm;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setExpandedForm(String value) {
        this.expandedForm = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getLocation() {
        return location;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * 
     * @return
     *     returns NamedEntity
     */
    public NamedEntity getNamedEntity() {
        return namedEntity;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link NamedEntity }
     *     
     */
    public void setNamedEntity(NamedEntity value) {
        this.namedEntity = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getNormalisedForm() {
        return normalisedForm;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setNormalisedForm(String value) {
        this.normalisedForm = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getShortForm() {
        return shortForm;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setShortForm(String value) {
        this.shortForm = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getSurfaceForm() {
        return surfaceForm;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     *     
     */
    public void setSurfaceForm(String value) {
        this.surfaceForm = value;
    }


    // Anonymous wrapper type with no setter; entries go into the list returned by
    // getExternalReference.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "externalReference"
    })
    public static class ExternalReferences {

        protected List<ExternalReference> externalReference;

        // Never returns null because the list is created on first call; an empty list marshals as
        // an empty wrapper element.
        public List<ExternalReference> getExternalReference() {
            if (externalReference == null) {
                externalReference = new ArrayList<ExternalReference>();
            }
            return this.externalReference;
        }

    }

}
