package uk.ac.fenbelia.kleio.webservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for orNode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="orNode">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webservice.kleio.fenbelia.ac.uk/}node">
 *       &lt;sequence>
 *         &lt;element name="node" type="{http://webservice.kleio.fenbelia.ac.uk/}node" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "orNode", propOrder = {
    "node"
})
public class OrNode
    extends Node
{

    // The schema requires at least one child node. JAXB does not check required when marshalling
    // unless schema validation is enabled, so an empty list writes an orNode with no children.
    @XmlElement(required = true)
    protected List<Node> node;

    /**
     * Gets the value of the node property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the node property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Node }
     * 
     * 
     */
    public List<Node> getNode() {
        // The list is created lazily, so this getter never returns null. With no set method, the
        // returned live list is the only way to add children.
        if (node == null) {
            node = new ArrayList<Node>();
        }
        return this.node;
    }

}
