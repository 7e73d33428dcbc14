/*
 * JAXB response wrapper for getFacets: each return element becomes one FacetList in a list.
 */
package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFacetsResponse", propOrder = {
    "_return"
})
public class GetFacetsResponse {

    @XmlElement(name = "return")
    protected List<FacetList> _return;

    // Creates the list on first access and returns the live list, never null; with no return
    // elements it is empty.
    public List<FacetList> getReturn() {
        if (_return == null) {
            _return = new ArrayList<FacetList>();
        }
        return this._return;
    }

}
