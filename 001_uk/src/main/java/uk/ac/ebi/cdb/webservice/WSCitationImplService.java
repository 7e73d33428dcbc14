/*
 * Builds the JAX-WS client entry point for the citation service. A static block fixes the contract
 * location once, when the class loads; the constructors pass a location and the service QName to
 * javax.xml.ws.Service, and the two getters return typed WSCitationImpl proxies for the single
 * port.
 */
package uk.ac.ebi.cdb.webservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * The no-argument constructor does not read wsdlLocation from this annotation; it uses the value
 * computed in the static block.
 */
@WebServiceClient(name = "WSCitationImplService", 
                  wsdlLocation = "file:/Users/user/Documents/WS-PASC-MAVEN/citexplore-collection-reader/wsdl/cxv3.wsdl",
                  targetNamespace = "http://webservice.cdb.ebi.ac.uk/") 
public class WSCitationImplService extends Service {

    /**
     * Left null when the URL cannot be built; the no-argument constructor then passes that null on
     * to Service.
     */
    private final static URL WSCITATIONIMPLSERVICE_WSDL_LOCATION;

    private final static Logger logger = Logger.getLogger(uk.ac.ebi.cdb.webservice.WSCitationImplService.class.getName());

    static {
        URL url = null;
        try {
        		URL baseUrl = uk.ac.ebi.cdb.webservice.WSCitationImplService.class.getResource(".");
            // The spec string is absolute, so java.net.URL ignores the base context: the result
            // does not depend on where the class was loaded from, and a null base from getResource
            // has no effect.
            url = new URL(baseUrl, "http://www.ebi.ac.uk/webservices/citexplore/v3.0.1/service?wsdl");
        } catch (MalformedURLException e) {
            // Only logs the failure; url stays null and is stored as it is.
            logger.warning("Failed to create URL for the wsdl Location: 'file:/Users/user/Documents/WS-PASC-MAVEN/citexplore-collection-reader/wsdl/cxv3.wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        WSCITATIONIMPLSERVICE_WSDL_LOCATION = url;
    }

    public WSCitationImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * The service QName must match the service element of the contract loaded from the static
     * location.
     */
    public WSCitationImplService() {
        super(WSCITATIONIMPLSERVICE_WSDL_LOCATION, new QName("http://webservice.cdb.ebi.ac.uk/", "WSCitationImplService"));
    }        

    /**
     *
     * @return
     *     returns WSCitationImpl
     */
    @WebEndpoint(name = "WSCitationImplPort")
    public WSCitationImpl getWSCitationImplPort() {
        // The port QName must match a port in the contract; the returned proxy sends each
        // WSCitationImpl call as a SOAP request.
        return super.getPort(new QName("http://webservice.cdb.ebi.ac.uk/", "WSCitationImplPort"), WSCitationImpl.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure
     *            on the proxy. Supported features not in the
     *            <code>features</code> parameter will have their default
     *            values.
     * @return returns WSCitationImpl
     */
    @WebEndpoint(name = "WSCitationImplPort")
    public WSCitationImpl getWSCitationImplPort(WebServiceFeature... features) {
        // Features that are not passed in keep their default values on the proxy.
        return super.getPort(new QName("http://webservice.cdb.ebi.ac.uk/", "WSCitationImplPort"), WSCitationImpl.class, features);
    }

}
