/**
 * Gives the JAXB-bound types in this package their default XML namespace.
 */
@XmlSchema(namespace = "http://webservice.kleio.fenbelia.ac.uk/")
package uk.ac.fenbelia.kleio.webservice;

import javax.xml.bind.annotation.XmlSchema;
