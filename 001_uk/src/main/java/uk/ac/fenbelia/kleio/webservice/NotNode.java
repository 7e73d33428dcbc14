package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for notNode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="notNode">
 *   &lt;complexContent>
 *     &lt;extension base="{http://webservice.kleio.fenbelia.ac.uk/}node">
 *       &lt;sequence>
 *         &lt;element name="node" type="{http://webservice.kleio.fenbelia.ac.uk/}node"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "notNode", propOrder = {
    "node"
})
public class NotNode
    extends Node
{

    // required = true only marks the element as mandatory in the schema. setNode still accepts
    // null.
    @XmlElement(required = true)
    protected Node node;

    /**
     * Gets the value of the node property.
     * 
     * @return
     *     possible object is
     *     {@link Node }
     *     
     */
    public Node getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     * 
     * @param value
     *     allowed object is
     *     {@link Node }
     *     
     */
    public void setNode(Node value) {
        // Any Node subclass can be nested here, including another NotNode, so query trees can be
        // arbitrarily deep.
        this.node = value;
    }

}
