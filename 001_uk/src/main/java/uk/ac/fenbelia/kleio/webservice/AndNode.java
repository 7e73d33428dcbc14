/*
 * JAXB query node of type andNode: a Node subclass holding a required, repeated node element of
 * child Nodes.
 */
package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "andNode", propOrder = {
    "node"
})
public class AndNode
    extends Node
{

    @XmlElement(required = true)
    protected List<Node> node;

    // Creates the list on first call and returns the live list, so children are added by changing
    // it; there is no setter.
    public List<Node> getNode() {
        if (node == null) {
            node = new ArrayList<Node>();
        }
        return this.node;
    }

}
