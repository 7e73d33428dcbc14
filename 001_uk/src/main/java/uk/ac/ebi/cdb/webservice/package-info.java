/**
 * Places the JAXB-mapped types of this package in the service's XML namespace.
 */
@XmlSchema(namespace = "http://webservice.cdb.ebi.ac.uk/")
package uk.ac.ebi.cdb.webservice;

import javax.xml.bind.annotation.XmlSchema;
