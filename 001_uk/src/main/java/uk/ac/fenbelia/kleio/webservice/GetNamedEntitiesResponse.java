/*
 * JAXB response wrapper for getNamedEntities; because Annotation names Acronym in XmlSeeAlso,
 * entries typed as acronym can unmarshal as Acronym.
 */
package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getNamedEntitiesResponse", propOrder = {
    "_return"
})
public class GetNamedEntitiesResponse {

    @XmlElement(name = "return")
    protected List<Annotation> _return;

    // Created on first call and returned live, never null.
    public List<Annotation> getReturn() {
        if (_return == null) {
            _return = new ArrayList<Annotation>();
        }
        return this._return;
    }

}
