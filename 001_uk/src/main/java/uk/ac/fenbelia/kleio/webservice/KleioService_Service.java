/*
 * Client-side factory for KleioService proxies. It holds the default WSDL location together with
 * the service and port QNames. Its getKleioPort methods ask the JAX-WS Service base class for a
 * proxy bound to the KleioPort port. The constructors decide which WSDL and which service name the
 * base class reads.
 */
package uk.ac.fenbelia.kleio.webservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "KleioService", 
                  wsdlLocation = "http://wsdl-host.example:8080/KleioFix/services/KleioPort?wsdl",
                  targetNamespace = "http://webservice.kleio.fenbelia.ac.uk/") 
public class KleioService_Service extends Service {

    /**
     * Assigned once in the static block below. It is null if the default URL fails to parse, and
     * the no-argument constructor then passes null to Service.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://webservice.kleio.fenbelia.ac.uk/", "KleioService");
    /**
     * Its local part must match the portName declared on the server implementation for getPort to
     * find the endpoint.
     */
    public final static QName KleioPort = new QName("http://webservice.kleio.fenbelia.ac.uk/", "KleioPort");
    static {
        URL url = null;
        try {
            url = new URL("http://wsdl-host.example:8080/KleioFix/services/KleioPort?wsdl");
        } catch (MalformedURLException e) {
            System.err.println("Can not initialize the default wsdl from http://wsdl-host.example:8080/KleioFix/services/KleioPort?wsdl");
        }
        WSDL_LOCATION = url;
    }

    public KleioService_Service(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * Lets a caller such as the command-line client point the base class at another WSDL and
     * service name.
     */
    public KleioService_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public KleioService_Service() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns KleioService
     */
    @WebEndpoint(name = "KleioPort")
    public KleioService getKleioPort() {
        return super.getPort(KleioPort, KleioService.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns KleioService
     */
    @WebEndpoint(name = "KleioPort")
    public KleioService getKleioPort(WebServiceFeature... features) {
        // Same as the method above, but the given features configure the proxy; features left out
        // keep their defaults.
        return super.getPort(KleioPort, KleioService.class, features);
    }

}
